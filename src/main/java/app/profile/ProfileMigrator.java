/*
 * Fills in an install time that is missing from a profile, writing the same value to the session
 * and update stores so the two agree.
 */
package app.profile;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Brings a tracking profile up to date when it loads.
 */
@AnyThread
public final class ProfileMigrator
{
    /**
     * A profile without an install time (one made before it was kept) takes this start as its install
     * time, in the session and the update store alike.
     */
    @WorkerThread
    public static void migrate(@NonNull final Context context, final long startTime, @NonNull final AppStore profile,
                               @NonNull final SessionStore sessionStore, @NonNull final UpdateStore updateStore)
    {
        // 0 is the storage default, so this runs only while no install time is stored; once one is
        // set, later loads leave it alone.
        if (sessionStore.getInstallTime() == 0) {
            sessionStore.setInstallTime(startTime);
            updateStore.setInstallTime(startTime);
        }
    }
}
