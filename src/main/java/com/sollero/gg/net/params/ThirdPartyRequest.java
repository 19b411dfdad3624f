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
        addBodyParameter("appId", UrlParams.orEmpty(SdkDataStore.getAppId()));
        addBodyParameter("userId", UrlParams.orEmpty(SdkDataStore.getPlatformUserId()));
        addBodyParameter("deviceId", UrlParams.orEmpty(SdkDataStore.getDeviceId()));
        addBodyParameter("adId", UrlParams.orEmpty(SdkDataStore.getAdvertisingId()));
        addBodyParameter("action", UrlParams.orEmpty(action));
    }
}
