package app.push.receiver;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.core.message.MessageData;
import app.push.common.PushComponent;

/**
 * Receives push messages.
 */
@AnyThread
public interface PushReceiver
        extends PushComponent
{
    /**
     * Called when a push message is received.
     *
     * @param pushMessage The push message.
     */
    @WorkerThread
    void onPushMessage( @NonNull final MessageData pushMessage );
}
