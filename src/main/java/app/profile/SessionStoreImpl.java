/*
 * Holds the session state in two ways. Times, the active flag, the launch marker, install
 * attribution and the instant-app deeplink go through Storage under "session." keys. Tokens,
 * identity, referrer, location, user info, payload, ad state and settings live in memory, each
 * read or written under the object lock. execute marks the storage as launched, sets firstLaunch
 * from whether the marker was there before, and sets ready; isFirstLaunch and isReady are
 * meaningful only after it has run. Opt-out is read from the "opted_out" key, the same one
 * ProfileStore.isOptedOut reads.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.deeplink.job.Payloadable;
import app.device.DeviceInfo;
import app.provider.ConfigProvider;
import app.sdk.core.data.internal.Token;
import app.sdk.tracking.ads.internal.AdState;
import app.sdk.tracking.referrer.internal.Referrer;
import app.sdk.tracking.user.UserInfo;
import core.storage.Storage;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.attribution.internal.AttributionState;
import sdk.mobile.tracker.payload.internal.Payload;

/**
 * The session and install state. Times, flags, the install attribution and the instant-app deeplink are
 * kept in the profile storage; the other objects for this run only. The first load of the storage is the
 * first launch.
 */
@AnyThread
public final class SessionStoreImpl
    implements SessionStore
{
    /**
     * One shared empty token stands in for every token until a setter replaces it.
     */
    @NonNull public static final Token NO_TOKEN = new Token() {};

    @NonNull public final Storage storage;
    public boolean firstLaunch = false;
    public boolean ready = false;
    @NonNull public Token sessionToken = NO_TOKEN;
    @NonNull public Token installToken = NO_TOKEN;
    @NonNull public Token token = NO_TOKEN;
    /**
     * Identity placeholder that returns empty strings until setIdentity supplies the real details.
     */
    @NonNull public DeviceInfo deviceInfo = new DeviceInfo() {
        @NonNull @Override public String getDeviceId() { return ""; }
        @NonNull @Override public String getAppId() { return ""; }
        @NonNull @Override public String getSdkVersion() { return ""; }
    };
    /**
     * Each call of this default provider builds a new empty JsonObject.
     */
    @NonNull public ConfigProvider settings = JsonObject::build;
    @Nullable public Referrer referrer;
    @Nullable public Payloadable location;
    @Nullable public UserInfo userInfo;
    @Nullable public Payload payload;
    @Nullable public AdState adState;

    public SessionStoreImpl(@NonNull final Storage storage)
    {
        this.storage = storage;
    }

    @WorkerThread
    @Override
    public synchronized void execute()
    {
        // A missing key reads false, so firstLaunch is true only on the first load of this
        // storage. Writing true right after makes every later load see false.
        firstLaunch = !storage.getBoolean("session.launched", false);
        storage.setBoolean("session.launched", true);
        ready = true;
    }

    @Override public synchronized void setIdentity(@NonNull final DeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }
    @Override public synchronized void setSessionToken(@NonNull final Token sessionToken) { this.sessionToken = sessionToken; }
    @Override public void setInstallTime(final long installTime) { storage.setLong("session.install_time", installTime); }
    @Override public synchronized void setInstallToken(@NonNull final Token token) { this.installToken = token; }
    @Override public synchronized void setReferrer(@Nullable final Referrer referrer) { this.referrer = referrer; }
    @Override public synchronized void setToken(@NonNull final Token token) { this.token = token; }
    @Override public void setActive(final boolean isActive) { storage.setBoolean("session.active", isActive); }
    @Override public void setStartTime(final long startTime) { storage.setLong("session.start_time", startTime); }
    @NonNull @Override public synchronized Token getSessionToken() { return sessionToken; }
    @NonNull @Override public synchronized Token getInstallToken() { return installToken; }
    @NonNull @Override public synchronized Token getToken() { return token; }
    /**
     * Reads 0 while no install time is stored, which is the value ProfileMigrator checks before
     * filling one in.
     */
    @Override public long getInstallTime() { return storage.getLong("session.install_time", 0); }
    @Override public long getStartTime() { return storage.getLong("session.start_time", 0); }
    @NonNull @Override public synchronized DeviceInfo getDeviceInfo() { return deviceInfo; }
    @Nullable @Override public synchronized Referrer getReferrer() { return referrer; }
    @Override public synchronized boolean isFirstLaunch() { return firstLaunch; }
    /**
     * Changes only the in-memory flag; the stored launch marker stays as execute left it.
     */
    @Override public synchronized void setFirstLaunch(final boolean isFirstLaunch) { this.firstLaunch = isFirstLaunch; }
    @Nullable @Override public synchronized Payloadable getLocation() { return location; }
    @Nullable @Override public synchronized UserInfo getUserInfo() { return userInfo; }
    @Override public synchronized void setUserInfo(@Nullable final UserInfo userInfo) { this.userInfo = userInfo; }
    @Override public synchronized void setLocation(@Nullable final Payloadable location) { this.location = location; }
    @Override public boolean isActive() { return storage.getBoolean("session.active", false); }
    @Nullable @Override public synchronized Payload getPayload() { return payload; }
    @Override public synchronized void setPayload(@Nullable final Payload payload) { this.payload = payload; }
    @Override public synchronized boolean isReady() { return ready; }
    /** Enabled unless opted out. */
    @Override public boolean isEnabled() { return !storage.getBoolean("opted_out", false); }
    @Nullable @Override public synchronized AdState getAdState() { return adState; }
    @Override public synchronized void setAdState(@Nullable final AdState adState) { this.adState = adState; }
    @NonNull @Override public synchronized ConfigProvider getSettings() { return settings; }
    @Override public synchronized void setSettings(@NonNull final ConfigProvider settings) { this.settings = settings; }

    /**
     * Not retrieved until the attribution service stores its answer.
     */
    @NonNull
    @Override
    public AttributionState getInstallAttribution()
    {
        // With nothing stored, "{}" is parsed, so retrieved and first_install read false.
        final JsonObject json = JsonObject.fromString(storage.getString("session.install_attribution", "{}"));
        return new AttributionState(json.getJsonObject("raw", true), json.getBoolean("retrieved", false),
            json.getBoolean("first_install", false));
    }

    @Override
    public void setInstallAttribution(@NonNull final AttributionState installAttribution)
    {
        final JsonObject json = JsonObject.build();
        json.setBoolean("retrieved", installAttribution.isRetrieved());
        json.setBoolean("first_install", installAttribution.isFirstInstall());
        json.setJsonObject("raw", installAttribution.raw);
        // Written under the same three keys getInstallAttribution reads, so a stored state reads
        // back with the same flags and raw object.
        storage.setString("session.install_attribution", json.toString());
    }

    @Override
    public void setInstantAppDeeplink(@NonNull final Payloadable instantAppDeeplink)
    {
        storage.setString("session.instant_app_deeplink", instantAppDeeplink.toPayload().toString());
    }
}
