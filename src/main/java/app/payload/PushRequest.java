/*
 * A Payload whose data JSON starts with the fields PushRequestBuilder.build sets. fill then adds
 * the app package and the current push token, so fill must run before the request is sent.
 */
package app.payload;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.payload.internal.PayloadType;

import app.datapoint.DataPointManager;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.payload.internal.Payload;

/**
 * A push token add or remove, POSTed to its type's URL with the device, app and token details.
 */
@AnyThread
public final class PushRequest
    extends Payload
{
    public PushRequest(@NonNull final PayloadType type, final long timestamp, final long startCount, final long created,
                       @NonNull final JsonObject data)
    {
        super(type, timestamp, startCount, created, null, data);
    }

    /**
     * Adds the app package and the push token the data points hold now.
     */
    public void fill(@NonNull final Context context, @NonNull final DataPointManager dataPointManager)
    {
        data.setString("package", context.getPackageName());
        // The token is read at fill time; a token changed later reaches the request only if fill
        // runs again.
        data.setString("push_token", dataPointManager.getDataPoints().getPushToken());
    }
}
