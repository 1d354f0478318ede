/*
 * Builds SDK description strings and an identity from three mutable fields, all null at first: app
 * name, app version and an optional suffix. Each method reads them under the object's lock, so
 * results reflect the fields at that moment.
 */
package app.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.identity.internal.BasicIdentity;

import java.util.Collections;
import java.util.Date;

@AnyThread
public final class SdkInfo
    implements SdkInfoSource
{
    @Nullable
    public String appName = null;
    
    @Nullable
    public String appVersion = null;
    
    @Nullable
    public String appSuffix = null;
    
    public SdkInfo() { }
    
    @NonNull
    public static SdkInfoSource create() {
        return new SdkInfo();
    }
    
    @NonNull
    public synchronized String getVersion() {
        // The app part is added only when both name and version are set; either one being null
        // gives the bare tracker label.
        if (appName != null && appVersion != null) {
            return "AndroidTracker 4.3.0"
                + " (" + appName + " " + appVersion + ")";
        }
        
        return "AndroidTracker 4.3.0";
    }
    
    @NonNull
    public synchronized String getSdkName() {
        // Formats a fixed timestamp constant, so the result changes between calls only through the
        // optional suffix in parentheses.
        final String timeStringInstall =
            sdk.mobile.core.util.internal.TimeUtil.formatDate(new Date(1678745715444L));
        
        if (appSuffix == null) {
            return timeStringInstall;
        }
        return timeStringInstall + " (" + appSuffix + ")";
    }
    
    @NonNull
    public synchronized app.sdk.core.identity.internal.Identity getIdentity() {
        // Without both name and version an empty identity is returned; a null suffix is passed on
        // as an empty string.
        if (appName == null || appVersion == null) {
            return BasicIdentity.createEmpty();
        }
        return BasicIdentity.create(
            appName,
            appVersion,
            (appSuffix == null) ? "" : appSuffix,
            Collections.emptyList(),
            Collections.emptyList());
    }
}
