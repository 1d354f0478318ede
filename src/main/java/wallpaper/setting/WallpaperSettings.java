/*
 * Reads the auto-change wallpaper settings from Prefs through an eagerly created singleton, and
 * the static helpers delegate to that instance.
 */
package wallpaper.setting;

import android.content.Context;
import android.text.TextUtils;

import app.util.Prefs;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class WallpaperSettings {
    public static WallpaperSettings instance;


    static {
        instance = new WallpaperSettings();
    }


    public WallpaperSettings() {
        new ScheduledThreadPoolExecutor(1);
    }


    public int getAutoMinutes(Context context) {
        // An empty value gives 20 minutes. Otherwise the first space-separated token is the
        // number, so "30 Minutes" gives 30 and "2 Hour" gives 2 * 60 = 120; a non-numeric token
        // throws NumberFormatException.
        String autoTime = (String) Prefs.get(context, "wallpaper_auto_time", "");
        if (TextUtils.isEmpty(autoTime)) {
            return 20;
        }

        int value = Integer.parseInt(autoTime.split(" ")[0]);
        if (autoTime.contains("Hour")) {
            value *= 60;
        }
        return value;
    }


    public boolean isAutoOpen(Context context) {
        // The cast assumes the stored value is a Boolean.
        return (boolean) Prefs.get(context, "wallpaper_auto_open", false);
    }

    public static class AutoChangeHelper {
        public static boolean isAutoOpen(Context context) {
            return instance.isAutoOpen(context);
        }

        public static int getAutoMinutes(Context context) {
            return instance.getAutoMinutes(context);
        }
    }

}
