/*
 * Wraps one org.json array and serializes access through this wrapper, returning items as typed
 * values with fallbacks or as wrappers sharing the underlying objects. Added objects are stored by
 * reference too, so later changes through either side show in both.
 */
package core.json;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.mobile.core.json.internal.JsonObject;

/**
 * A JSON array, over org.json.
 */
@AnyThread
public final class JsonArray
{
    @NonNull
    public final JSONArray json;

    public JsonArray(@NonNull final JSONArray json)
    {
        this.json = json;
    }

    public synchronized int length()
    {
        return json.length();
    }

    /**
     * The object at index, by reference. Another type there gives an empty object when forceDefault
     * is set, else null.
     */
    @Nullable
    public synchronized JsonObject getJsonObject(final int index, final boolean forceDefault)
    {
        final JSONObject value = json.optJSONObject(index);
        if (value != null) {
            return new JsonObject(value);
        }
        // A missing index also lands here, for example index 3 of a three-item array.
        return forceDefault ? JsonObject.build() : null;
    }

    @Nullable
    public synchronized String getString(final int index, @Nullable final String fallback)
    {
        // Only an actual String counts: for ["a", 5], index 1 or 7 gives the fallback, not "5".
        final Object value = json.opt(index);
        return value instanceof String ? (String) value : fallback;
    }

    /**
     * Appends the object; without allowDuplicate an object equal in content to one already held is
     * not added. Returns whether it was added.
     */
    public synchronized boolean addJsonObject(@NonNull final JsonObject value, final boolean allowDuplicate)
    {
        if (!allowDuplicate) {
            // Duplicates are found by comparing serialized text against every held object in a
            // linear scan; items that are not objects are skipped.
            for (int i = 0; i < json.length(); i++) {
                final Object item = json.opt(i);
                if (item instanceof JSONObject && item.toString().equals(value.toString())) {
                    return false;
                }
            }
        }
        json.put(value.json);
        return true;
    }

    public synchronized void addString(@NonNull final String value)
    {
        json.put(value);
    }

    @NonNull
    @Override
    public synchronized String toString()
    {
        return json.toString();
    }
}
