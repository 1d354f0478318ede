/*
 * Factory for a new, empty JsonArray over a fresh org.json array.
 */
package core.json;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import org.json.JSONArray;

@AnyThread
public final class JsonArrays
{
    @NonNull
    public static JsonArray create()
    {
        return new JsonArray(new JSONArray());
    }
}
