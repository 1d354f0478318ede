package app.push.receiver;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

/**
 * Allows the receiver to be set.
 */
@AnyThread
public interface ReceiverHolder
{
    /**
     * Sets the receiver, which can be null.
     *
     * @param receiver Nullable receiver.
     */
    void setReceiver( @Nullable final PushReceiver receiver );
}
