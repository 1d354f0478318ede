/*
 * Resolves the deferred deeplink for an install and hands it to a DeeplinkListener on the UI
 * thread. doJobAction first checks that the SDK and the Smartlink payload type are enabled, then
 * arms a single timeout task. handleFirstLaunch then picks the first source that applies: an empty
 * result when it is not the first launch or the feature is off, then the init prefetch, then the
 * stored install attribution. If attribution has not been retrieved yet, the job asks the
 * AttributionService and pauses, and onAttributionResponse resumes it. Every exit goes through
 * complete, which uses the object lock so that only the first result reaches the listener.
 */
package app.deeplink.job;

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
import sdk.mobile.core.task.action.internal.TaskAction;
import sdk.mobile.core.task.action.internal.TaskActionListener;
import sdk.mobile.core.task.internal.Task;
import sdk.mobile.core.util.internal.MathUtil;
import sdk.mobile.core.util.internal.TimeUtil;
import sdk.mobile.tracker.attribution.AttributionResponse;
import sdk.mobile.tracker.attribution.InstallAttributionListener;
import sdk.mobile.tracker.attribution.internal.AttributionService;
import sdk.mobile.tracker.attribution.internal.AttributionState;
import sdk.mobile.tracker.datapoint.internal.PayloadController;
import sdk.mobile.tracker.deeplink.DefaultDeeplinkResult;
import sdk.mobile.tracker.deeplink.DeeplinkListener;
import sdk.mobile.tracker.deeplink.DeeplinkResult;
import app.diagnostic.DiagnosticLog;
import sdk.mobile.tracker.init.response.InitPrefetch;
import app.job.JobParamsSource;
import app.profile.ProfileAccess;

/**
 * <p>
 * Job used for fetching deferred deeplinks.
 * </p>
 * <p>
 * Methods are {@link AnyThread}.
 */
@AnyThread
public final class DeferredDeeplinkJob
    extends Job
    implements InstallAttributionListener
{
    @NonNull public static final ClassLogger LOG =
        DiagnosticLog.getLogger().buildClassLogger( "Tracker", "JobProcessDeferredDeeplink" );
    /**
     * Wall-clock millis recorded when the timeout task is first armed. complete subtracts it from
     * the current time to log the processing duration, so it stays 0 if the job ends before the
     * timer setup.
     */
    public long startTime = 0;

    @NonNull public final ProfileAccess profile;
    @NonNull public final JobParamsSource jobParams;
    @NonNull public final PayloadController payloadController;
    @NonNull public final AttributionService attributionService;
    /**
     * The caller's requested timeout, before doJobAction bounds it by the init response's minimum
     * and maximum.
     */
    public final long timeoutMillis;
    @NonNull public final DeeplinkListener listener;

    /**
     * Pending timeout task. It is non-null only between arming in doJobAction and the cancel in
     * complete. Its null state also tells doJobAction whether the timer and startTime still need
     * setting up.
     */
    @Nullable public Task timeoutTask = null;
    /**
     * Set by the first complete call that notifies the listener. Later results and late
     * attribution responses are then dropped.
     */
    public transient volatile boolean completed = false;

    public DeferredDeeplinkJob( @NonNull final JobCompletedListener completedListener,
                                 @NonNull final ProfileAccess profile,
                                 @NonNull final JobParamsSource jobParams,
                                 @NonNull final PayloadController payloadController,
                                 @NonNull final AttributionService attributionService,
                                 final long timeoutMillis,
                                 @NonNull final DeeplinkListener listener )
    {
        // Runs on the IO queue of the job parameters' task manager, and completedListener is
        // handed on to Job.
        super( "JobProcessDeferredDeeplink", jobParams.getTaskManager(), TaskQueue.IO, completedListener );
        this.profile = profile;
        this.jobParams = jobParams;
        this.payloadController = payloadController;
        this.attributionService = attributionService;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    /**
     * <p>
     * Creates a job for processing a deferred deeplink.
     * </p>
     *
     * @return The job.
     */
    @NonNull
    public static JobApi create( @NonNull final JobCompletedListener completedListener,
                                         @NonNull final ProfileAccess profile,
                                         @NonNull final JobParamsSource jobParams,
                                         @NonNull final PayloadController payloadController,
                                         @NonNull final AttributionService attributionService,
                                         final long timeoutMillis,
                                         @NonNull final DeeplinkListener listener )
    {
        return new DeferredDeeplinkJob(
            completedListener,
            profile,
            jobParams,
            payloadController,
            attributionService,
            timeoutMillis,
            listener );
    }

    /**
     * Waits for the profile's init to be ready, because every decision here reads the init
     * response: deeplink settings, prefetch and timeout bounds.
     */
    @Override
    public boolean isJobReady() {
        return profile.getInit().isReady();
    }

    /**
     * The timeout cancel runs before the completed check, so any caller stops a pending timer.
     * Only the first call passes the check. A later one, such as a timeout after a result or a
     * result after a timeout, only logs and returns.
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
            // Set inside the lock so a racing timeout task and first-launch path cannot both pass
            // the check above.
            completed = true;

            // Duration in decimal seconds since the timer was armed. For example, a startTime of
            // 10000 and a current time of 12500 give 2500 ms, logged as 2.5.
            final double processDuration = TimeUtil.millisToSecondsDecimal( TimeUtil.currentTimeMillis() - startTime );
            final double processCompleteTime = TimeUtil.timeSecondsDecimalSince( jobParams.getTimestamp() );
            // Every result built in this job has an empty default destination, so an empty
            // destination means no source supplied one.
            final boolean isOriginal = "".equals( deeplinkResult.getDestination() );

            LOG.debug( "Completed processing a deferred deeplink at " + processCompleteTime +
                    " seconds with a duration of " + processDuration + " seconds" );
            LOG.debug( "Deeplink result was " + ( isOriginal ? "the original" : "an enhanced" ) + " destination" );
            LOG.debug( "Deeplink result was " + reason );

            LOG.trace( "Process deeplink completed, notifying listener" );

            // A job paused while waiting for attribution is finished here, because
            // onAttributionResponse skips resumeJob once completed is set.
            if ( isJobPaused() ) {
                finishJob( true );
            }
        }

        // Posted to the UI thread after the lock is released, so listener code never runs while
        // this job's monitor is held.
        jobParams.getTaskManager().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                listener.onDeeplinkResult( deeplinkResult );
            }
        } );
    }

    /**
     * Chooses the deferred deeplink source in a fixed priority order. Every branch ends in
     * complete except the attribution request, which pauses the job instead.
     */
    public final void handleFirstLaunch() {
        final boolean deferredDeeplinkEnabled =
            profile.getInit().getResponse().getDeeplinks().isAllowDeferred();

        // Deferred deeplinks apply only on the first launch; later launches get an empty result
        // with no attribution work.
        if ( !profile.getSessionStore().isFirstLaunch() ) {
            complete( DefaultDeeplinkResult.createEmpty(), "ignored because it's not the first launch" );
            return;
        }

        if ( !deferredDeeplinkEnabled ) {
            complete( DefaultDeeplinkResult.createEmpty(),
                "ignored because the deferred feature is disabled" );
            return;
        }

        // Prefetch deeplink on first launch.
        final InitPrefetch prefetch = profile.getInit().getResponse().getDeeplinks().getDeferredPrefetch();
        // A valid prefetch from the init response wins over install attribution, so no attribution
        // request is made.
        if ( prefetch != null && prefetch.isValid() ) {
            LOG.trace( "First launch, using init deeplink" );
            complete(
                DefaultDeeplinkResult.create( prefetch.getDeeplink(), "" ),
                "from the prefetch service" );
            return;
        }

        final AttributionState installAttribution = profile.getSessionStore().getInstallAttribution();
        // Attribution has not been fetched yet, so it is requested off this thread and the job
        // pauses; the answer arrives through onAttributionResponse.
        if ( !installAttribution.isRetrieved() ) {
            LOG.trace( "First launch, requesting install attribution" );
            requestInstallAttribution();
            pauseJob();
        }
        else if ( !installAttribution.isFirstInstall() ) {
            LOG.trace( "First launch, reinstall, not using install attribution" );
            complete( DefaultDeeplinkResult.createEmpty(),
                "ignored because it's not the first install" );
        }
        else {
            LOG.trace( "First launch, using install attribution" );
            // The raw attribution's deferred_deeplink object becomes the result, and
            // DefaultDeeplinkResult takes its destination field, falling back to an empty string.
            JsonObjectApi deeplinkPayload = installAttribution.getRaw();
            complete(
                DefaultDeeplinkResult.create(
                    deeplinkPayload.getJsonObject( "deferred_deeplink", true ),
                    "" ),
                "from the attribution service" );
        }
    }

    /**
     * Calls retrieveAttribution on a worker thread with this job as the
     * InstallAttributionListener, so handleFirstLaunch can pause right afterwards without blocking
     * on the request.
     */
    public final void requestInstallAttribution() {
        TaskRunner.runOnWorkerThread( new Runnable()
        {
            @WorkerThread
            @Override
            public void run() {
                attributionService.retrieveAttribution( DeferredDeeplinkJob.this );
            }
        } );
    }

    /**
     * The response object itself is not read here; handleFirstLaunch reads the install attribution
     * from the session store.
     */
    @Override
    public void onAttributionResponse( @NonNull final AttributionResponse response ) {
        // Dropped when the timeout or another path has already delivered a result.
        if ( isJobCompleted() || completed ) {
            LOG.trace( "Already completed, ignoring install attribution response" );
            return;
        }

        LOG.trace( "Retrieved install attribution, resuming" );
        resumeJob();
    }

    @WorkerThread
    @Override
    public void doJobAction()
        throws TaskFailedException
    {
        LOG.debug( "Started at " + TimeUtil.timeSecondsDecimalSince( jobParams.getTimestamp() ) + " seconds" );

        // A disabled SDK or Smartlink payload type ends the job at once with an empty result,
        // before any timer is armed.
        if ( profile.getInit().getResponse().getGeneral().isSdkDisabled() ) {
            LOG.trace( "SDK disabled, aborting" );
            complete( DefaultDeeplinkResult.create( JsonObject.build(), "" ),
                "ignored because the sdk is disabled" );
            return;
        }

        if ( !payloadController.isPayloadTypeEnabled( PayloadType.Smartlink ) ) {
            LOG.trace( "Payload disabled, aborting" );
            complete( DefaultDeeplinkResult.create( JsonObject.build(), "" ),
                "ignored because the feature is disabled" );
            return;
        }

        // If doJobAction runs again while the timer exists, this guard keeps the first timer and
        // startTime instead of restarting them.
        if ( timeoutTask == null ) {
            final long minTimeout = profile.getInit().getResponse().getDeeplinks().getTimeoutMinimumMillis();
            final long maxTimeout = profile.getInit().getResponse().getDeeplinks().getTimeoutMaximumMillis();
            // The caller's timeoutMillis is clamped into the init response's minimum and maximum.
            // The result is the delay before the timeout task calls complete.
            final long constrainedTimeout = MathUtil.clamp( timeoutMillis, minTimeout, maxTimeout );
            startTime = TimeUtil.currentTimeMillis();

            DiagnosticLog.logInfo( LOG,
                "Processing a deferred deeplink with a timeout of " + TimeUtil.millisToSecondsDecimal( constrainedTimeout ) + " seconds" );

            // The timeout action completes with an empty result. complete's completed check turns
            // it into a no-op if a real result came first.
            timeoutTask = jobParams.getTaskManager().buildTask( TaskQueue.IO, TaskAction.build( new TaskActionListener() {
                @Override
                public void onTaskAction() {
                    LOG.trace( "Deeplink process timed out, aborting" );
                    complete( DefaultDeeplinkResult.create( JsonObject.build(), "" ),
                        "unavailable because the process request timed out" );
                }
            } ) );

            timeoutTask.startDelayed( constrainedTimeout );
        }

        // Runs after the timer is armed, so a pause for attribution is still bounded by the
        // timeout.
        handleFirstLaunch();
    }

    /**
     * No start delay: the job runs as soon as isJobReady allows.
     */
    @Override
    public long getJobStartDelayMillis() {
        return 0;
    }
}
