/*
 * Builds the body of a password change: the app id from SdkDataStore plus the account and both
 * passwords, sent to "user/password" through the annotation's URL builder.
 */
package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 修改密码: replaces an account's password, given the old one.
 */
@ApiRequest(path = "user/password", builder = app.http.UrlBuilder.class)
public class ChangePasswordParams extends DownloadRequest {

    public ChangePasswordParams(String account, String oldPwd, String newPwd) {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("account", account);
        addBodyParameter("oldPwd", oldPwd);
        addBodyParameter("newPwd", newPwd);
    }
}
