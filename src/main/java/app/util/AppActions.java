/*
 * Builds intents around the app's store listing, taking the package name from the calling
 * activity, and starts them from that activity.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Drawer actions that hand the app's store page to other apps.
 */
public class AppActions {
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Shares the app's store link as plain text through the system chooser.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB_URL + activity.getPackageName());
        // A null title leaves the chooser's title to the system.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens the store app on this package; without a store app, the store's web page.
     */
    public static void rateApp(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // Without an app for market: links, the same listing opens as a web page. If nothing
            // handles that either, this second start throws.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + pkg)));
        }
    }
}
