/*
 * Builds a PushRequest whose data holds the type's action key, the device, app and SDK ids, and
 * three counters. timestamp, startCount and created go both into the JSON and into the Payload
 * fields, so the two copies match. The package and push token are added later by PushRequest.fill.
 */
package app.payload;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.payload.internal.PayloadType;

import sdk.mobile.core.json.internal.JsonObject;

@AnyThread
public final class PushRequestBuilder
{
    @NonNull
    public static PushRequest build(@NonNull final PayloadType type, final long timestamp, final long startCount,
                                    final long created, @NonNull final String deviceId, @NonNull final String appId,
                                    @NonNull final String sdkVersion)
    {
        final JsonObject data = JsonObject.build();
        data.setString("action", type.key);
        data.setString("device_id", deviceId);
        data.setString("app_id", appId);
        data.setString("sdk_version", sdkVersion);
        data.setLong("timestamp", timestamp);
        data.setLong("start_count", startCount);
        data.setLong("created", created);
        return new PushRequest(type, timestamp, startCount, created, data);
    }
}
