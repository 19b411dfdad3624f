package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 账号登录: signs in with an account and its password; the answer's data is the user.
 */
@ApiRequest(path = "user/login", builder = app.http.UrlBuilder.class)
public class LoginParams extends DownloadRequest {

    public LoginParams(String account, String pwd) {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("deviceId", SdkDataStore.getDeviceId());
        addBodyParameter("account", account);
        addBodyParameter("pwd", pwd);
    }
}
