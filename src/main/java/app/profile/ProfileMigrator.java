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
                               @NonNull final SessionStore tokenStore, @NonNull final UpdateStore updateStore)
    {
        if (tokenStore.getInstallTime() == 0) {
            tokenStore.setInstallTime(startTime);
            updateStore.setInstallTime(startTime);
        }
    }
}
