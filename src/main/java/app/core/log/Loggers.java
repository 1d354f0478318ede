/*
 * Returns a new Logger on each call; instances hold no state, so any one will do.
 */
package app.core.log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class Loggers
{
    @NonNull
    public static Logger create()
    {
        return new Logger();
    }
}
