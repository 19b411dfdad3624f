package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.submit.HmsSubmitData;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 角色上报: the role's values of one report (create, enter, upgrade) with the logged-in user.
 */
@ApiRequest(path = "role/submit", builder = app.http.UrlBuilder.class)
public class SubmitRequest extends DownloadRequest {

    public SubmitRequest(HmsSubmitData data) {
        addBodyParameter("appId", UrlParams.orEmpty(SdkDataStore.getAppId()));
        addBodyParameter("userId", UrlParams.orEmpty(SdkDataStore.getPlatformUserId()));
        addBodyParameter("token", UrlParams.orEmpty(SdkDataStore.getLoginToken()));
        addBodyParameter("type", UrlParams.orEmpty(data.getSubmitType()));
        addBodyParameter("roleId", UrlParams.orEmpty(data.getRoleId()));
        addBodyParameter("roleName", UrlParams.orEmpty(data.getRoleName()));
        addBodyParameter("roleLevel", String.valueOf(data.getRoleLevel()));
        addBodyParameter("serverId", UrlParams.orEmpty(data.getServerId()));
        addBodyParameter("serverName", UrlParams.orEmpty(data.getServerName()));
        addBodyParameter("balance", String.valueOf(data.getBalance()));
        addBodyParameter("vip", String.valueOf(data.getVip()));
        addBodyParameter("party", UrlParams.orEmpty(data.getParty()));
        addBodyParameter("createTime", String.valueOf(data.getTimeCreate()));
        addBodyParameter("ext", UrlParams.orEmpty(data.getExt()));
    }
}
