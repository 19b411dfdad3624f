package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 账号绑定: binds a Facebook ("2") or Google ("1") sign-in to the user; the answer's data is the
 * user with the bind.
 */
@ApiRequest(path = "user/bind", builder = app.http.UrlBuilder.class)
public class BindParams extends DownloadRequest {

    /**
     * @param bindData the sign-in's profile as JSON text
     */
    public BindParams(String bindType, String bindData, UserInfo user) {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("userId", user.getUserId());
        addBodyParameter("token", user.getToken());
        addBodyParameter("bindType", bindType);
        addBodyParameter("bindData", bindData);
    }
}
