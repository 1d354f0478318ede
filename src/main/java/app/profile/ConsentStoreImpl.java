/*
 * Reads and writes the consent answer and its time straight through Storage on every call and
 * keeps no copy, so execute has nothing to load. The answer is stored as the name of its
 * ConsentState constant.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.tracker.privacy.internal.ConsentState;

import core.storage.Storage;

/**
 * The consent answer and when it was given, kept in the profile storage.
 */
@AnyThread
public final class ConsentStoreImpl
    implements ConsentStore
{
    @NonNull public final Storage storage;
    public final long startTime;

    public ConsentStoreImpl(@NonNull final Storage storage, final long startTime)
    {
        this.storage = storage;
        this.startTime = startTime;
    }

    @WorkerThread
    @Override
    public void execute()
    {
    }

    @NonNull
    @Override
    public ConsentState getConsent()
    {
        try {
            // A stored name that is no longer a ConsentState constant makes valueOf throw, and the
            // answer then falls back to NOT_ANSWERED. For example, "foo" reads as NOT_ANSWERED.
            return ConsentState.valueOf(storage.getString("consent.state", ConsentState.NOT_ANSWERED.name()));
        } catch (IllegalArgumentException e) {
            return ConsentState.NOT_ANSWERED;
        }
    }

    @Override public void setConsent(@NonNull final ConsentState consent) { storage.setString("consent.state", consent.name()); }
    /** When the consent was answered; the start of this run until then. */
    @Override public long getConsentTime() { return storage.getLong("consent.time", startTime); }
    /**
     * Kept apart from the answer; setConsent does not update it.
     */
    @Override public void setConsentTime(final long time) { storage.setLong("consent.time", time); }
}
