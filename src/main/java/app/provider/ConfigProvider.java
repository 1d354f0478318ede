/*
 * Supplies a configuration as a non-null JSON object on demand.
 */
package app.provider;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;

@AnyThread
public interface ConfigProvider {
    @NonNull JsonObject getConfig();
}
