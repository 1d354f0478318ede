/*
 * Holds this launch's init answer. Every access is synchronized on the instance, so a reader on
 * any thread sees the answer and the ready flag change together.
 */
package sdk.mobile.tracker.init.response;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;

/**
 * This launch's init: not ready, with the default answer, until the caller hands in the answer.
 */
@AnyThread
public final class Init
{
    private boolean ready = false;
    /**
     * Built from an empty object, so before setResponse every getter gives its default, for
     * example sdk_disabled false.
     */
    @NonNull private InitResponse response = InitResponse.fromJson(JsonObject.build());

    public synchronized boolean isReady()
    {
        return ready;
    }

    @NonNull
    public synchronized InitResponse getResponse()
    {
        return response;
    }

    public synchronized void setResponse(@NonNull final InitResponse response)
    {
        this.response = response;
        this.ready = true;
    }
}
