/*
 * Read-only view over the init JSON. Each getter wraps one section in a small accessor class whose
 * methods apply the defaults listed above. Nothing is cached or copied: every call builds a new
 * wrapper over the same JsonObject, so changes to json show through at once. The nested
 * constructors are package-private, so the wrappers come only from these getters.
 * getDeferredPrefetch is the one accessor that can return null, which signals that no prefetch was
 * sent.
 */
package sdk.mobile.tracker.init.response;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.mobile.core.json.internal.JsonObject;

/**
 * The tracker's init answer, with defaults for every missing value:
 * {"general": {"sdk_disabled": false},
 *  "deeplinks": {"allow_deferred": true, "timeout_minimum_ms": 3000, "timeout_maximum_ms": 30000,
 *                "deferred_prefetch": {...}},
 *  "networking": {"timeout_ms": 30000},
 *  "push_notifications": {"enabled": false}}
 */
@AnyThread
public final class InitResponse
{
    @NonNull public final JsonObject json;

    public InitResponse(@NonNull final JsonObject json)
    {
        this.json = json;
    }

    @NonNull
    public static InitResponse fromJson(@NonNull final JsonObject json)
    {
        // Same as the constructor; the JSON is kept as given, with no parsing or checking.
        return new InitResponse(json);
    }

    @NonNull
    public General getGeneral()
    {
        // The true flag reads a missing section as well, and the wrapper's getters then fall back
        // to their defaults.
        return new General(json.getJsonObject("general", true));
    }

    @NonNull
    public Deeplinks getDeeplinks()
    {
        return new Deeplinks(json.getJsonObject("deeplinks", true));
    }

    @NonNull
    public Networking getNetworking()
    {
        return new Networking(json.getJsonObject("networking", true));
    }

    @NonNull
    public PushConfig getPushConfig()
    {
        return new PushConfig(json.getJsonObject("push_notifications", true));
    }

    /**
     * Like the other wrappers, it keeps the section object and reads one key from it with a fixed
     * default.
     */
    public static final class General
    {
        @NonNull public final JsonObject json;

        General(@NonNull final JsonObject json)
        {
            this.json = json;
        }

        public boolean isSdkDisabled()
        {
            return json.getBoolean("sdk_disabled", false);
        }
    }

    public static final class Deeplinks
    {
        @NonNull public final JsonObject json;

        Deeplinks(@NonNull final JsonObject json)
        {
            this.json = json;
        }

        public boolean isAllowDeferred()
        {
            // Defaults to true, unlike the other booleans here, so deferred deeplinks stay allowed
            // unless the answer turns them off.
            return json.getBoolean("allow_deferred", true);
        }

        @Nullable
        public InitPrefetch getDeferredPrefetch()
        {
            // The false flag lets a missing key come back as null, which becomes a null prefetch
            // rather than an empty one.
            final JsonObject prefetch = json.getJsonObject("deferred_prefetch", false);
            return prefetch == null ? null : new InitPrefetch(prefetch);
        }

        public long getTimeoutMinimumMillis()
        {
            // Both deeplink timeouts are in milliseconds and are read fresh from the JSON on each
            // call.
            return json.getLong("timeout_minimum_ms", 3000);
        }

        public long getTimeoutMaximumMillis()
        {
            return json.getLong("timeout_maximum_ms", 30000);
        }
    }

    public static final class Networking
    {
        @NonNull public final JsonObject json;

        Networking(@NonNull final JsonObject json)
        {
            this.json = json;
        }

        public long getTimeoutMillis()
        {
            return json.getLong("timeout_ms", 30000);
        }
    }

    public static final class PushConfig
    {
        @NonNull public final JsonObject json;

        PushConfig(@NonNull final JsonObject json)
        {
            this.json = json;
        }

        public boolean isEnabled()
        {
            return json.getBoolean("enabled", false);
        }
    }
}
