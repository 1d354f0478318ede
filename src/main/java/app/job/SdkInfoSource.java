/*
 * Read-only view of SDK details, implemented by SdkInfo: a name, a version string and an identity.
 */
package app.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface SdkInfoSource
{
    @NonNull
    String getSdkName();
    
    @NonNull
    String getVersion();
    
    @NonNull
    app.sdk.core.identity.internal.Identity getIdentity();
}
