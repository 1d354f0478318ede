/*
 * Keeps the opt-out flag, install id and time, link flag and push state as entries of the given
 * Storage. It also folds update objects into two stored JSON strings: one merged object and a
 * history list. isSent and isAppPushDisabled both read only the push time. The JSON methods are
 * synchronized on this object, so a merge's read, change and write of both strings happen as one
 * step against the other JSON calls.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import core.json.JsonArray;
import core.storage.Storage;
import sdk.mobile.core.json.internal.JsonObject;

/**
 * Opt-out, install and push state and the merged updates, kept in the profile storage.
 */
@AnyThread
public final class UpdateStoreImpl
    implements UpdateStore
{
    @NonNull public final Storage storage;

    public UpdateStoreImpl(@NonNull final Storage storage)
    {
        this.storage = storage;
    }

    @WorkerThread
    @Override
    public void execute()
    {
    }

    @Override public void setOptedOut(final boolean value) { storage.setBoolean("opted_out", value); }
    @Override public boolean isOptedOut() { return storage.getBoolean("opted_out", false); }
    @Override public void setInstallId(@Nullable final String installId) { storage.setString("update.install_id", installId); }
    @Nullable @Override public String getInstallId() { return storage.getString("update.install_id", null); }
    @Override public void setLinked(final boolean isLinked) { storage.setBoolean("update.linked", isLinked); }
    @Override public boolean isLinked() { return storage.getBoolean("update.linked", false); }
    @Override public void setInstallTime(final long installTime) { storage.setLong("update.install_time", installTime); }
    /** Whether a push token add or remove has been queued since push was last reset. */
    @Override public boolean isSent() { return !isAppPushDisabled(); }

    /**
     * Every update merged so far, oldest first.
     */
    @Override
    public synchronized JsonArray getJsonArray()
    {
        // History is stored as an object holding the array under "items", so an empty store reads
        // from "{}".
        return JsonObject.fromString(storage.getString("update.history", "{}")).getJsonArray("items", true);
    }

    /**
     * The updates merged into one object; a later value of a key wins.
     */
    @NonNull
    @Override
    public synchronized JsonObject getJsonObject()
    {
        // With no merge yet, this parses "{}" into an empty object.
        return JsonObject.fromString(storage.getString("update.merged", "{}"));
    }

    @Override
    public synchronized void mergeJson(@NonNull final JsonObject json)
    {
        // Works on a fresh parse of the stored string, so nothing in storage changes until the
        // write below.
        final JsonObject merged = getJsonObject();
        try {
            final JSONObject update = new JSONObject(json.toString());
            // Only top-level keys are copied, and each replaces the old value whole:
            // {"a":1,"b":{"x":1}} merged with {"b":{"y":2}} gives {"a":1,"b":{"y":2}}.
            for (final Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                merged.json.put(key, update.get(key));
            }
        } catch (JSONException e) {
            // A parse or put failure returns before either write, so the merged object and the
            // history both stay as they were.
            return;
        }
        storage.setString("update.merged", merged.toString());
        final JsonArray history = getJsonArray();
        // The history gets a copy of the update as passed, not the merged result, so it holds one
        // entry per successful merge.
        history.addJsonObject(JsonObject.fromString(json.toString()), true);
        final JsonObject historyHolder = JsonObject.build();
        historyHolder.setJsonArray("items", history);
        storage.setString("update.history", historyHolder.toString());
    }

    @Nullable @Override public String getPushToken() { return storage.getString("update.push_token", null); }
    @Override public void setPushToken(@Nullable final String pushToken) { storage.setString("update.push_token", pushToken); }
    /**
     * Unlike the other flags, this one defaults to true when never written.
     */
    @Override public boolean isPushEnabled() { return storage.getBoolean("update.push_enabled", true); }
    @Override public void setPushEnabled(final boolean pushEnabled) { storage.setBoolean("update.push_enabled", pushEnabled); }
    /** True while no push token add or remove has been queued since push was reset (push time 0). */
    @Override public boolean isAppPushDisabled() { return storage.getLong("update.push_time", 0) == 0; }
    @Override public void setPushTimeMillis(final long pushTimeMillis) { storage.setLong("update.push_time", pushTimeMillis); }
}
