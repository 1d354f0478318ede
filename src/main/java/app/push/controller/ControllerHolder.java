package app.push.controller;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

/**
 * Allows the controller to be set.
 */
@AnyThread
public interface ControllerHolder
{
    /**
     * Sets the controller.
     *
     * @param controller {@link PushController} or null.
     */
    void setController( @Nullable final PushController controller );
}
