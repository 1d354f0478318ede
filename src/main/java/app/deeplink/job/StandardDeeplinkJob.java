/*
 * Resolves a standard deeplink path through the Smartlink service and hands the result to a
 * DeeplinkListener on the UI thread. doJobAction first checks that the SDK and the Smartlink
 * payload type are enabled, arms a single timeout task and may store instant-app install data.
 * queryDeeplink then sends a GET with the path as a query parameter. On success, a click URL from
 * the response becomes a Click payload on the profile's clicks queue, and the response's deeplink
 * object becomes the result. A failure or timeout gives an empty result whose destination is the
 * original path. complete lets only the first result through, guarded by the object lock and the
 * completed flag.
 */
package app.deeplink.job;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.tracker.payload.internal.PayloadType;

import sdk.mobile.core.job.internal.Job;
import sdk.mobile.core.job.internal.JobApi;
import sdk.mobile.core.job.internal.JobCompletedListener;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.json.internal.JsonObjectApi;
import app.core.log.ClassLogger;
import sdk.mobile.core.network.internal.NetworkResponse;
import sdk.mobile.core.task.action.internal.TaskAction;
import sdk.mobile.core.task.action.internal.TaskActionListener;
import sdk.mobile.core.task.internal.Task;
import sdk.mobile.core.util.internal.MathUtil;
import sdk.mobile.core.util.internal.ObjectUtil;
import sdk.mobile.core.util.internal.TextUtil;
import sdk.mobile.core.util.internal.TimeUtil;
import sdk.mobile.tracker.datapoint.internal.PayloadController;
import sdk.mobile.tracker.deeplink.DefaultDeeplinkResult;
import sdk.mobile.tracker.deeplink.DeeplinkListener;
import sdk.mobile.tracker.deeplink.DeeplinkResult;
import app.diagnostic.DiagnosticLog;
import app.job.JobParamsSource;
import sdk.mobile.tracker.payload.internal.Payload;
import sdk.mobile.tracker.payload.internal.PayloadApi;
import app.profile.ProfileAccess;

/**
 * <p>
 * Job used for fetching standard deeplinks.
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public final class StandardDeeplinkJob
    extends Job
{
    @NonNull public static final ClassLogger LOG =
        DiagnosticLog.getLogger().buildClassLogger( "Tracker", "JobProcessStandardDeeplink" );
    /**
     * Fixed when the job object is constructed. persistInstantAppDeeplink stores it, converted to
     * seconds, as the install time.
     */
    public final long startTime = TimeUtil.currentTimeMillis();
    /**
     * Set when the timeout task is first armed, and complete measures the logged duration from it.
     * It stays 0 if the job ends before the timer setup.
     */
    public long startedAt = 0;

    @NonNull public final ProfileAccess profile;
    @NonNull public final JobParamsSource jobParams;
    @NonNull public final PayloadController payloadController;
    /**
     * The incoming deeplink path. It is sent to the Smartlink service and serves as the default
     * destination whenever no other destination is found.
     */
    @NonNull public final String path;
    public final long timeoutMillis;
    @NonNull public final DeeplinkListener listener;

    /**
     * Pending timeout task. doJobAction sets it once, and complete cancels and clears it under the
     * object lock.
     */
    @Nullable
    public Task timeoutTask = null;
    /**
     * Set by the first complete call that notifies the listener. It stops a late network response
     * from queuing a click or notifying again.
     */
    public transient volatile boolean completed = false;

    public StandardDeeplinkJob( @NonNull final JobCompletedListener completedListener,
                                 @NonNull final ProfileAccess profile,
                                 @NonNull final JobParamsSource jobParams,
                                 @NonNull final PayloadController payloadController,
                                 @NonNull final String path,
                                 final long timeoutMillis,
                                 @NonNull final DeeplinkListener listener )
    {
        super( "JobProcessStandardDeeplink", jobParams.getTaskManager(), TaskQueue.IO, completedListener );
        this.profile = profile;
        this.jobParams = jobParams;
        this.payloadController = payloadController;
        this.path = path;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    /**
     * <p>
     * Creates a job for processing a standard deeplink.
     * </p>
     *
     * @return The job.
     */
    @NonNull
    public static JobApi create( @NonNull final JobCompletedListener completedListener,
                                         @NonNull final ProfileAccess profile,
                                         @NonNull final JobParamsSource jobParams,
                                         @NonNull final PayloadController payloadController,
                                         @NonNull final String path,
                                         final long timeoutMillis,
                                         @NonNull final DeeplinkListener listener )
    {
        return new StandardDeeplinkJob(
            completedListener,
            profile,
            jobParams,
            payloadController,
            path,
            timeoutMillis,
            listener );
    }

    /**
     * Always ready; the job does not wait on any profile state before running.
     */
    @Override
    public boolean isJobReady() {
        return true;
    }

    /**
     * Reads click_url from one of the response's link objects and gives an empty string when it is
     * absent, which queueClickUrl treats as no click.
     */
    @NonNull
    public final String extractClickUrl( @NonNull final JsonObjectApi response ) {
        return response.getString( "click_url", "" );
    }

    /**
     * The timeout cancel runs before the completed check, so any caller stops a pending timer.
     * Only the first call sets completed and notifies the listener.
     */
    public final void complete( @NonNull final DeeplinkResult deeplinkResult, @NonNull final String reason ) {
        synchronized ( this ) {
            if ( timeoutTask != null ) {
                timeoutTask.cancel();
                timeoutTask = null;
            }

            if ( isJobCompleted() || completed ) {
                LOG.trace( "Already completed, aborting" );
                return;
            }
            completed = true;

            final double processDuration = TimeUtil.millisToSecondsDecimal( TimeUtil.currentTimeMillis() - startedAt );
            final double processCompleteTime = TimeUtil.timeSecondsDecimalSince( jobParams.getTimestamp() );
            // The result counts as the original when its destination equals the path. That holds
            // for every failure result and for a response deeplink without a destination field.
            final boolean isOriginal = path.equals( deeplinkResult.getDestination() );

            LOG.debug( "Completed processing a standard deeplink at " + processCompleteTime +
                " seconds with a duration of " + processDuration + " seconds" );
            LOG.debug( "Deeplink result was " + ( isOriginal ? "the original" : "an enhanced" ) + " destination" );
            LOG.debug( "Deeplink result was " + reason );

            LOG.trace( "Process deeplink completed, notifying listener" );
        }

        // Posted to the UI thread after leaving the synchronized block, so listener code never
        // runs under this job's lock.
        jobParams.getTaskManager().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                listener.onDeeplinkResult( deeplinkResult );
            }
        } );
    }

    /**
     * Fills in the click URL template and adds a GET Click payload to the profile's clicks queue;
     * the payload is queued here, not sent.
     */
    public final void queueClickUrl( @NonNull final String clickUrlTemplate ) {
        LOG.trace( "Queuing the click url" );

        if ( clickUrlTemplate.isEmpty() ) {
            LOG.trace( "No click url, skipping" );
            return;
        }

        String clickUrl = clickUrlTemplate;
        // {device_id} takes the device ID override when one is set, otherwise the device ID. For
        // example, "d={device_id}" with device ID abc becomes "d=abc", and {type} is then replaced
        // by a fixed value.
        clickUrl = clickUrl.replace( "{device_id}", ObjectUtil.coalesce(
            profile.getProfile().getDeviceIdOverride(),
            profile.getProfile().getDeviceId() ) );
        clickUrl = clickUrl.replace( "{type}", "kochava_device_id" );

        // Uri.EMPTY is passed as the fallback for a string that optUri cannot turn into a Uri.
        final Uri url = ObjectUtil.optUri( clickUrl, Uri.EMPTY );

        // The payload carries the job's timestamp, the profile start count and the current time at
        // queuing.
        final PayloadApi clickPayload =
            Payload.buildGet(
                PayloadType.Click,
                jobParams.getTimestamp(),
                profile.getProfile().getStartCount(),
                TimeUtil.currentTimeMillis(),
                url );

        profile.getClicksQueue().add( clickPayload );
    }

    /**
     * Smartlink payload URL with the path added as the "path" query parameter, which Uri.Builder
     * encodes.
     */
    @NonNull
    public final Uri buildSmartlinkUri() {
        return PayloadType
            .Smartlink
            .getUrl()
            .buildUpon()
            .appendQueryParameter( "path", path )
            .build();
    }

    /**
     * Runs only for jobs with a custom name in use. It builds an InstallAttribution from the app
     * ID override or the job name, the path, and the job's construction time in seconds.
     */
    public final void persistInstantAppDeeplink() {
        if ( jobParams.hasCustomName() && jobParams.useCustomName() ) {
            final Payloadable installPayload = InstallAttribution.create( ObjectUtil.optString(
                ObjectUtil.coalesce( profile.getProfile().getAppIdOverride(), jobParams.getName() ),
                "" ), path, TimeUtil.millisToSeconds( startTime ) );
            // Stored in both the session store and the install store before the privacy state is
            // refreshed.
            profile.getSessionStore().setInstantAppDeeplink( installPayload );
            payloadController.getInstallStore().storeInstantAppDeeplink( installPayload );
            jobParams.getPrivacyState().refresh();
            LOG.trace( "Persisted instant app deeplink" );
        }
    }

    /**
     * Blocking network call on the worker thread. The request uses the job attempt count and the
     * init response's networking timeout. The clamped deeplink timeout is enforced only by the
     * timeout task.
     */
    @WorkerThread
    public final void queryDeeplink()
        throws TaskFailedException
    {
        LOG.trace( "Has path, querying deeplinks API" );
        final NetworkResponse response =
            Payload
                .buildGet(
                    PayloadType.Smartlink,
                    jobParams.getTimestamp(),
                    profile.getProfile().getStartCount(),
                    System.currentTimeMillis(),
                    buildSmartlinkUri() )
                .transmit(
                    jobParams.getContext(),
                    getJobAttempt(),
                    profile.getInit().getResponse().getNetworking().getTimeoutMillis() );

        // checkJobActive runs after the blocking call returns and before any part of the response
        // is acted on.
        checkJobActive();
        // completed is checked so that a response arriving after the timeout does not queue a
        // click; complete would drop that result anyway.
        if ( response.isSuccess() && !completed ) {
            final JsonObjectApi responseData = response.getData().asJsonObject();
            final String instantAppClickUrl =
                extractClickUrl( responseData.getJsonObject( "instant_app_app_link", true ) );
            final String standardClickUrl =
                extractClickUrl( responseData.getJsonObject( "app_link", true ) );
            // The instant-app click URL is used only for custom-name jobs and only when it is
            // non-blank. Otherwise the standard app_link click URL is queued, and queueClickUrl
            // skips it if it is empty.
            if ( jobParams.hasCustomName() && jobParams.useCustomName() &&
                !TextUtil.isNullOrBlank( instantAppClickUrl ) )
            {
                queueClickUrl( instantAppClickUrl );
            }
            else {
                queueClickUrl( standardClickUrl );
            }

            // The result is the response's deeplink object, with the path as its destination when
            // it has none.
            complete(
                DefaultDeeplinkResult.create( responseData.getJsonObject( "deeplink", true ), path ),
                "from the smartlink service" );
        }
        else {
            // Reached on a failed response or when already completed. The path becomes the
            // destination, and after a timeout this call is a no-op.
            LOG.trace( "Process deeplink network request failed or timed out, not retrying" );
            complete(
                DefaultDeeplinkResult.create( JsonObject.build(), path ),
                "unavailable because the network request failed" );
        }
    }

    @WorkerThread
    @Override
    public void doJobAction()
        throws TaskFailedException
    {
        LOG.debug( "Started at " + TimeUtil.timeSecondsDecimalSince( jobParams.getTimestamp() ) + " seconds" );

        // A disabled SDK or Smartlink payload type ends the job at once, with the path as
        // destination and before any timer or network work.
        if ( profile.getInit().getResponse().getGeneral().isSdkDisabled() ) {
            LOG.trace( "SDK disabled, aborting" );
            complete( DefaultDeeplinkResult.create( JsonObject.build(), path ),
                "ignored because the sdk is disabled" );
            return;
        }

        if ( !payloadController.isPayloadTypeEnabled( PayloadType.Smartlink ) ) {
            LOG.trace( "Payload disabled, aborting" );
            complete( DefaultDeeplinkResult.create( JsonObject.build(), path ),
                "ignored because the feature is disabled" );
            return;
        }

        // If doJobAction runs again while the timer exists, this guard keeps the first timer and
        // startedAt instead of restarting them.
        if ( timeoutTask == null ) {
            final long minTimeout = profile.getInit().getResponse().getDeeplinks().getTimeoutMinimumMillis();
            final long maxTimeout = profile.getInit().getResponse().getDeeplinks().getTimeoutMaximumMillis();
            // The caller's timeoutMillis is clamped into the init response's minimum and maximum.
            // The result is the delay before the timeout task completes with the path.
            final long constrainedTimeout = MathUtil.clamp( timeoutMillis, minTimeout, maxTimeout );
            startedAt = TimeUtil.currentTimeMillis();

            DiagnosticLog.logInfo( LOG,
                "Processing a standard deeplink with a timeout of " + TimeUtil.millisToSecondsDecimal( constrainedTimeout ) + " seconds" );

            timeoutTask = jobParams.getTaskManager().buildTask( TaskQueue.IO, TaskAction.build( new TaskActionListener() {
                @Override
                public void onTaskAction() {
                    LOG.trace( "Deeplink process timed out, aborting" );
                    // The timeout result keeps the path as its destination, and complete ignores
                    // it if the network response already delivered a result.
                    complete( DefaultDeeplinkResult.create( JsonObject.build(), path ),
                        "unavailable because the process request timed out" );
                }
            } ) );

            timeoutTask.startDelayed( constrainedTimeout );
        }

        // Persisting runs before the query, so the instant app data is stored even when the
        // request fails or times out.
        persistInstantAppDeeplink();

        queryDeeplink();
    }

    /**
     * No start delay: the job runs as soon as it is scheduled.
     */
    @Override
    public long getJobStartDelayMillis() {
        return 0;
    }
}
