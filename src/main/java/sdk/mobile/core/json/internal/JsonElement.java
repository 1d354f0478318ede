/*
 * Holds raw response text and defers parsing until a caller asks for a type.
 */
package sdk.mobile.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * A JSON text as received, read as the type the caller expects.
 */
@AnyThread
public final class JsonElement
{
    @NonNull
    public final String text;

    public JsonElement(@NonNull final String text)
    {
        this.text = text;
    }

    /**
     * The text as an object; text that is not an object gives an empty one.
     */
    @NonNull
    public JsonObjectApi asJsonObject()
    {
        // Each call parses again, so two calls give separate objects that do not share changes.
        return JsonObject.fromString(text);
    }
}
