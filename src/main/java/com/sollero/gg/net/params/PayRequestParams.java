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
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("deviceId", SdkDataStore.getDeviceId());
        addBodyParameter("userId", user == null ? null : user.getUserId());
        addBodyParameter("accountId", user == null ? null : user.getAccountId());
        addBodyParameter("userName", user == null ? null : user.getAccount());
        addBodyParameter("token", user == null ? null : user.getToken());
        addBodyParameter("payType", payType);
        addBodyParameter("goodsId", payBean.getPayGoodsId());
        addBodyParameter("money", String.valueOf(payBean.getPayMoney()));
        addBodyParameter("orderId", payBean.getPayOrderId());
        addBodyParameter("orderName", payBean.getPayOrderName());
        addBodyParameter("ext", payBean.getPayExt());
        addBodyParameter("roleId", payBean.getPayRoleId());
        addBodyParameter("roleName", payBean.getPayRoleName());
        addBodyParameter("roleLevel", String.valueOf(payBean.getPayRoleLevel()));
        addBodyParameter("serverId", payBean.getPayServerId());
        addBodyParameter("serverName", payBean.getPayServerName());
    }
}
