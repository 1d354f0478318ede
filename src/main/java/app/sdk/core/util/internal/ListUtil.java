/*
 * Copies a list into a new ArrayList while holding the list's own monitor. That is the lock
 * Collections.synchronizedList uses, so the copy's iteration does not race that list's writers.
 */
package app.sdk.core.util.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@AnyThread
public final class ListUtil
{
    /**
     * A snapshot of the list; a synchronized list is copied under its own lock.
     */
    @NonNull
    public static <T> List<T> copy(@NonNull final List<T> list)
    {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
