// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members the app calls.
// Not a class of the real SDK: the common part of the stand-in full-screen ads. A show puts up nothing; it
// returns, then posts shown, impression, the reward (rewarded ads only) and dismissed to the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity, Runnable reward) {
        final FullScreenContentCallback cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
            if (reward != null) reward.run();
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
