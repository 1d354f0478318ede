/*
 * Holds no state: it builds a ClassLogger for a given SDK and class, or writes one debug line
 * under a tag the caller chooses.
 */
package app.core.log;

import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class Logger
{
    @NonNull
    public ClassLogger buildClassLogger(@NonNull final String sdkName, @NonNull final String className)
    {
        return new ClassLogger(sdkName, className);
    }

    public void logDebug(@NonNull final String tag, @NonNull final String message)
    {
        Log.d(tag, message);
    }
}
