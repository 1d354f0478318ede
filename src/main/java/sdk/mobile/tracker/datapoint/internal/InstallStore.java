/*
 * Accepts an instant-app deeplink, in Payloadable form, for the implementing caller to keep.
 */
package sdk.mobile.tracker.datapoint.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.deeplink.job.Payloadable;

@AnyThread
public interface InstallStore
{
    void storeInstantAppDeeplink(@NonNull Payloadable deeplink);
}
