/*
 * Keeps the payload flags, counters and times under "payload." keys in Storage, read on each call.
 * The last config answer is kept as JSON text, along with the time it was stored. execute seeds
 * the last-seen time once. isDirty compares the last update with the config time. identifiers live
 * only in memory, guarded by the object lock.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.consent.Identifiers;
import core.storage.Storage;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.init.response.InitResponse;

/**
 * The payload sending state and the last config answer, kept in the profile storage; the identifiers
 * are kept for this run only.
 */
@AnyThread
public final class PayloadStoreImpl
    implements PayloadStore
{
    @NonNull public final Storage storage;
    public final long startTime;
    @NonNull public Identifiers identifiers = new Identifiers() {};

    public PayloadStoreImpl(@NonNull final Storage storage, final long startTime)
    {
        this.storage = storage;
        this.startTime = startTime;
    }

    @WorkerThread
    @Override
    public void execute()
    {
        // 0 is the default for a missing key, so only the first load of a profile stores
        // startTime; later loads keep the first value.
        if (storage.getLong("payload.last_seen", 0) == 0) {
            setLastSeen(startTime);
        }
    }

    @Override public void setActive(final boolean active) { storage.setBoolean("payload.active", active); }
    @Override public boolean isActive() { return storage.getBoolean("payload.active", false); }
    @Override public void setCount(final int count) { storage.setLong("payload.count", count); }
    /**
     * Reads the same key setCount writes, so the sequence is the last count set.
     */
    @Override public int getSequence() { return (int) storage.getLong("payload.count", 0); }
    @Override public int getRetryCount() { return (int) storage.getLong("payload.retry_count", 0); }
    /**
     * Ready by default; only setPaused(true) makes it false.
     */
    @Override public boolean isReady() { return !storage.getBoolean("payload.paused", false); }
    @Override public void setPaused(final boolean paused) { storage.setBoolean("payload.paused", paused); }
    @Override public void setLimit(final int limit) { storage.setLong("payload.limit", limit); }
    @Override public synchronized void setIdentifiers(@NonNull final Identifiers identifiers) { this.identifiers = identifiers; }
    @NonNull @Override public synchronized Identifiers getIdentifiers() { return identifiers; }
    @Override public long getLastSeen() { return storage.getLong("payload.last_seen", 0); }
    @Override public void setLastSeen(final long lastSeen) { storage.setLong("payload.last_seen", lastSeen); }
    @Override public void setLastUpdate(final long lastUpdate) { storage.setLong("payload.last_update", lastUpdate); }
    /** Changed since the last config answer was stored. */
    @Override public boolean isDirty() { return storage.getLong("payload.last_update", 0) > storage.getLong("payload.config_time", 0); }

    @NonNull
    @Override
    public InitResponse getConfigResponse()
    {
        // With nothing stored, an empty object "{}" is parsed.
        return InitResponse.fromJson(JsonObject.fromString(storage.getString("payload.config_response", "{}")));
    }

    @Override
    public void setConfigResponse(@NonNull final InitResponse configResponse)
    {
        storage.setString("payload.config_response", configResponse.json.toString());
        // Moves config_time to now. Example: last_update 2000 and config_time 1500 make isDirty
        // true. After this call config_time exceeds 2000, so isDirty is false until a newer
        // setLastUpdate. Both times must be wall-clock milliseconds for the comparison to hold.
        storage.setLong("payload.config_time", System.currentTimeMillis());
    }
}
