/*
 * Lets the deeplink jobs ask whether a payload type may be sent and reach the store for
 * instant-app deeplinks.
 */
package sdk.mobile.tracker.datapoint.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.payload.internal.PayloadType;

/**
 * The caller's payload controls, as the deeplink jobs use them.
 */
@AnyThread
public interface PayloadController
{
    boolean isPayloadTypeEnabled(@NonNull PayloadType payloadType);

    @NonNull
    InstallStore getInstallStore();
}
