/*
 * The profile methods callers use: load to begin loading and getInit for the Init values.
 */
package core.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.tracker.init.response.Init;

@AnyThread
public interface BaseProfileApi
{
    /**
     * Starts loading on a worker thread, once; the getters also start it.
     */
    void load();

    @NonNull
    Init getInit();
}
