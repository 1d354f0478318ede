/*
 * Receives a job's outcome; success is false when the action failed or finishJob(false) was
 * called.
 */
package sdk.mobile.core.job.internal;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Told once, on a worker thread, when a job has finished.
 */
public interface JobCompletedListener
{
    @WorkerThread
    void onJobCompleted(@NonNull JobApi job, boolean success);
}
