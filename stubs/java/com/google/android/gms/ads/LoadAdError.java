// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
