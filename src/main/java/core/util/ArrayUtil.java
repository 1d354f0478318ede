package core.util;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import core.json.JsonArray;
import sdk.mobile.core.util.internal.ObjectUtil;

/**
 * String arrays to and from JSON arrays, as ObjectUtil does them.
 */
@AnyThread
public final class ArrayUtil
{
    @NonNull
    public static String[] toStringArray(@NonNull final JsonArray array)
    {
        return ObjectUtil.toStringArray(array);
    }

    @NonNull
    public static JsonArray toJsonArray(@NonNull final String[] values)
    {
        return ObjectUtil.toJsonArray(values);
    }
}
