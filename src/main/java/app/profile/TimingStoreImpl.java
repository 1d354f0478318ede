/*
 * Keeps session timing values (elapsed time, a counter, last pause, first start and an enabled
 * flag) as entries of the given Storage. Each getter reads back 0 or false when its key was never
 * written. No value is cached here: every call goes straight to storage, except the referrer,
 * which lives only in this object's memory.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.sdk.tracking.referrer.internal.Referrer;
import core.storage.Storage;

/**
 * Session timing, kept in the profile storage; the referrer info for this run only.
 */
@AnyThread
public final class TimingStoreImpl
    implements TimingStore
{
    @NonNull public final Storage storage;
    /**
     * Not persisted: it starts null in each new instance and is only read and written through the
     * synchronized pair below.
     */
    @Nullable public Referrer referrerInfo;

    public TimingStoreImpl(@NonNull final Storage storage)
    {
        this.storage = storage;
    }

    @WorkerThread
    @Override
    public void execute()
    {
        // Adds one to the stored counter. A stored 4 becomes 5, and with nothing stored it becomes
        // 1.
        storage.setLong("timing.counter", getCounter() + 1);
    }

    @Override public void setElapsed(final long elapsed) { storage.setLong("timing.elapsed", elapsed); }
    @Override public long getElapsed() { return storage.getLong("timing.elapsed", 0); }
    @Override public void setCounter(final int counter) { storage.setLong("timing.counter", counter); }
    /**
     * Stored as a long and narrowed to int on read, matching setCounter.
     */
    @Override public int getCounter() { return (int) storage.getLong("timing.counter", 0); }
    @Nullable @Override public synchronized Referrer getReferrerInfo() { return referrerInfo; }
    @Override public synchronized void setReferrerInfo(@Nullable final Referrer referrerInfo) { this.referrerInfo = referrerInfo; }
    @Override public void setLastPause(final long pauseTime) { storage.setLong("timing.last_pause", pauseTime); }
    @Override public long getLastPause() { return storage.getLong("timing.last_pause", 0); }
    @Override public long getFirstStart() { return storage.getLong("timing.first_start", 0); }
    @Override public void setFirstStart(final long firstStart) { storage.setLong("timing.first_start", firstStart); }
    /** The value setEnabled keeps. */
    @Override public boolean isSessionActive() { return storage.getBoolean("timing.enabled", false); }
    @Override public void setEnabled(final boolean enabled) { storage.setBoolean("timing.enabled", enabled); }
}
