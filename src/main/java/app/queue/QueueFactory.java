/*
 * Builds a Queue and at once schedules a send, so payloads an earlier run stored under the same
 * name go out without waiting for a new add.
 */
package app.queue;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.sdk.core.task.manager.internal.TaskManager;

@AnyThread
public final class QueueFactory
{
    /**
     * The persisted queue with this name; what an earlier run left in it is sent now.
     */
    @NonNull
    public static Queue create(@NonNull final Context context, @NonNull final TaskManager taskManager,
                               @NonNull final String name, final int limit)
    {
        final Queue queue = new Queue(context, taskManager, name, limit);
        queue.sendLater();
        return queue;
    }
}
