/*
 * Read-only view of one named payload configuration: its JSON form, a sleep flag, the payload
 * types it covers and its keys; PayloadConfigData is the implementation shown here.
 */
package app.payload;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.payload.internal.PayloadType;

import sdk.mobile.core.json.internal.JsonObject;

import java.util.List;

@AnyThread
public interface PayloadConfig
{
    @NonNull
    JsonObject toJson();

    boolean isSleep();

    @NonNull
    List<PayloadType> getPayloadTypes();

    @NonNull
    List<String> getKeys();

    /**
     * Defines the name.
     *
     * @return The name.
     */
    @NonNull
    String getName();
}
