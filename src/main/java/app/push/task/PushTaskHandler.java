package app.push.task;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.core.message.MessageData;
import app.push.common.PushComponent;

/**
 * Handles push operations within an internal task.
 */
@AnyThread
public interface PushTaskHandler
        extends PushComponent
{
    /**
     * Starts the push task handler.
     */
    void start();
    
    /**
     * Handles a discovered token add.
     *
     * @param pushMessage The push message.
     */
    @WorkerThread
    void handleTokenAdd( @NonNull MessageData pushMessage );
    
    /**
     * Handles a discovered token remove.
     *
     * @param pushMessage The push message.
     */
    @WorkerThread
    void handleTokenRemove( @NonNull MessageData pushMessage );
    
    /**
     * Handles a discovered push enabled value.
     *
     * @param enabled The enabled status.
     */
    @WorkerThread
    void setPushEnabled(
            final boolean enabled );
}
