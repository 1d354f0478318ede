package sdk.mobile.tracker.deeplink;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * <p>
 * The deeplink result given to a {@link DeeplinkListener#onDeeplinkResult(DeeplinkResult)}.
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public interface DeeplinkResult
{
    /**
     * <p>
     * Returns the destination to be used when retrieving data for the deeplink.
     * </p>
     * <br>
     * <p><b>Thread:</b><br><i>This method can be called from {@link AnyThread}.</i></p>
     *
     * @return The destination.
     */
    @NonNull String getDestination();
}
