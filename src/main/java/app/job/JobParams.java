/*
 * Bundles the values a job needs into one object exposed through JobParamsSource: start timestamp,
 * Android context, naming choices, app identifiers, signature, task manager, privacy state and an
 * optional identity. Every field is final and assigned once in the constructor. The accessors
 * return the fields as stored, except getName and hasCustomName, which derive their results from
 * the naming fields. create builds an instance and returns only the interface view.
 */
package app.job;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public final class JobParams
    implements JobParamsSource
{
    /**
     * Taken from the timeStarted argument and returned by getTimestamp.
     */
    public final long timestamp;
    
    @NonNull
    public final Context context;
    
    @Nullable
    public final String name;
    
    /**
     * A null customName makes hasCustomName false, so getName falls back to name even when
     * useCustomName is true.
     */
    @Nullable
    public final String customName;
    
    @Nullable
    public final String defaultName;
    
    /**
     * Only selects the custom name when one is present; on its own it never makes getName return
     * customName.
     */
    public final boolean useCustomName;
    
    @NonNull
    public final String appGuid;
    
    @NonNull
    public final String appId;
    
    @NonNull
    public final String appSignature;
    
    @NonNull
    public final app.sdk.core.task.manager.internal.TaskManager taskManager;
    
    @NonNull
    public final PrivacyState privacyState;
    
    @Nullable
    public final app.sdk.core.identity.internal.Identity identity;
    
    public JobParams(
        final long timeStarted,
        final long timeInstalled,
        @NonNull final Context context,
        @Nullable final String name,
        @Nullable final String customName,
        @Nullable final String defaultName,
        @NonNull final app.sdk.core.task.manager.internal.TaskManager taskManager,
        @NonNull final String appGuid,
        @NonNull final String appGuidSandbox,
        @NonNull final String appId,
        final boolean useCustomName,
        @NonNull final String appSignature,
        @NonNull final PrivacyState privacyState,
        @Nullable final app.sdk.core.identity.internal.Identity identity)
    {
        // The constructor stores each argument as given, with no validation or defaulting, so the
        // non-null arguments depend on callers honouring the annotations.
        this.timestamp = timeStarted;
        this.context = context;
        this.taskManager = taskManager;
        this.name = name;
        this.customName = customName;
        this.defaultName = defaultName;
        this.appGuid = appGuid;
        this.appId = appId;
        this.useCustomName = useCustomName;
        this.appSignature = appSignature;
        this.privacyState = privacyState;
        this.identity = identity;
    }
    
    @NonNull
    public static JobParamsSource create(
        final long timeStarted,
        final long timeInstalled,
        @NonNull final Context context,
        @Nullable final String name,
        @Nullable final String customName,
        @Nullable final String defaultName,
        @NonNull final app.sdk.core.task.manager.internal.TaskManager taskManager,
        @NonNull final String appGuid,
        @NonNull final String appGuidSandbox,
        @NonNull final String appId,
        final boolean useCustomName,
        @NonNull final String appSignature,
        @NonNull final PrivacyState privacyState,
        @Nullable final app.sdk.core.identity.internal.Identity identity)
    {
        return new JobParams(
            timeStarted,
            timeInstalled,
            context,
            name,
            customName,
            defaultName,
            taskManager,
            appGuid,
            appGuidSandbox,
            appId,
            useCustomName,
            appSignature,
            privacyState,
            identity);
    }
    
    //region JobParams
    
    @NonNull
    @Override
    public String getAppId() {
        // This and the other getters return the stored fields directly, without copying or
        // checking them.
        return appId;
    }
    
    /**
     * Returned as stored; getName never falls back to defaultName.
     */
    @Nullable
    public String getDefaultName() {
        return defaultName;
    }
    
    @Nullable
    public String getName() {
        // Both conditions must hold: customName "Shop" with useCustomName true returns "Shop";
        // customName null with useCustomName true, or "Shop" with useCustomName false, returns
        // name, which may itself be null.
        if (hasCustomName() && useCustomName)
        {
            return customName;
        }
        return name;
    }
    
    @Override
    public boolean hasCustomName() {
        return customName != null;
    }
    
    @Override
    public boolean useCustomName() {
        return useCustomName;
    }
    
    @NonNull
    public String getAppGuid() {
        return appGuid;
    }
    
    @NonNull
    @Override
    public String getSignature() {
        return appSignature;
    }
    
    @NonNull
    @Override
    public app.sdk.core.task.manager.internal.TaskManager getTaskManager() {
        return taskManager;
    }
    
    @Nullable
    @Override
    public app.sdk.core.identity.internal.Identity getIdentity() {
        return identity;
    }
    
    @Override
    public long getTimestamp() {
        return timestamp;
    }
    
    @NonNull
    @Override
    public Context getContext() {
        return context;
    }
    
    @NonNull
    @Override
    public PrivacyState getPrivacyState() {
        return privacyState;
    }
    
    //endregion
}
