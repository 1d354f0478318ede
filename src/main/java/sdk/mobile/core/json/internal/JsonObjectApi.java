/*
 * The minimal JSON object contract callers program against, with JsonObject as its implementation.
 */
package sdk.mobile.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A JSON object. Getters return the fallback when the key is missing or holds another type.
 */
@AnyThread
public interface JsonObjectApi
{
    @Nullable
    String getString(@NonNull String key, @Nullable String fallback);

    /**
     * In JsonObject any stored Number is converted with longValue, so a fraction such as 2.9 is
     * truncated to 2.
     */
    long getLong(@NonNull String key, long fallback);

    /**
     * The child object by reference, so changes to it show in this object. A missing child gives an
     * empty object when forceDefault is set, else null.
     */
    JsonObjectApi getJsonObject(@NonNull String key, boolean forceDefault);

    void setString(@NonNull String key, @Nullable String value);

    void setLong(@NonNull String key, long value);
}
