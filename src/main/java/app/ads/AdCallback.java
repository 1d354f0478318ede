/*
 * Events a loader reports as an ad starts, loads, fails or closes.
 */
package app.ads;

public interface AdCallback {
    void onAdFailed();
    void onAdLoaded();
    void onAdClosed(boolean restart);
    void onAdStart();

}
