/*
 * Wraps a prefetched-deeplink object and reads its valid flag and its deeplink, with defaults when
 * either key is missing.
 */
package sdk.mobile.tracker.init.response;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.json.internal.JsonObjectApi;

/**
 * A deferred deeplink sent ahead with init: {"valid": bool, "deeplink": {"destination": ...}}.
 */
@AnyThread
public final class InitPrefetch
{
    @NonNull public final JsonObject json;

    public InitPrefetch(@NonNull final JsonObject json)
    {
        this.json = json;
    }

    public boolean isValid()
    {
        // A missing valid key reads as false.
        return json.getBoolean("valid", false);
    }

    @NonNull
    public JsonObjectApi getDeeplink()
    {
        // The true flag is used wherever a non-null object is needed, unlike the false in
        // getDeferredPrefetch, where null means absent.
        return json.getJsonObject("deeplink", true);
    }
}
