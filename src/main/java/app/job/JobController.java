/*
 * Defines a job whose constructor hands its name, the task manager taken from the job parameters,
 * the IO task queue and the completion listener to the base Job class. The static block logs one
 * debug line when the class is first loaded, and create returns a new instance typed as JobApi.
 */
package app.job;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.diagnostic.DiagnosticLog;

import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.internal.TaskQueue;

public class JobController
    extends sdk.mobile.core.job.internal.Job
{
    static {
        DiagnosticLog.getLogger().logDebug("Tracker", "JobController");
    }
    
    public JobController(
        @NonNull final sdk.mobile.core.job.internal.JobCompletedListener completedListener,
        @NonNull final JobParamsSource jobParams)
    {
        super(
            "JobController",
            jobParams.getTaskManager(),
            TaskQueue.IO,
            completedListener);
    }
    
    @NonNull
    public static sdk.mobile.core.job.internal.JobApi create(
        @NonNull final sdk.mobile.core.job.internal.JobCompletedListener completedListener,
        @NonNull final JobParamsSource jobParams)
    {
        return new JobController(completedListener, jobParams);
    }
    
    /**
     * Fixed values for every instance of this class.
     */
    public final long getTimeout() {
        return 0;
    }
    
    @Override
    @WorkerThread
    public final void doJobAction() throws TaskFailedException {
    
    }
    
    /**
     * Declared final, like getTimeout, so subclasses cannot override these fixed values.
     */
    public final boolean isAsync() {
        return false;
    }
}
