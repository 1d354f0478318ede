package app.deeplink.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.json.internal.JsonObjectApi;

/**
 * <p>
 * Stores install deeplink information.
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public final class InstallAttribution
    implements Payloadable
{
    @NonNull public final String appId;
    @NonNull public final String url;
    public final long time;

    /**
     * No validation: empty strings and a zero time are stored as given.
     */
    public InstallAttribution( @NonNull final String appId, @NonNull final String url, final long time ) {
        this.appId = appId;
        this.url = url;
        this.time = time;
    }

    /**
     * <p>
     * Creates a payloadable for install deeplink information.
     * </p>
     *
     * @param appId The app id.
     * @param url The url.
     * @param time The time.
     * @return The payloadable.
     */
    @NonNull
    public static Payloadable create( @NonNull final String appId,
                                      @NonNull final String url,
                                      final long time ) {
        return new InstallAttribution( appId, url, time );
    }

    /**
     * <p>
     * Creates a payloadable from a {@link JsonObjectApi}.
     * </p>
     *
     * @param payload The payload.
     * @return The payloadable object.
     */
    @NonNull
    public static Payloadable fromPayload( @NonNull final JsonObjectApi payload ) {
        // Missing keys fall back to "" and 0, so this never fails on an incomplete payload.
        final String appId = payload.getString( "install_app_id", "" );
        final String url = payload.getString( "install_url", "" );
        final long time = payload.getLong( "install_time", 0L );

        return new InstallAttribution( appId, url, time );
    }

    @NonNull
    @Override
    public JsonObjectApi toPayload() {
        final JsonObjectApi payload = JsonObject.build();

        // These keys must match the ones read in fromPayload, so a round trip gives back the same
        // appId, url and time.
        payload.setString( "install_app_id", appId );
        payload.setString( "install_url", url );
        payload.setLong( "install_time", time );

        return payload;
    }
}
