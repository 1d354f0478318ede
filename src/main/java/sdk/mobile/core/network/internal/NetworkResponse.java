/*
 * An immutable result of one request: the flag and the raw body, which callers parse into an
 * object through JsonElement when they need it.
 */
package sdk.mobile.core.network.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonElement;

/**
 * The outcome of one request: success (a 2xx answer) and the body received.
 */
@AnyThread
public final class NetworkResponse
{
    public final boolean success;
    @NonNull public final JsonElement data;

    public NetworkResponse(final boolean success, @NonNull final JsonElement data)
    {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess()
    {
        return success;
    }

    @NonNull
    public JsonElement getData()
    {
        return data;
    }
}
