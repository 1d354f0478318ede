/*
 * The caller's view of a job: start it once and poll whether it has completed.
 */
package sdk.mobile.core.job.internal;

import androidx.annotation.AnyThread;

/**
 * A job as its caller holds it.
 */
@AnyThread
public interface JobApi
{
    /**
     * Queues the job: once it is ready and its start delay has passed, its action runs on its queue.
     * Later calls do nothing.
     */
    void start();

    boolean isJobCompleted();
}
