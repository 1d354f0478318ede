/*
 * Contract for holding payload configurations, either added one at a time or replaced as a list.
 * It also registers a lifecycle listener, reports keys, payload types and a sleep state, and sets
 * sleep for a named group.
 */
package app.payload;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.payload.internal.PayloadType;

import java.util.List;

@AnyThread
public interface PayloadManager
{
    void addConfig(@NonNull PayloadConfig payloadConfig);

    void setConfigs(@NonNull List<PayloadConfig> payloadConfigs);

    void setListener(@NonNull LifecycleListener lifecycleListener);

    @NonNull
    List<String> getKeys();

    @NonNull
    List<PayloadType> getPayloadTypes();

    boolean isSleep();

    void setSleep(@NonNull String groupName, boolean sleep);
}
