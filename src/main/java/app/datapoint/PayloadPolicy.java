package app.datapoint;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.tracker.payload.internal.PayloadType;

import sdk.mobile.core.json.internal.JsonObjectApi;
import sdk.mobile.tracker.payload.internal.PayloadRequest;

/**
 * <p>
 * Used to determine the behavior that handles payloads.
 * </p>
 * <p>
 * Methods are {@link  AnyThread}.
 */
@AnyThread
public interface PayloadPolicy
{
    /**
     * <p>
     * Called to determine if a key may be added.
     * </p>
     *
     * @param key The key to validate against.
     * @return {@code true} if the provided key may be added.
     */
    boolean isValidKey( @NonNull String key );

    /**
     * <p>
     * Called to determine if a payload {@link PayloadType} is enabled.
     * </p>
     *
     * @param payloadType The payload type to validate.
     * @return {@code true} if the payload type is enabled.
     */
    boolean isPayloadEnabled( @NonNull PayloadType payloadType );

    /**
     * <p>
     * Called to set an enabled state for the given payload type.
     * </p>
     *
     * @param payloadType The payload type.
     * @param enabledState The enabled state as a string.
     * @return {@code true} if completed successfully.
     */
    boolean setPayloadEnabled( @NonNull PayloadType payloadType, @NonNull String enabledState );

    /**
     * <p>
     * Called to check if a key is an expected key.
     * </p>
     *
     * @param key The incoming key to test.
     * @return True if the key was known, false if unknown.
     */
    boolean isKnownKey( @NonNull String key );

    /**
     * <p>
     * Called to send the request as determined by implementation.
     * </p>
     * <br>
     * <p><b>Thread:</b><br><i>This method should be called from a worker thread.</i></p>
     *
     * @param context The context.
     * @param request The payload.
     * @param fromPersist {@code true} if this payload came from the persisted queue.
     */
    @WorkerThread
    void sendRequest( @NonNull final Context context,
                      @NonNull final PayloadRequest request,
                      final boolean fromPersist,
                      @NonNull final JsonObjectApi successCallback,
                      @NonNull final JsonObjectApi failCallback );
}
