// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public final int httpTimeoutMillis;

    AdRequest(int httpTimeoutMillis) {
        this.httpTimeoutMillis = httpTimeoutMillis;
    }

    public static class Builder {
        private int httpTimeoutMillis;

        public Builder setHttpTimeoutMillis(int millis) {
            httpTimeoutMillis = millis;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(httpTimeoutMillis);
        }
    }
}
