package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 三方登录: with the type alone ("1" Google, "2" Facebook) it asks whether that sign-in is open;
 * with the sign-in's data ("0" for a guest, whose data is the device id) the server finds or makes
 * the user and answers it.
 */
@ApiRequest(path = "user/third", builder = app.http.UrlBuilder.class)
public class ThirdPartyLoginParams extends DownloadRequest {

    public ThirdPartyLoginParams(String type) {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("deviceId", SdkDataStore.getDeviceId());
        addBodyParameter("type", type);
    }

    /**
     * @param data the sign-in's profile as JSON text
     */
    public ThirdPartyLoginParams(String type, String data) {
        this(type);
        addBodyParameter("data", data);
    }
}
