package app.push.controller;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.internal.TaskQueue;
import com.kochava.tracker.payload.internal.PayloadType;

import sdk.mobile.core.job.internal.Job;
import sdk.mobile.core.job.internal.JobApi;
import sdk.mobile.core.job.internal.JobCompletedListener;
import app.core.log.ClassLogger;
import sdk.mobile.core.util.internal.TimeUtil;
import app.datapoint.DataPointManager;
import app.device.DeviceInfo;
import app.diagnostic.DiagnosticLog;
import app.job.JobParamsSource;
import app.payload.PushRequest;
import app.payload.PushRequestBuilder;
import app.profile.ProfileAccess;

/**
 * The push under async context.
 */
@AnyThread
public final class PushJobTask
        extends Job
{
    // region Factory
    /**
     * The job type.
     */
    private static final String JOB_TYPE = "JobPush";
    
    // endregion Factory
    
    
    // region Dependencies
    /**
     * Logger.
     */
    @NonNull
    public final static ClassLogger LOG = DiagnosticLog.getLogger().buildClassLogger( "Tracker", JOB_TYPE );
    
    /**
     * The job parameters.
     */
    @NonNull
    public final JobParamsSource jobParams;
    
    /**
     * The client profile.
     */
    @NonNull
    public final ProfileAccess profile;
    
    /**
     * Provider of data points.
     */
    @NonNull
    public final DataPointManager dataPointManager;
    
    /**
     * Device information needed for sending this payload.
     */
    @NonNull
    public final DeviceInfo deviceInfo;
    
    /**
     * The Push token to send.
     */
    @Nullable
    public final String token;
    
    /**
     * Whether the device is push enabled or push disabled.
     */
    @Nullable
    public final Boolean enabled;
    
    // endregion Dependencies
    
    
    // region Setup
    public PushJobTask(
            @NonNull final JobCompletedListener completedListener,
            @NonNull final ProfileAccess profile,
            @NonNull final JobParamsSource jobParams,
            @NonNull final DataPointManager dataPointManager,
            @NonNull final DeviceInfo deviceInfo,
            @Nullable final String token,
            @Nullable final Boolean enabled )
    {
        // The job runs on the worker queue, which matches run() being marked @WorkerThread.
        super( JOB_TYPE,
               jobParams.getTaskManager(),
               TaskQueue.Worker,
               completedListener );
        
        this.profile = profile;
        this.jobParams = jobParams;
        this.deviceInfo = deviceInfo;
        this.dataPointManager = dataPointManager;
        this.token = token;
        this.enabled = enabled;
    }
    
    /**
     * Creates the job.
     *
     * @return The job.
     */
    @NonNull
    public static JobApi create(
            @NonNull final JobCompletedListener completedListener,
            @NonNull final ProfileAccess profile,
            @NonNull final JobParamsSource jobParams,
            @NonNull final DataPointManager dataPointManager,
            @NonNull final DeviceInfo deviceInfo,
            @Nullable final String token,
            @Nullable final Boolean enabled )
    {
        return new PushJobTask( completedListener,
                                profile,
                                jobParams,
                                dataPointManager,
                                deviceInfo,
                                token,
                                enabled );
    }
    
    /**
     * Returns if the job is persistent.
     *
     * @return True if persistent.
     */
    public boolean isPersistent()
    {
        return true;
    }
    
    // endregion Setup
    
    
    // region Execution
    @WorkerThread
    @Override
    public void doJobAction()
    {
        LOG.info( "Started at " + TimeUtil.millisToSeconds( jobParams.getTimestamp() ) + " seconds" );
        
        // All stored values are read before any of them is updated, because every check below
        // compares against the state from before this run.
        final String oldToken = profile.getUpdateStore().getPushToken();
        final boolean oldDevicePushEnabled = profile.getUpdateStore().isPushEnabled();
        
        // A null token or null enabled means that value was not supplied. Re-sending the stored
        // value counts as no change.
        final boolean changeToken = ( token != null && !token.equals( oldToken ) );
        final boolean changeDeviceEnabled = ( enabled != null && enabled != oldDevicePushEnabled );
        
        // If nothing changed, nothing is stored, nothing is queued and the push time is left as it
        // was.
        if ( !changeToken && !changeDeviceEnabled ) {
            LOG.trace( "Push duplicate value, ignoring" );
            return;
        }
        
        // The new values are stored even when the checks below stop before sending, so later runs
        // compare against them.
        if ( changeDeviceEnabled ) {
            // Update the value to prevent duplicate sends.
            profile.getUpdateStore().setPushEnabled( enabled );
        }
        
        if ( changeToken ) {
            // Update the value to prevent duplicate sends.
            profile.getUpdateStore().setPushToken( token );
            // Update the token on the data points before continuing.
            dataPointManager.getDataPoints().setPushToken( token );
        }
        
        // Do not enqueue the token add if push is disable for the app.
        if ( !profile.getPayloadStore().getConfigResponse().getPushConfig().isEnabled() ) {
            // Reset the stored push time.
            profile.getUpdateStore().setPushTimeMillis( 0 );
            LOG.trace( "Push disabled for the app, saving token until enabled" );
            return;
        }
        
        // Do not enqueue the token add if push is disabled for this device
        //  and the value has not recently changed.
        if ( !oldDevicePushEnabled && !changeDeviceEnabled ) {
            // This stops when the device was already disabled and the enabled value did not just
            // change, whatever was sent before. If either is false, the payload is sent.
            LOG.trace( "Push disabled for this device, saving token until enabled" );
            return;
        }
        
        // The payload type follows the stored enabled value as just updated. For example,
        // enabled=false with a new token queues PushTokenRemove carrying that token.
        PushRequest payload = PushRequestBuilder.build(
                profile.getUpdateStore().isPushEnabled() ? PayloadType.PushTokenAdd : PayloadType.PushTokenRemove,
                jobParams.getTimestamp(),
                profile.getProfile().getStartCount(),
                TimeUtil.currentTimeMillis(),
                deviceInfo.getDeviceId(),
                deviceInfo.getAppId(),
                deviceInfo.getSdkVersion() );
        
        // The payload is filled from the data points after the token was written to them, so it
        // carries the new token.
        payload.fill( jobParams.getContext(), dataPointManager );
        
        // Add the payload to the token queue.
        profile.getTokenQueue().add( payload );
        profile.getUpdateStore().setPushTimeMillis( TimeUtil.currentTimeMillis() );
    }
    // endregion Execution
    
    
    // region Job Overrides
    @Override
    public long getJobStartDelayMillis()
    {
        // A delay of zero means the job runs as soon as it is dequeued.
        return 0;
    }
    // endregion Job Overrides
}
