/*
 * Makes IntelligentConsent values: an empty bundle for the default, or a copy of a given bundle
 * rebuilt from its text, so later edits to the caller's JsonObject do not reach the settings.
 */
package app.consent;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;

@AnyThread
public final class IntelligentConsents
{
    /**
     * No settings.
     */
    @NonNull
    public static IntelligentConsent getDefault()
    {
        return new IntelligentConsent(JsonObject.build());
    }

    /**
     * The settings in the bundle, copied.
     */
    @NonNull
    public static IntelligentConsent parse(@NonNull final JsonObject bundle)
    {
        return new IntelligentConsent(JsonObject.fromString(bundle.toString()));
    }
}
