package sdk.mobile.tracker.deeplink;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.json.internal.JsonObjectApi;

/**
 * <p>
 * Default implementation of the {@link DeeplinkResult} interface
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public final class DefaultDeeplinkResult implements DeeplinkResult
{
    /**
     * Both constructors also write this value into data under "destination", so data always
     * carries the destination that was chosen.
     */
    @NonNull public final String destination;
    @NonNull public final JsonObjectApi data;

    /**
     * <p>
     * Creates an empty object.
     * </p>
     */
    public DefaultDeeplinkResult() {
        // The empty destination is what DeferredDeeplinkJob reads as "the original" result.
        destination = "";
        data = JsonObject.build();
        data.setString( "destination", destination );
    }

    /**
     * <p>
     * Uses the payload to retrieve relevant results with a default destination when the payload has no valid destination.
     * </p>
     *
     * @param payload The deeplink payload.
     * @param defaultDestination The default value for the destination when the payload's destination was not valid.
     */
    public DefaultDeeplinkResult( @NonNull final JsonObjectApi payload,
                           @NonNull final String defaultDestination ) {
        // If the payload has no usable "destination", defaultDestination is used instead.
        this.destination = payload.getString( "destination", defaultDestination );
        // Writes the chosen destination back, so data holds it even when the default was used.
        // This changes the caller's payload object.
        payload.setString( "destination", destination );
        // The caller's object is kept by reference, not copied.
        this.data = payload;
    }

    /**
     * <p>
     * Create a deeplink result.
     * </p>
     *
     * @param payload The payload.
     * @param defaultDestination The default value for the destination when the destination in the payload is not valid.
     * @return A new instance of encapsulated payload data.
     */
    @NonNull
    public static DeeplinkResult create( @Nullable final JsonObjectApi payload,
                                            @NonNull final String defaultDestination ) {
        if ( payload != null ) return new DefaultDeeplinkResult( payload, defaultDestination );
        // A null payload becomes an empty object, so the destination is always defaultDestination.
        return new DefaultDeeplinkResult( JsonObject.build(), defaultDestination );
    }

    /**
     * <p>
     * Creates an empty deeplink result.
     * </p>
     *
     * @return An empty instance.
     */
    @NonNull
    public static DeeplinkResult createEmpty() {
        return new DefaultDeeplinkResult();
    }

    /**
     * <p>
     * Returns the destination to be used when retrieving data for the deeplink.
     * </p>
     * <br>
     * <p><b>Thread:</b><br><i>This method can be called from {@link AnyThread}.</i></p>
     *
     * @return The destination.
     */
    @Override
    @NonNull
    public String getDestination() {
        return destination;
    }
}
