/*
 * Holds a consent configuration as arrays and converts it to and from a JSON bundle. fromBundle
 * reads six keys, turning the profiles array through bundleToProfiles and the string arrays
 * through ObjectUtil. toBundle writes the same six keys, so its output can be read back by
 * fromBundle. Getters hand out fresh list copies of the arrays. empty and the no-argument
 * constructor give empty arrays with the default intelligent consent.
 */
package app.consent;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.payload.PayloadConfig;
import app.payload.PayloadConfigData;
import core.json.JsonArray;
import core.json.JsonArrays;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.util.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AnyThread
public final class ConsentConfigImpl implements ConsentConfig {
    /**
     * The references are final, but the array contents can still be changed by any code holding
     * the arrays.
     */
    @NonNull public final PayloadConfig[] profiles;
    @NonNull public final String[] allowCustomIds;
    @NonNull public final String[] denyDatapoints;
    @NonNull public final String[] denyEventNames;
    @NonNull public final String[] denyIdentityLinks;
    @NonNull public final IntelligentConsent intelligentConsent;

    /**
     * Builds the all-empty configuration returned by empty(): every list getter yields a
     * zero-length list.
     */
    public ConsentConfigImpl() {
        this.profiles = new PayloadConfig[0];
        this.allowCustomIds = new String[0];
        this.denyDatapoints = new String[0];
        this.denyEventNames = new String[0];
        this.denyIdentityLinks = new String[0];
        this.intelligentConsent = IntelligentConsents.getDefault();
    }

    /**
     * Stores the passed arrays without copying, so later writes to a caller's array show up in
     * this config and in later getter results.
     */
    public ConsentConfigImpl(
            @NonNull final PayloadConfig[] profiles,
            @NonNull final String[] allowCustomIds,
            @NonNull final String[] denyDatapoints,
            @NonNull final String[] denyEventNames,
            @NonNull final String[] denyIdentityLinks,
            @NonNull final IntelligentConsent intelligentConsent)
    {
        this.profiles = profiles;
        this.allowCustomIds = allowCustomIds;
        this.denyDatapoints = denyDatapoints;
        this.denyEventNames = denyEventNames;
        this.denyIdentityLinks = denyIdentityLinks;
        this.intelligentConsent = intelligentConsent;
    }

    /**
     * Serialises each profile through its toJson and skips null slots, so [a, null, b] yields a
     * JSON array of two objects, and an empty or all-null array yields an empty one.
     */
    @NonNull
    public static JsonArray profilesToBundle(@NonNull final PayloadConfig[] profiles) {
        final JsonArray b = JsonArrays.create();

        for (final PayloadConfig c : profiles) {
            if (c != null) {
                b.addJsonObject(c.toJson(), true);
            }
        }
        return b;
    }

    /**
     * Rebuilds profiles with PayloadConfigData.fromJson and skips any index where getJsonObject
     * returns null, so the result can be shorter than b.length().
     */
    @NonNull
    public static PayloadConfig[] bundleToProfiles(@NonNull final JsonArray b) {
        final List<PayloadConfig> list = new ArrayList<>();

        for (int i = 0; i < b.length(); i++) {
            final JsonObject value = b.getJsonObject(i, false);
            if (value != null) {
                list.add(PayloadConfigData.fromJson(value));
            }
        }

        // A zero-length seed array lets toArray allocate one of the exact size; an empty list
        // gives an empty array.
        return list.toArray(new PayloadConfig[0]);
    }

    /**
     * Gets empty configuration to use, when a config is needed but not provided.
     * @return valid but empty configuration
     */
    @NonNull
    public static ConsentConfig empty() {

        return new ConsentConfigImpl();
    }

    /**
     * Converts a bundle to a configuration.
     * @param b bundle
     * @return configuration
     */
    @NonNull
    public static ConsentConfig fromBundle(@NonNull final JsonObject b) {
        // These keys must match those written in toBundle, or a bundle from toBundle would not be
        // read back into the same field.
        final PayloadConfig[] profiles = bundleToProfiles(b.getJsonArray("profiles", true));
        final String[] allowCustomIds = ObjectUtil.toStringArray(b.getJsonArray("allow_custom_ids", true));
        final String[] denyDatapoints = ObjectUtil.toStringArray(b.getJsonArray("deny_datapoints", true));
        final String[] denyEventNames = ObjectUtil.toStringArray(b.getJsonArray("deny_event_names", true));
        final String[] denyIdentityLinks = ObjectUtil.toStringArray(b.getJsonArray("deny_identity_links", true));
        // Intelligent consent comes from a nested object parsed by IntelligentConsents, not from
        // an array.
        final IntelligentConsent intelligentConsent = IntelligentConsents.parse(b.getJsonObject("intelligent_consent", true));

        return new ConsentConfigImpl(
                profiles,
                allowCustomIds,
                denyDatapoints,
                denyEventNames,
                denyIdentityLinks,
                intelligentConsent
        );
    }

    /**
     * Gets the bundle representing the configuration.
     * @return bundle
     */
    @Override
    @NonNull
    public JsonObject toBundle() {
        final JsonObject b = JsonObject.build();

        // Because null profiles are dropped here, a config built with null entries comes back from
        // fromBundle with fewer profiles.
        b.setJsonArray("profiles", profilesToBundle(profiles));
        b.setJsonArray("allow_custom_ids", ObjectUtil.toJsonArray(allowCustomIds));
        b.setJsonArray("deny_datapoints", ObjectUtil.toJsonArray(denyDatapoints));
        b.setJsonArray("deny_event_names", ObjectUtil.toJsonArray(denyEventNames));
        b.setJsonArray("deny_identity_links", ObjectUtil.toJsonArray(denyIdentityLinks));
        b.setJsonObject("intelligent_consent", intelligentConsent.toBundle());

        return b;
    }

    @Override
    @NonNull
    public IntelligentConsent getIntelligentConsent() {

        return intelligentConsent;
    }

    @Override
    @NonNull
    public List<PayloadConfig> getProfiles() {

        // Each getter returns a new ArrayList copy, so callers may add or remove items without
        // touching this config's arrays.
        return new ArrayList<>(Arrays.asList(profiles));
    }

    @Override
    @NonNull
    public List<String> getDenyIdentityLinks() {

        return new ArrayList<>(Arrays.asList(denyIdentityLinks));
    }

    @Override
    @NonNull
    public List<String> getAllowCustomIds() {

        return new ArrayList<>(Arrays.asList(allowCustomIds));
    }

    @Override
    @NonNull
    public List<String> getDenyDatapoints() {

        return new ArrayList<>(Arrays.asList(denyDatapoints));
    }

    @Override
    @NonNull
    public List<String> getDenyEventNames() {

        return new ArrayList<>(Arrays.asList(denyEventNames));
    }
}
