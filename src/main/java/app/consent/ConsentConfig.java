/*
 * Declares the read-only view of a consent configuration: a JSON bundle form, the intelligent
 * consent setting, payload profiles, and four string lists naming allowed custom IDs and denied
 * datapoints, event names and identity links.
 */
package app.consent;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.payload.PayloadConfig;
import sdk.mobile.core.json.internal.JsonObject;

import java.util.List;

/**
 * Defines the configuration.
 */
@AnyThread
public interface ConsentConfig {
    /**
     * Gets the bundle representing the configuration.
     * @return bundle
     */
    @NonNull
    public JsonObject toBundle();

    /**
     * Every getter is marked non-null, so an absent setting is an empty list.
     */
    @NonNull
    public IntelligentConsent getIntelligentConsent();

    @NonNull
    public List<PayloadConfig> getProfiles();

    @NonNull
    public List<String> getDenyIdentityLinks();

    @NonNull
    public List<String> getAllowCustomIds();

    @NonNull
    public List<String> getDenyDatapoints();

    @NonNull
    public List<String> getDenyEventNames();
}
