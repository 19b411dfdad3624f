package com.sollero.gg.net.params;

import com.sollero.gg.open.HmsPayBean;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 创建订单: creates the SDK's order for a game purchase; the answer's data is
 * {"productid","uuid"}, the store product to buy and the order's id.
 */
@ApiRequest(path = "pay/order", builder = app.http.UrlBuilder.class)
public class PayRequestParams extends DownloadRequest {

    /**
     * @param user the signed-in user; null sends empty user values, which the server refuses
     */
    public PayRequestParams(HmsPayBean payBean, UserInfo user, String payType) {
        addBodyParameter("appId", UrlParams.orEmpty(SdkDataStore.getAppId()));
        addBodyParameter("deviceId", UrlParams.orEmpty(SdkDataStore.getDeviceId()));
        addBodyParameter("userId", user == null ? "" : UrlParams.orEmpty(user.getUserId()));
        addBodyParameter("accountId", user == null ? "" : UrlParams.orEmpty(user.getAccountId()));
        addBodyParameter("userName", user == null ? "" : UrlParams.orEmpty(user.getAccount()));
        addBodyParameter("token", user == null ? "" : UrlParams.orEmpty(user.getToken()));
        addBodyParameter("payType", UrlParams.orEmpty(payType));
        addBodyParameter("goodsId", UrlParams.orEmpty(payBean.getPayGoodsId()));
        addBodyParameter("money", String.valueOf(payBean.getPayMoney()));
        addBodyParameter("orderId", UrlParams.orEmpty(payBean.getPayOrderId()));
        addBodyParameter("orderName", UrlParams.orEmpty(payBean.getPayOrderName()));
        addBodyParameter("ext", UrlParams.orEmpty(payBean.getPayExt()));
        addBodyParameter("roleId", UrlParams.orEmpty(payBean.getPayRoleId()));
        addBodyParameter("roleName", UrlParams.orEmpty(payBean.getPayRoleName()));
        addBodyParameter("roleLevel", String.valueOf(payBean.getPayRoleLevel()));
        addBodyParameter("serverId", UrlParams.orEmpty(payBean.getPayServerId()));
        addBodyParameter("serverName", UrlParams.orEmpty(payBean.getPayServerName()));
    }
}
