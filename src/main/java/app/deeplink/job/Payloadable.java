package app.deeplink.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObjectApi;

/**
 * <p>
 * Used to create an object which may be represented externally as a {@link JsonObjectApi}.
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public interface Payloadable
{
    /**
     * <p>
     * Called to create a payload representing the current state of the object.
     * </p>
     *
     * @return The payload object.
     */
    @NonNull JsonObjectApi toPayload();
}
