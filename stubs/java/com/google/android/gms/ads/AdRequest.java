// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members the app calls.
package com.google.android.gms.ads;

/** The stand-in loads at once, so a request carries nothing it reads. */
public class AdRequest {
    public static class Builder {
        /**
         * Ignored here, unlike in the SDK.
         */
        public Builder setHttpTimeoutMillis(int millis) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
