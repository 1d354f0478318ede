/*
 * Wraps a listener so it can be scheduled; run calls it synchronously on whatever thread runs the
 * action, which is a queue thread when started through Task.
 */
package sdk.mobile.core.task.action.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class TaskAction
{
    @NonNull
    public final TaskActionListener listener;

    public TaskAction(@NonNull final TaskActionListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    public static TaskAction build(@NonNull final TaskActionListener listener)
    {
        return new TaskAction(listener);
    }

    public void run()
    {
        listener.onTaskAction();
    }
}
