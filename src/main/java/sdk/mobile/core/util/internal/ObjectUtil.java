/*
 * Null-tolerant conversions with fallbacks, plus copies between JSON arrays and Java arrays of
 * strings or Uris. toUriArray builds on toStringArray, so both skip the same entries.
 */
package sdk.mobile.core.util.internal;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import core.json.JsonArray;

@AnyThread
public final class ObjectUtil
{
    /**
     * The first value unless it is null, then the second.
     */
    public static <T> T coalesce(@Nullable final T value, final T fallback)
    {
        return value != null ? value : fallback;
    }

    /**
     * The value if it is a String, else the fallback.
     */
    public static String optString(@Nullable final Object value, final String fallback)
    {
        return value instanceof String ? (String) value : fallback;
    }

    /**
     * The text as a Uri; null or empty text gives the fallback.
     */
    public static Uri optUri(@Nullable final String text, final Uri fallback)
    {
        // Only null and the empty string take the fallback; whitespace such as a single space
        // still goes to Uri.parse.
        return text == null || text.isEmpty() ? fallback : Uri.parse(text);
    }

    /**
     * Trims, then parses a decimal int. Null becomes the empty string, which throws
     * NumberFormatException like any bad or out-of-range text, so " 42 " gives 42 while
     * "3000000000" gives the fallback.
     */
    public static int parseInt(@Nullable final String text, final int fallback)
    {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The string entries, in order; other entries are skipped.
     */
    @NonNull
    public static String[] toStringArray(@NonNull final JsonArray array)
    {
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // The null default marks an entry with no string value, and that entry is dropped, so
            // an index in the result can be lower than in the JSON array.
            final String value = array.getString(i, null);
            if (value != null) {
                list.add(value);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Builds a new JSON array holding every value in order, the reverse of toStringArray for an
     * all-string array.
     */
    @NonNull
    public static JsonArray toJsonArray(@NonNull final String[] values)
    {
        final JsonArray array = core.json.JsonArrays.create();
        for (final String value : values) {
            array.addString(value);
        }
        return array;
    }

    /**
     * The non-empty string entries as Uris, in order.
     */
    @NonNull
    public static Uri[] toUriArray(@NonNull final JsonArray array)
    {
        final List<Uri> list = new ArrayList<>();
        for (final String value : toStringArray(array)) {
            // Empty strings are dropped here rather than parsed, so an array of "" and "a" yields
            // one Uri.
            if (!value.isEmpty()) {
                list.add(Uri.parse(value));
            }
        }
        return list.toArray(new Uri[0]);
    }
}
