// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest).
package com.google.android.gms.ads;

/** A request for an ad; carries nothing here. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
