/*
 * Opens the app-private SharedPreferences file of the given name and wraps it; the Android context
 * returns the same file for the same name.
 */
package core.storage;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.sdk.core.task.manager.internal.TaskManager;

@AnyThread
public final class StorageFactory
{
    /**
     * The storage with this name; the same name gives the same stored values.
     */
    @NonNull
    public static Storage create(@NonNull final Context context, @NonNull final TaskManager taskManager,
                                 @NonNull final String name)
    {
        return new Storage(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
