package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 第三方追踪: asks the server whether an action (HmsConstants.SUBMIT_TYPE_*) is pushed to the
 * attribution service; the answer carries "push" ("1" yes).
 */
@ApiRequest(path = "data/third", builder = app.http.UrlBuilder.class)
public class ThirdPartyRequest extends DownloadRequest {

    public ThirdPartyRequest(String action) {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("userId", SdkDataStore.getPlatformUserId());
        addBodyParameter("deviceId", SdkDataStore.getDeviceId());
        addBodyParameter("adId", SdkDataStore.getAdvertisingId());
        addBodyParameter("action", action);
    }
}
