package app.deeplink.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import sdk.mobile.tracker.deeplink.DeeplinkListener;

/**
 * <p>
 * Used to fetch an attribution deeplink.
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public interface AttributionDeeplinkFetcher
{
    /**
     * <p>
     * Called to fetch an attribution deeplink.
     * </p>
     * <br>
     * <p><b>Thread:</b><br><i>This method should be called from a worker thread.</i></p>
     */
    @WorkerThread
    void fetchDeeplink( @NonNull String destination,
                        long timeout,
                        @NonNull DeeplinkListener responder );
}
