package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 账号注册: makes a new account with its password; the answer's data is the new user.
 */
@ApiRequest(path = "user/register", builder = app.http.UrlBuilder.class)
public class RegisterParams extends DownloadRequest {

    public RegisterParams(String account, String pwd) {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("deviceId", SdkDataStore.getDeviceId());
        addBodyParameter("account", account);
        addBodyParameter("pwd", pwd);
    }
}
