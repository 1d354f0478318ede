/*
 * Entry point to the profile's seven queues and six stores, extending BaseProfileApi. Every getter
 * declares ProfileLoadException, so callers must handle a profile that fails to load.
 * ProfileLoader implements each getter by calling waitUntilLoaded before it returns the field that
 * loadProfile assigned.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.profile.internal.ProfileLoadException;

import app.queue.Queue;
import core.profile.BaseProfileApi;

@AnyThread
public interface ProfileAccess
        extends BaseProfileApi
{
    @NonNull
    Queue getEventsQueue() throws ProfileLoadException;

    @NonNull
    UpdateStore getUpdateStore() throws ProfileLoadException;

    @NonNull
    Queue getIdentityLinkQueue() throws ProfileLoadException;

    @NonNull
    Queue getSessionQueue() throws ProfileLoadException;

    @NonNull
    Queue getClicksQueue() throws ProfileLoadException;

    @NonNull
    Queue getUpdatesQueue() throws ProfileLoadException;

    @NonNull
    Queue getTokenQueue() throws ProfileLoadException;

    @NonNull
    ConsentStore getConsentStore() throws ProfileLoadException;

    @NonNull
    AppStore getProfile() throws ProfileLoadException;

    @NonNull
    PayloadStore getPayloadStore() throws ProfileLoadException;

    @NonNull
    TimingStore getTimingStore() throws ProfileLoadException;

    @NonNull
    SessionStore getSessionStore() throws ProfileLoadException;
}
