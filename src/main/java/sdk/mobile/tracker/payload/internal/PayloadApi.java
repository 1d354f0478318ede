/*
 * The contract a queued request meets: it can send itself and can be turned into JSON for storage,
 * a form that Payload.fromJson reads back.
 */
package sdk.mobile.tracker.payload.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.network.internal.NetworkResponse;

/**
 * A tracker request that can be sent, or kept in a persisted queue as JSON.
 */
@AnyThread
public interface PayloadApi
{
    /**
     * Sends the request and waits for the answer, at most timeoutMillis.
     */
    @WorkerThread
    @NonNull
    NetworkResponse transmit(@NonNull Context context, int attempt, long timeoutMillis);

    /**
     * The form kept in the queue. Payload writes its type, times, url and data here so that
     * fromJson can rebuild the same request.
     */
    @NonNull
    JsonObject toJson();
}
