// Stand-in for Google Mobile Ads (com.google.android.gms.ads.FullScreenContentCallback).
package com.google.android.gms.ads;

/** Told about a full-screen ad's showing, failure and dismissal. */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
