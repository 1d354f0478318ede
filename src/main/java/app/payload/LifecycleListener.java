/*
 * Callback contract whose start and stop methods are annotated to run on a worker thread.
 */
package app.payload;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

@AnyThread
public interface LifecycleListener
{
    @WorkerThread
    void onStart();

    @WorkerThread
    void onStop();
}
