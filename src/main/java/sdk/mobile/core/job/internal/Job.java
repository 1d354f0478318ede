/*
 * State lives in booleans under stateLock, and all scheduling goes through the task manager on the
 * job's queue: start posts the readiness check, the check reposts itself until ready, then
 * runAction is posted after the start delay. After each run, runAction decides whether to rerun,
 * stay paused or finish, and finishJob is the single place that marks completion and notifies.
 */
package sdk.mobile.core.job.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.internal.TaskQueue;

import app.sdk.core.task.manager.internal.TaskManager;

/**
 * The base of every tracker job. Once started it waits until isJobReady(), then for its start delay,
 * then runs doJobAction() on its queue. When the action returns the job has finished, unless it called
 * pauseJob(): then it waits for resumeJob(), which runs the action again as the next attempt, or for
 * finishJob(). A TaskFailedException from the action finishes the job as failed. The listener is told
 * once.
 */
@AnyThread
public abstract class Job
    implements JobApi
{
    /**
     * How often readiness is checked while the job is not ready.
     */
    public static final long READY_POLL_MILLIS = 50;

    @NonNull public final String id;
    @NonNull public final TaskManager taskManager;
    @NonNull public final TaskQueue queue;
    @NonNull public final JobCompletedListener completedListener;

    private final Object stateLock = new Object();
    private boolean started = false;
    private boolean running = false;
    private boolean paused = false;
    private boolean resumeRequested = false;
    private boolean completed = false;
    private int attempt = 0;

    public Job(@NonNull final String id, @NonNull final TaskManager taskManager, @NonNull final TaskQueue queue,
               @NonNull final JobCompletedListener completedListener)
    {
        this.id = id;
        this.taskManager = taskManager;
        this.queue = queue;
        this.completedListener = completedListener;
    }

    public boolean isJobReady()
    {
        return true;
    }

    public long getJobStartDelayMillis()
    {
        return 0;
    }

    @WorkerThread
    public abstract void doJobAction() throws TaskFailedException;

    @Override
    public final void start()
    {
        synchronized (stateLock) {
            // Only the first call schedules; started is never cleared, so a finished job cannot be
            // started again.
            if (started) {
                return;
            }
            started = true;
        }
        taskManager.schedule(queue, this::waitUntilReady, 0);
    }

    private void waitUntilReady()
    {
        if (isJobCompleted()) {
            return;
        }
        if (!isJobReady()) {
            // Not ready: check again every READY_POLL_MILLIS, with no limit on how long; a job
            // finished meanwhile stops at the check above.
            taskManager.schedule(queue, this::waitUntilReady, READY_POLL_MILLIS);
            return;
        }
        taskManager.schedule(queue, this::runAction, getJobStartDelayMillis());
    }

    private void runAction()
    {
        synchronized (stateLock) {
            // finishJob may have run between scheduling and now, in which case the action is
            // skipped.
            if (completed) {
                return;
            }
            running = true;
            attempt++;
        }
        boolean failed = false;
        try {
            doJobAction();
        } catch (TaskFailedException | RuntimeException e) {
            failed = true;
        }
        boolean rerun = false;
        synchronized (stateLock) {
            running = false;
            // The action called finishJob itself or another thread did; the listener was already
            // told, so nothing more happens.
            if (completed) {
                return;
            }
            // A resume asked for during the run reruns the action even if pauseJob was not called.
            // Example: attempt 1 calls pauseJob, resumeJob arrives while it runs, so attempt 2 is
            // posted at once.
            if (!failed && resumeRequested) {
                resumeRequested = false;
                paused = false;
                rerun = true;
            } else if (!failed && paused) {
                return;
            }
        }
        if (rerun) {
            taskManager.schedule(queue, this::runAction, 0);
        } else {
            finishJob(!failed);
        }
    }

    /**
     * Keeps the job waiting after the running action returns.
     */
    public final void pauseJob()
    {
        synchronized (stateLock) {
            // Only sets a flag: it does not stop a running action, it only changes what runAction
            // does when the action returns.
            paused = true;
        }
    }

    /**
     * Runs the action of a paused job again. Asked while the action still runs, it runs it again once
     * the action has returned.
     */
    public final void resumeJob()
    {
        synchronized (stateLock) {
            if (completed) {
                return;
            }
            if (running) {
                resumeRequested = true;
                return;
            }
            if (!paused) {
                return;
            }
            paused = false;
        }
        // Scheduled outside the lock; runAction rechecks completed, so a finish in between skips
        // the rerun.
        taskManager.schedule(queue, this::runAction, 0);
    }

    /**
     * Finishes the job now, from any thread; the listener is told once.
     */
    public final void finishJob(final boolean success)
    {
        synchronized (stateLock) {
            if (completed) {
                return;
            }
            completed = true;
            paused = false;
        }
        // Called outside the lock so other threads reading state are not blocked while the
        // listener runs; it runs on the thread that called finishJob.
        completedListener.onJobCompleted(this, success);
    }

    @Override
    public final boolean isJobCompleted()
    {
        synchronized (stateLock) {
            return completed;
        }
    }

    public final boolean isJobPaused()
    {
        synchronized (stateLock) {
            return paused && !completed;
        }
    }

    /**
     * 1 for the first run of the action, one more for each resume.
     */
    public final int getJobAttempt()
    {
        synchronized (stateLock) {
            return attempt;
        }
    }

    public final void checkJobActive() throws TaskFailedException
    {
        if (isJobCompleted()) {
            // Lets a long action stop early: thrown inside doJobAction, it is caught by runAction,
            // which returns without notifying again because the job is already complete.
            throw new TaskFailedException("Job " + id + " is no longer active");
        }
    }
}
