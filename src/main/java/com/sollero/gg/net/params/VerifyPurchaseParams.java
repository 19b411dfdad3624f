package com.sollero.gg.net.params;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.http.DownloadRequest;

import api.ApiRequest;

/**
 * 谷歌订单校验: has the server check a Google purchase and deliver its order; the answer's data is
 * {"verify": the purchase JSON}, from which the purchase is consumed.
 */
@ApiRequest(path = "pay/google/verify", builder = app.http.UrlBuilder.class)
public class VerifyPurchaseParams extends DownloadRequest {

    /**
     * @param originalJson the purchase as the store gave it
     * @param accountId    the purchase's obfuscated account id, which is the SDK order's uuid
     * @param signature    the store's signature of originalJson
     */
    public VerifyPurchaseParams(String originalJson, String accountId, String signature) {
        addBodyParameter("appId", SdkDataStore.getAppId());
        addBodyParameter("purchaseData", originalJson);
        addBodyParameter("uuid", accountId);
        addBodyParameter("signature", signature);
    }
}
