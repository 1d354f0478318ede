/*
 * Picks one run target per call: schedule maps a queue to an executor, post always uses the
 * worker, and runOnUiThread uses the main looper.
 */
package app.sdk.core.task.manager.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.task.internal.TaskQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import sdk.mobile.core.task.action.internal.TaskAction;
import sdk.mobile.core.task.internal.Task;

/**
 * Runs tasks on its queues: IO (a few threads, for network and storage), Worker (one thread, in
 * order), and the UI thread.
 */
@AnyThread
public final class TaskManager
{
    /**
     * Posts to the main looper, so runnables given to runOnUiThread run on the UI thread in post
     * order.
     */
    @NonNull public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Four IO threads, so IO runnables may run at the same time and in any order.
     */
    @NonNull public final ScheduledExecutorService ioExecutor = Executors.newScheduledThreadPool(4, TaskManager::daemon);
    /**
     * One thread, so worker runnables run one by one in the order their delays expire.
     */
    @NonNull public final ScheduledExecutorService workerExecutor = Executors.newSingleThreadScheduledExecutor(TaskManager::daemon);

    @NonNull
    public static TaskManager create()
    {
        return new TaskManager();
    }

    private static Thread daemon(final Runnable runnable)
    {
        // Every thread gets the same name and is a daemon, so these pools do not keep the JVM from
        // exiting.
        final Thread thread = new Thread(runnable, "TaskManager");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Runs the runnable later on the worker thread; posts run in order.
     */
    public void post(@NonNull final Runnable runnable)
    {
        schedule(TaskQueue.Worker, runnable, 0);
    }

    public void runOnUiThread(@NonNull final Runnable runnable)
    {
        uiHandler.post(runnable);
    }

    @NonNull
    public Task buildTask(@NonNull final TaskQueue queue, @NonNull final TaskAction action)
    {
        return new Task(this, queue, action);
    }

    @NonNull
    public ScheduledFuture<?> schedule(@NonNull final TaskQueue queue, @NonNull final Runnable runnable, final long delayMillis)
    {
        // Any queue value other than IO goes to the worker thread, so schedule never reaches the
        // UI thread.
        final ScheduledExecutorService executor = queue == TaskQueue.IO ? ioExecutor : workerExecutor;
        // Negative delays become 0, so a delay of -50 runs at once.
        return executor.schedule(runnable, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }
}
