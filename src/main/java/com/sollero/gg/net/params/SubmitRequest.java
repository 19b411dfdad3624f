/*
 * Builds the role report's body from one HmsSubmitData. The user id and login token are read from
 * SdkDataStore when the request is built, not when it is sent.
 */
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
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("userId", SdkDataStore.getPlatformUserId());
        addBodyParameter("token", SdkDataStore.getLoginToken());
        addBodyParameter("type", data.getSubmitType());
        addBodyParameter("roleId", data.getRoleId());
        addBodyParameter("roleName", data.getRoleName());
        // Numeric values are sent as text through String.valueOf, so a level of 12 goes as "12".
        // Text values pass as the data object holds them.
        addBodyParameter("roleLevel", String.valueOf(data.getRoleLevel()));
        addBodyParameter("serverId", data.getServerId());
        addBodyParameter("serverName", data.getServerName());
        addBodyParameter("balance", String.valueOf(data.getBalance()));
        addBodyParameter("vip", String.valueOf(data.getVip()));
        addBodyParameter("party", data.getParty());
        // The creation time is sent as its plain number text, with no conversion of unit.
        addBodyParameter("createTime", String.valueOf(data.getTimeCreate()));
        addBodyParameter("ext", data.getExt());
    }
}
