/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and makes a new one when
 * all are busy. Each thread is named "TaskRunner" and marked daemon, so none keeps the process
 * alive.
 */
package app.deeplink.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@AnyThread
public final class TaskRunner
{
    @NonNull
    public static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        final Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnWorkerThread(@NonNull final Runnable runnable)
    {
        WORKERS.execute(runnable);
    }
}
