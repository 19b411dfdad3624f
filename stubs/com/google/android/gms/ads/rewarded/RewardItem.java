// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardItem).
package com.google.android.gms.ads.rewarded;

/** The reward of a watched ad. */
public interface RewardItem {

    int getAmount();

    String getType();
}
