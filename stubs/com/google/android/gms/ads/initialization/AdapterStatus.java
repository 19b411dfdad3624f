// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.AdapterStatus).
package com.google.android.gms.ads.initialization;

/** The state of one ad adapter after initialization. */
public interface AdapterStatus {

    String getDescription();

    int getLatency();
}
