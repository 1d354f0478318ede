/*
 * Each level writes through android.util.Log at verbose, debug or info, always with sdkName as the
 * tag and "className: message" as the text. Example: sdkName "Tracker" and className "Job" turn
 * debug("start") into a debug line tagged Tracker that reads "Job: start".
 */
package app.core.log;

import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Logs for one class of one SDK: the SDK name is the tag, the class name prefixes each message.
 */
@AnyThread
public final class ClassLogger
{
    @NonNull public final String sdkName;
    @NonNull public final String className;

    public ClassLogger(@NonNull final String sdkName, @NonNull final String className)
    {
        this.sdkName = sdkName;
        this.className = className;
    }

    public void trace(@NonNull final String message)
    {
        Log.v(sdkName, className + ": " + message);
    }

    public void debug(@NonNull final String message)
    {
        Log.d(sdkName, className + ": " + message);
    }

    public void info(@NonNull final String message)
    {
        Log.i(sdkName, className + ": " + message);
    }
}
