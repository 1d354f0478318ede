/*
 * Stores payload JSON in a named private SharedPreferences file and sends it through the
 * TaskManager's IO queue. The object lock guards each read-change-write of the stored list. A
 * separate sendLock lets only one send loop run at a time, because several scheduled sends can
 * land on different IO threads. The network transmit runs outside the object lock, so add never
 * waits on a send.
 */
package app.queue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.internal.TaskQueue;

import core.json.JsonArray;
import app.sdk.core.task.manager.internal.TaskManager;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.payload.internal.Payload;
import sdk.mobile.tracker.payload.internal.PayloadApi;

/**
 * A persisted queue of payloads that sends itself: each add (and the creation) starts sending on an IO
 * thread, oldest first, each removed once sent. A failed send stops the round; the payload stays for the
 * next one. At most limit payloads are kept; the oldest go first.
 */
@AnyThread
public final class Queue
{
    public static final long SEND_TIMEOUT_MILLIS = 30000;

    @NonNull public final Context context;
    @NonNull public final TaskManager taskManager;
    @NonNull public final String name;
    public final int limit;
    @NonNull public final SharedPreferences preferences;
    @NonNull private final Object sendLock = new Object();

    public Queue(@NonNull final Context context, @NonNull final TaskManager taskManager, @NonNull final String name,
                 final int limit)
    {
        this.context = context;
        this.taskManager = taskManager;
        this.name = name;
        this.limit = limit;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void add(@NonNull final PayloadApi payload)
    {
        synchronized (this) {
            final JsonArray items = read();
            items.addJsonObject(payload.toJson(), true);
            // Trims from the front. With limit 3 and three stored, a fourth add briefly makes four
            // and the oldest is removed; limit 0 keeps nothing.
            while (items.length() > limit) {
                items.json.remove(0);
            }
            write(items);
        }
        // Scheduled after the lock is released, so the send thread reads a list that already holds
        // the new item.
        sendLater();
    }

    public void sendLater()
    {
        taskManager.schedule(TaskQueue.IO, this::send, 0);
    }

    @WorkerThread
    public void send()
    {
        synchronized (sendLock) {
            while (true) {
                final JsonObject first;
                synchronized (this) {
                    final JsonArray items = read();
                    if (items.length() == 0) {
                        return;
                    }
                    first = items.getJsonObject(0, true);
                }
                // An item that fromJson cannot turn into a Payload skips the transmit and is
                // removed below, just like a sent one.
                final Payload payload = Payload.fromJson(first);
                if (payload != null && !payload.transmit(context, 1, SEND_TIMEOUT_MILLIS).isSuccess()) {
                    // The failed payload stays at the head, and the loop ends until the next add
                    // or a new queue for this name schedules another round.
                    return;
                }
                synchronized (this) {
                    final JsonArray items = read();
                    // Removes the head only if it is still the payload just sent. An add that
                    // trimmed past the limit during the transmit may have dropped it, and the new
                    // head must not be lost unsent.
                    if (items.length() > 0 && String.valueOf(items.getJsonObject(0, true)).equals(first.toString())) {
                        items.json.remove(0);
                        write(items);
                    }
                }
            }
        }
    }

    @NonNull
    private JsonArray read()
    {
        // The whole list is one preference string, an object with the array under "items", so each
        // change rewrites all of it.
        return JsonObject.fromString(preferences.getString("items", "{}")).getJsonArray("items", true);
    }

    private void write(@NonNull final JsonArray items)
    {
        final JsonObject json = JsonObject.build();
        json.setJsonArray("items", items);
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // read already sees this list.
        preferences.edit().putString("items", json.toString()).apply();
    }
}
