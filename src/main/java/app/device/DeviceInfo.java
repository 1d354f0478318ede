/*
 * None of the three values may be null. SessionStoreImpl's default gives empty strings until
 * setIdentity supplies a real one.
 */
package app.device;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * The caller's device and app details sent with tracker requests.
 */
@AnyThread
public interface DeviceInfo
{
    @NonNull
    String getDeviceId();

    @NonNull
    String getAppId();

    @NonNull
    String getSdkVersion();
}
