package app.job;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.diagnostic.DiagnosticLog;

import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.internal.TaskQueue;

/**
 * A job that runs on the IO task queue under the name "JobController", using the TaskManager taken
 * from the job params.
 */
public class JobController
    extends app.sdk.core.job.internal.BaseJob
{
    static {
        DiagnosticLog.getLogger().logDebug("Tracker", "JobController");
    }
    
    public JobController(
        @NonNull final app.sdk.core.job.internal.JobHostParams taskParams,
        @NonNull final JobParamsSource jobParams)
    {
        super(
            "JobController",
            jobParams.getConfig(),
            TaskQueue.IO,
            taskParams);
    }
    
    @NonNull
    public static app.sdk.core.job.internal.Job create(
        @NonNull final app.sdk.core.job.internal.JobHostParams taskParams,
        @NonNull final JobParamsSource jobParams)
    {
        return new JobController(taskParams, jobParams);
    }
    
    /**
     * Fixed values that the base job reads for every instance of this class.
     */
    @Override
    public final long getTimeout() {
        return 0;
    }
    
    @Override
    @WorkerThread
    public final void run() throws TaskFailedException {
    
    }
    
    @Override
    public final boolean isAsync() {
        return false;
    }
}
