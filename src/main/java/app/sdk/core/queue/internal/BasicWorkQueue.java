/*
 * Holds a TaskManager with a capacity and a timeout in milliseconds, and create returns it as a
 * WorkQueue. The shown code only stores these values and checks none of them.
 */
package app.sdk.core.queue.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.sdk.core.task.manager.internal.TaskManager;

@AnyThread
public final class BasicWorkQueue
    implements WorkQueue
{
    @NonNull public final TaskManager taskManager;
    public final int capacity;
    public final int timeoutMillis;

    public BasicWorkQueue(@NonNull final TaskManager taskManager, final int capacity, final int timeoutMillis)
    {
        this.taskManager = taskManager;
        this.capacity = capacity;
        this.timeoutMillis = timeoutMillis;
    }

    @NonNull
    public static WorkQueue create(@NonNull final TaskManager taskManager, final int capacity, final int timeoutMillis)
    {
        return new BasicWorkQueue(taskManager, capacity, timeoutMillis);
    }
}
