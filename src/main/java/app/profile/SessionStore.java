/*
 * Defines a Task that holds session and install state: device info, session, install and general
 * tokens, install and start times, referrer, user info, location, payload, ad state, settings,
 * install attribution, and first-launch and active flags. Getters and setters may be called from
 * any thread, while execute is inherited from Task for worker-thread use.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.data.internal.Token;
import app.sdk.tracking.ads.internal.AdState;
import app.provider.ConfigProvider;
import app.deeplink.job.Payloadable;
import app.device.DeviceInfo;
import sdk.mobile.tracker.payload.internal.Payload;
import app.sdk.tracking.referrer.internal.Referrer;
import app.sdk.tracking.user.UserInfo;
import sdk.mobile.tracker.attribution.internal.AttributionState;

@AnyThread
public interface SessionStore extends Task
{
	void setIdentity(@NonNull DeviceInfo deviceInfo);
	
	void setSessionToken(@NonNull Token sessionToken);
	
	void setInstallTime(long installTime);
	
	void setInstallToken(@NonNull Token token);
	
	void setReferrer(@Nullable Referrer referrer);
	
	void setToken(@NonNull Token token);
	
	void setActive(boolean isActive);
	
	void setStartTime(long startTime);
	
	/**
	 * Declared non-null, so callers need no null check even before setSessionToken has run.
	 */
	@NonNull
	Token getSessionToken();
	
	@NonNull
	Token getInstallToken();
	
	@NonNull
	Token getToken();
	
	long getInstallTime();
	
	long getStartTime();
	
	@NonNull
	DeviceInfo getDeviceInfo();
	
	@Nullable
	Referrer getReferrer();
	
	boolean isFirstLaunch();
	
	void setFirstLaunch(boolean isFirstLaunch);
	
	@Nullable
	Payloadable getLocation();
	
	@Nullable
	UserInfo getUserInfo();
	
	void setUserInfo(@Nullable UserInfo userInfo);
	
	void setLocation(@Nullable Payloadable location);
	
	boolean isActive();
	
	@Nullable
	Payload getPayload();
	
	void setPayload(@Nullable Payload payload);
	
	/**
	 * isReady and isEnabled have no setters in this interface, so their values come from the
	 * implementation.
	 */
	boolean isReady();
	
	boolean isEnabled();
	
	@Nullable
	AdState getAdState();
	
	void setAdState(@Nullable AdState adState);
	
	@NonNull
	ConfigProvider getSettings();
	
	void setSettings(@NonNull ConfigProvider settings);
	
	@NonNull
	AttributionState getInstallAttribution();
	
	void setInstallAttribution(@NonNull AttributionState installAttribution);
	
	/**
	 * Write-only here, since this interface has no matching getter for the instant app deeplink.
	 */
	void setInstantAppDeeplink(@NonNull Payloadable instantAppDeeplink);
}
