package app.diagnostic;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.log.ClassLogger;
import app.core.log.Logger;
import app.core.log.Loggers;

/**
 * Diagnostic logger related code.
 */
@AnyThread
public final class DiagnosticLog
{
    /**
     * Diagnostic logger, null until first requested.
     */
    @Nullable
    public static volatile Logger logger;
    
    /**
     * The lock for synchronizing on.
     */
    @NonNull
    public static final Object lock = new Object();
    
    /**
     * Gets the diagnostic logger, creating it on first use.
     *
     * @return The {@link Logger}.
     */
    @NonNull
    public static Logger getLogger()
    {
        // Read the shared field once into a local so the null check and the return use the same
        // value.
        Logger localLogger = logger;
        
        if ( localLogger == null ) {
            synchronized ( lock ) {
                // Check again under the lock: another thread may have created the logger after the
                // unlocked check, and only the thread that finds it still null creates one.
                localLogger = logger;
                
                if ( localLogger == null ) {
                    localLogger = Loggers.create();
                    logger = localLogger;
                }
            }
        }
        
        return localLogger;
    }
    
    /**
     * Log info with a prepended SDK signature.
     *
     * @param log     {@link ClassLogger} for logging.
     * @param message The message.
     */
    public static void logInfo(
            @NonNull final ClassLogger log,
            @NonNull final String message )
    {
        // Both log methods add the same fixed prefix, so keep them in step.
        log.info( "Kochava Diagnostic - " + message );
    }
    
    /**
     * Log debug with a prepended SDK signature.
     *
     * @param log     {@link ClassLogger} for logging.
     * @param message The message.
     */
    public static void logDebug(
            @NonNull final ClassLogger log,
            @NonNull final String message )
    {
        log.debug( "Kochava Diagnostic - " + message );
    }
}
