/*
 * Typed getters and setters over one SharedPreferences file, each setter a separate edit applied
 * at once.
 */
package core.storage;

import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A persisted key-value store, over SharedPreferences.
 */
@AnyThread
public final class Storage
{
    @NonNull
    public final SharedPreferences preferences;

    public Storage(@NonNull final SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    @Nullable
    public String getString(@NonNull final String key, @Nullable final String fallback)
    {
        // Like the other getters, this throws ClassCastException if the key holds a value of
        // another type.
        return preferences.getString(key, fallback);
    }

    /**
     * A null value removes the key.
     */
    public void setString(@NonNull final String key, @Nullable final String value)
    {
        if (value == null) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value but a crash may lose it.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public long getLong(@NonNull final String key, final long fallback)
    {
        return preferences.getLong(key, fallback);
    }

    public void setLong(@NonNull final String key, final long value)
    {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(@NonNull final String key, final boolean fallback)
    {
        return preferences.getBoolean(key, fallback);
    }

    public void setBoolean(@NonNull final String key, final boolean value)
    {
        preferences.edit().putBoolean(key, value).apply();
    }
}
