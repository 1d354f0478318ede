/*
 * Thin wrappers over android.util.Log at debug, info, warn and error levels, using the fixed tag
 * unless the call passes its own.
 */
package app.util;

import android.util.Log;

/**
 * The app's log, written to logcat under one tag unless a call names its own.
 */
public class Logger {
    private static final String TAG = "Wallpaper";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    /** Logs a value kept under a key. */
    public static void put(String key, String value) {
        // Writes key=value, so put("mode", "dark") logs "mode=dark", and null parts print as null.
        Log.i(TAG, key + "=" + value);
    }
}
