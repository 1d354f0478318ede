package app.push.controller;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Events from push.
 */
@AnyThread
public interface PushEvents
{
    /**
     * Informs of enabled changed.
     *
     * @param enabled The enabled status.
     */
    @WorkerThread
    void onEnabledChanged(
            final boolean enabled );
    
    /**
     * Informs of token received.
     *
     * @param token The token received.
     */
    @WorkerThread
    void onTokenReceived( @NonNull final String token );
    
    /**
     * Informs of token changed.
     *
     * @param oldToken The old token.
     * @param newToken The new token.
     */
    @WorkerThread
    void onTokenChanged(
            @NonNull final String oldToken,
            @NonNull final String newToken );
}
