/*
 * Reads and writes the tracker profile under "profile." keys in Storage on every call and keeps no
 * copy. execute must run once per load before getStartCount or getDeviceId are read: it bumps the
 * start counter and makes the device id the first time. The opt-out flag sits under the shared
 * "opted_out" key, which SessionStoreImpl.isEnabled also reads.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.UUID;

import core.storage.Storage;

/**
 * The app's tracker profile, kept in the profile storage. Each load counts a start and, the first time,
 * makes the device id.
 */
@AnyThread
public final class ProfileStore
    implements AppStore
{
    @NonNull public final Storage storage;
    public final long startTime;

    public ProfileStore(@NonNull final Storage storage, final long startTime)
    {
        this.storage = storage;
        this.startTime = startTime;
    }

    @WorkerThread
    @Override
    public void execute()
    {
        // A missing count reads as 0, so the first load stores 1, the next stores 2, and so on.
        storage.setLong("profile.start_count", getStartCount() + 1);
        if (storage.getString("profile.device_id", null) == null) {
            // The id is "KA" followed by the UUID's 32 hex digits with the dashes removed, 34
            // characters in all. It is made only when none is stored, so it stays fixed across
            // loads.
            storage.setString("profile.device_id", "KA" + UUID.randomUUID().toString().replace("-", ""));
        }
    }

    @NonNull @Override public String getSource() { return storage.getString("profile.source", ""); }
    @Override public void setSource(@NonNull final String source) { storage.setString("profile.source", source); }
    @Override public void setName(@NonNull final String appName) { storage.setString("profile.name", appName); }
    @Override public boolean isDebug() { return storage.getBoolean("profile.debug", false); }
    @Override public void setDebug(final boolean isDebug) { storage.setBoolean("profile.debug", isDebug); }
    /** The opt-out the update store sets. */
    @Override public boolean isOptedOut() { return storage.getBoolean("opted_out", false); }
    @Override public long getCount() { return storage.getLong("profile.count", 0); }
    @Override public void setCount(final long count) { storage.setLong("profile.count", count); }
    @Nullable @Override public String getLabel() { return storage.getString("profile.label", null); }
    @Override public void setLabel(@Nullable final String label) { storage.setString("profile.label", label); }
    @Nullable @Override public String getRegion() { return storage.getString("profile.region", null); }
    @Override public void setRegion(@Nullable final String region) { storage.setString("profile.region", region); }
    @Override public long getLastSeen() { return storage.getLong("profile.last_seen", 0); }
    /**
     * Writes the key getLastSeen reads, so the last-seen time is the last update time passed here.
     */
    @Override public void setLastUpdate(final long lastTime) { storage.setLong("profile.last_seen", lastTime); }
    /** Tracking unless opted out. */
    @Override public boolean isTracking() { return !isOptedOut(); }
    @Nullable @Override public String getDeviceIdOverride() { return storage.getString("profile.device_id_override", null); }
    /**
     * Empty until execute has run on this storage once.
     */
    @NonNull @Override public String getDeviceId() { return storage.getString("profile.device_id", ""); }
    /** How many times the profile has been loaded, this load included. */
    @Override public long getStartCount() { return storage.getLong("profile.start_count", 0); }
    @Nullable @Override public String getAppIdOverride() { return storage.getString("profile.app_id_override", null); }
}
