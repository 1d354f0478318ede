/*
 * Holds the outcome of install attribution in three public final fields, each also exposed through
 * a getter. getRaw returns the same JSON typed as the JsonObjectApi view. The retrieved and
 * firstInstall flags are independent, so every combination can be built.
 */
package sdk.mobile.tracker.attribution.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.json.internal.JsonObjectApi;

/**
 * What install attribution found: whether it was retrieved, whether this is the first install, and the
 * raw answer (which may hold "deferred_deeplink").
 */
@AnyThread
public final class AttributionState
{
    @NonNull public final JsonObject raw;
    public final boolean retrieved;
    public final boolean firstInstall;

    public AttributionState(@NonNull final JsonObject raw, final boolean retrieved, final boolean firstInstall)
    {
        // The caller's JSON object is kept as it is, not copied, so later changes to it show
        // through raw and getRaw.
        this.raw = raw;
        this.retrieved = retrieved;
        this.firstInstall = firstInstall;
    }

    public boolean isRetrieved()
    {
        return retrieved;
    }

    public boolean isFirstInstall()
    {
        return firstInstall;
    }

    @NonNull
    public JsonObjectApi getRaw()
    {
        return raw;
    }
}
