/*
 * Subclasses fill the profile in loadProfile; load schedules it once on the IO queue and opens the
 * latch when it returns, and waitUntilLoaded blocks callers on that latch. The context, task
 * manager and Init are shared with subclasses.
 */
package core.profile;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.profile.internal.ProfileLoadException;
import com.kochava.core.task.internal.TaskQueue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.sdk.core.task.manager.internal.TaskManager;
import sdk.mobile.tracker.init.response.Init;

/**
 * A profile loaded once, on an IO thread, by loadProfile(); readers wait for it.
 */
@AnyThread
public abstract class BaseProfile
    implements BaseProfileApi
{
    @NonNull public final Context context;
    @NonNull public final TaskManager taskManager;
    @NonNull public final Init init = new Init();
    @NonNull public final CountDownLatch loaded = new CountDownLatch(1);
    public boolean loadStarted = false;

    public BaseProfile(@NonNull final Context context, @NonNull final TaskManager taskManager)
    {
        this.context = context;
        this.taskManager = taskManager;
    }

    @WorkerThread
    public abstract void loadProfile();

    @Override
    public final void load()
    {
        // The check and set happen under the lock, so two racing callers schedule the load only
        // once.
        synchronized (this) {
            if (loadStarted) {
                return;
            }
            loadStarted = true;
        }
        taskManager.schedule(TaskQueue.IO, () -> {
            loadProfile();
            // The latch opens only after loadProfile returns normally; if it throws, every waiter
            // times out with ProfileLoadException.
            loaded.countDown();
        }, 0);
    }

    /**
     * Starts loading if needed and waits for it, at most timeoutMillis.
     */
    public final void waitUntilLoaded(final long timeoutMillis) throws ProfileLoadException
    {
        load();
        try {
            if (loaded.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                return;
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the timeout exception is thrown, so callers
            // can still see the interruption.
            Thread.currentThread().interrupt();
        }
        throw new ProfileLoadException("Profile not loaded within " + timeoutMillis + " ms");
    }

    @NonNull
    @Override
    public Init getInit()
    {
        // Returns the same object at once, without starting or waiting for the load.
        return init;
    }
}
