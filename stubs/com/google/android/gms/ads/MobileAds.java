// Stand-in for Google Mobile Ads (com.google.android.gms.ads): initialization, which
// reports one ready adapter at once to the listener on the calling thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/** Initializes the ads service: no adapters to wake, so it completes at once. */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> map = Collections.singletonMap(
                "com.google.android.gms.ads.MobileAds", new AdapterStatus() {
                    @Override
                    public String getDescription() {
                        return "stand-in";
                    }

                    @Override
                    public int getLatency() {
                        return 0;
                    }
                });
        if (listener != null) {
            listener.onInitializationComplete(() -> map);
        }
    }
}
