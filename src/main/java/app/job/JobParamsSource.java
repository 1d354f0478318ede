/*
 * Read-only accessors for what a job needs: app id, guid and signature, naming, start timestamp,
 * task manager, optional identity, Android context and privacy state; JobParams implements it and
 * JobController reads getTaskManager from it.
 */
package app.job;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public interface JobParamsSource
{
    @NonNull
    String getAppId();
    
    @Nullable
    String getDefaultName();
    
    @Nullable
    String getName();
    
    boolean hasCustomName();
    
    boolean useCustomName();
    
    @NonNull
    String getAppGuid();
    
    @NonNull
    String getSignature();
    
    long getTimestamp();
    
    @NonNull
    app.sdk.core.task.manager.internal.TaskManager getTaskManager();
    
    @Nullable
    app.sdk.core.identity.internal.Identity getIdentity();
    
    @NonNull
    Context getContext();
    
    @NonNull
    PrivacyState getPrivacyState();
}
