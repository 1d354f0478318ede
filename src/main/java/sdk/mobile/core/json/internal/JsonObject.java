/*
 * Wraps one org.json object and serializes access through this wrapper. Getters check the stored
 * type and return the fallback on a mismatch, child getters return wrappers sharing the nested
 * org.json value, and every setter goes through put, which turns org.json's checked exception into
 * IllegalArgumentException.
 */
package sdk.mobile.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.json.JsonArray;

/**
 * The JSON object every tracker part uses, over org.json.
 */
@AnyThread
public final class JsonObject
    implements JsonObjectApi
{
    @NonNull
    public final JSONObject json;

    public JsonObject(@NonNull final JSONObject json)
    {
        this.json = json;
    }

    @NonNull
    public static JsonObject build()
    {
        return new JsonObject(new JSONObject());
    }

    /**
     * Parses text; text that is not a JSON object gives an empty object.
     */
    @NonNull
    public static JsonObject fromString(@Nullable final String text)
    {
        try {
            // Null is replaced before parsing so the constructor is never handed null; any parse
            // failure, including text holding a JSON array, gives an empty object.
            return new JsonObject(new JSONObject(text == null ? "" : text));
        } catch (JSONException e) {
            return build();
        }
    }

    @Nullable
    @Override
    public synchronized String getString(@NonNull final String key, @Nullable final String fallback)
    {
        final Object value = json.opt(key);
        return value instanceof String ? (String) value : fallback;
    }

    @Override
    public synchronized long getLong(@NonNull final String key, final long fallback)
    {
        final Object value = json.opt(key);
        // Any Number is truncated toward zero: 2.9 gives 2, while the string "5" gives the
        // fallback.
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    public synchronized boolean getBoolean(@NonNull final String key, final boolean fallback)
    {
        final Object value = json.opt(key);
        // Only a real Boolean counts; the string "true" gives the fallback.
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    @Override
    public synchronized JsonObject getJsonObject(@NonNull final String key, final boolean forceDefault)
    {
        final JSONObject value = json.optJSONObject(key);
        if (value != null) {
            return new JsonObject(value);
        }
        return forceDefault ? build() : null;
    }

    /**
     * The array by reference; a missing array gives an empty one when forceDefault is set, else null.
     */
    public synchronized JsonArray getJsonArray(@NonNull final String key, final boolean forceDefault)
    {
        final JSONArray value = json.optJSONArray(key);
        if (value != null) {
            return new JsonArray(value);
        }
        // The default array is new and not stored in this object, so items added to it do not
        // appear here unless it is passed to setJsonArray.
        return forceDefault ? new JsonArray(new JSONArray()) : null;
    }

    @Override
    public synchronized void setString(@NonNull final String key, @Nullable final String value)
    {
        // A null value makes org.json remove the key rather than store a JSON null.
        put(key, value);
    }

    @Override
    public synchronized void setLong(@NonNull final String key, final long value)
    {
        put(key, value);
    }

    public synchronized void setBoolean(@NonNull final String key, final boolean value)
    {
        put(key, value);
    }

    public synchronized void setJsonArray(@NonNull final String key, @NonNull final JsonArray value)
    {
        // Stores the wrapped array itself, so later changes made through value show in this
        // object.
        put(key, value.json);
    }

    public synchronized void setJsonObject(@NonNull final String key, @NonNull final JsonObject value)
    {
        put(key, value.json);
    }

    private void put(final String key, final Object value)
    {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // org.json rejects a null key and non-finite numbers; both surface here as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    @NonNull
    @Override
    public synchronized String toString()
    {
        return json.toString();
    }
}
