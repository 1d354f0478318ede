/*
 * State contract that extends Task. It covers active and paused flags, a count, a limit, a
 * sequence, a retry count, identifiers, last-seen and last-update times, a dirty flag and the
 * stored init response. ProfileLoader backs it with PayloadStoreImpl and runs its execute under
 * LOCK.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.consent.Identifiers;
import sdk.mobile.tracker.init.response.InitResponse;

@AnyThread
public interface PayloadStore
        extends Task
{
    void setActive(final boolean active);

    boolean isActive();

    void setCount(final int count);

    int getSequence();

    int getRetryCount();

    boolean isReady();

    void setPaused(final boolean paused);

    void setLimit(final int limit);

    void setIdentifiers(@NonNull final Identifiers identifiers);

    @NonNull
    Identifiers getIdentifiers();

    long getLastSeen();

    void setLastSeen(final long lastSeen);

    void setLastUpdate(final long lastUpdate);

    boolean isDirty();

    @NonNull
    InitResponse getConfigResponse();

    void setConfigResponse(@NonNull final InitResponse configResponse);
}
