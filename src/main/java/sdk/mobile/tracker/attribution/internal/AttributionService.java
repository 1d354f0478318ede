/*
 * Asks for install attribution without returning it. The state is read from the session store once
 * the listener fires, so it must be stored before the listener is notified.
 */
package sdk.mobile.tracker.attribution.internal;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import sdk.mobile.tracker.attribution.InstallAttributionListener;

/**
 * The caller's install attribution. It stores the AttributionState it gets in the profile's session store
 * (SessionStore.setInstallAttribution) before it tells the listener.
 */
public interface AttributionService
{
    @WorkerThread
    void retrieveAttribution(@NonNull InstallAttributionListener listener);
}
