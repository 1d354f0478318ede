// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members the app calls.
package com.google.android.gms.ads.rewarded;

/** Only handed to the app, which reads nothing from it. */
public interface RewardItem {
}
