package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 追点: the device's start report (no step), or one step of the game's start (sdkinit, sdkshow,
 * loading1...) with its data.
 */
@ApiRequest(path = "data/track", builder = app.http.UrlBuilder.class)
public class TrackRequest extends DownloadRequest {

    public TrackRequest() {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("deviceId", SdkDataStore.getDeviceId());
        addBodyParameter("adId", SdkDataStore.getAdvertisingId());
        addBodyParameter("refer", SdkDataStore.getSdkRefer());
    }

    public TrackRequest(String step, String data) {
        this();
        addBodyParameter("userId", SdkDataStore.getPlatformUserId());
        addBodyParameter("step", step);
        addBodyParameter("data", data);
    }
}
