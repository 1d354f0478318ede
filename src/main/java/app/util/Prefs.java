/*
 * A single lazily created instance wraps the default shared preferences, made from the application
 * context so no activity is held. get and put pick the typed call from the value's class.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, all in the default shared preferences, so that listeners on the instance hear
 * what get/put write.
 */
public class Prefs {
    private static Prefs instance;
    public final SharedPreferences sharedPreferences;

    private Prefs(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            // Created under the class lock, so concurrent first calls share one instance; context
            // arguments on later calls are ignored.
            instance = new Prefs(context);
        }
        return instance;
    }

    /** Reads key as the type of def: Boolean, else String. */
    public static Object get(Context context, String key, Object def) {
        SharedPreferences sp = getInstance(context).sharedPreferences;
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        }
        // Any default other than a Boolean reads as a String, so a default of 5 is passed as "5".
        // A key written as a boolean must be read with a Boolean default, since SharedPreferences
        // throws ClassCastException on a type mismatch.
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getInstance(context).sharedPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Non-Boolean values are stored as text, so an Integer 3 comes back from get as "3"; a
            // null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
