/*
 * A callback invoked each time its TaskAction runs, on a worker thread.
 */
package sdk.mobile.core.task.action.internal;

import androidx.annotation.WorkerThread;

public interface TaskActionListener
{
    @WorkerThread
    void onTaskAction();
}
