/*
 * Holds at most one pending schedule of its action; starting again replaces the pending one.
 */
package sdk.mobile.core.task.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.internal.TaskQueue;

import java.util.concurrent.ScheduledFuture;

import app.sdk.core.task.manager.internal.TaskManager;
import sdk.mobile.core.task.action.internal.TaskAction;

/**
 * One action to run on a queue after a delay; cancel stops it if it has not run.
 */
@AnyThread
public final class Task
{
    @NonNull public final TaskManager taskManager;
    @NonNull public final TaskQueue queue;
    @NonNull public final TaskAction action;
    @Nullable public ScheduledFuture<?> future = null;

    public Task(@NonNull final TaskManager taskManager, @NonNull final TaskQueue queue, @NonNull final TaskAction action)
    {
        this.taskManager = taskManager;
        this.queue = queue;
        this.action = action;
    }

    public synchronized void startDelayed(final long delayMillis)
    {
        // Cancelling first means two quick starts run the action once, after the later delay,
        // unless the first run had already begun.
        cancel();
        future = taskManager.schedule(queue, action::run, delayMillis);
    }

    public synchronized void cancel()
    {
        if (future != null) {
            // false lets an action that is already running finish; only a run that has not yet
            // begun is stopped.
            future.cancel(false);
            future = null;
        }
    }
}
