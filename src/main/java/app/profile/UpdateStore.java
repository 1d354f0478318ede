/*
 * State contract that extends Task. It covers an opt-out flag, the install id and install time,
 * link status, a sent flag, a push token and push settings, and stored JSON that can be read as an
 * array or an object and merged into. ProfileLoader backs it with UpdateStoreImpl and passes it to
 * ProfileMigrator.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.json.JsonArray;
import sdk.mobile.core.json.internal.JsonObject;

@AnyThread
public interface UpdateStore
        extends Task
{
    void setOptedOut(final boolean value);

    boolean isOptedOut();

    void setInstallId(@Nullable final String installId);

    @Nullable
    String getInstallId();

    void setLinked(final boolean isLinked);

    boolean isLinked();

    JsonArray getJsonArray();

    @NonNull
    JsonObject getJsonObject();

    void mergeJson(@NonNull final JsonObject json);

    void setInstallTime(final long installTime);

    boolean isSent();

    @Nullable
    String getPushToken();

    void setPushToken(@Nullable final String pushToken);

    boolean isPushEnabled();

    void setPushEnabled(final boolean pushEnabled);

    boolean isAppPushDisabled();

    void setPushTimeMillis(final long pushTimeMillis);
}
