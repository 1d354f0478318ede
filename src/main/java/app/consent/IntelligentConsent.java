/*
 * Wraps one JSON bundle of intelligent-consent settings. bundle is kept as passed, while toBundle
 * hands out a copy rebuilt from its text, so callers cannot change the kept one.
 */
package app.consent;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;

/**
 * The intelligent-consent settings of a consent config, kept as their bundle.
 */
@AnyThread
public final class IntelligentConsent
{
    @NonNull
    public final JsonObject bundle;

    public IntelligentConsent(@NonNull final JsonObject bundle)
    {
        this.bundle = bundle;
    }

    @NonNull
    public JsonObject toBundle()
    {
        return JsonObject.fromString(bundle.toString());
    }
}
