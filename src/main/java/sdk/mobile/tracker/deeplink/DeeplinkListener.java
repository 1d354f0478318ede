package sdk.mobile.tracker.deeplink;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * <p>
 * Callback interface for deeplink results.
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public interface DeeplinkListener
{
    /**
     * <p>
     * Called when the deep linking has completed.  The result is a {@link DeeplinkResult}.
     * </p>
     *
     * @param result Returns deeplink result.
     */
    @UiThread
    void onDeeplinkResult( @NonNull final DeeplinkResult result );
}
