/*
 * Holds one tracker request and moves it in two ways: toJson and fromJson turn it to and from the
 * JSON kept in a persisted queue, and transmit sends it over HttpURLConnection. The choice between
 * GET and POST rests only on whether data is null. The target is url when it is set, otherwise the
 * type's own URL. transmit never throws: connection, stream and runtime failures all come back as
 * an unsuccessful NetworkResponse with an empty body. The connection is always disconnected before
 * transmit returns.
 */
package sdk.mobile.tracker.payload.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.tracker.payload.internal.PayloadType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sdk.mobile.core.json.internal.JsonElement;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.network.internal.NetworkResponse;

/**
 * A tracker request over HTTP: a GET of its Uri (the type's URL when none is given), or, when it carries
 * data, a POST of that data as JSON.
 */
@AnyThread
public class Payload
    implements PayloadApi
{
    /**
     * Names the request kind. toJson writes its key, and fromJson maps that key back, dropping
     * entries whose key is not recognised.
     */
    @NonNull public final PayloadType type;
    public final long timestamp;
    public final long startCount;
    public final long created;
    /**
     * Null makes transmit fall back to type.getUrl().
     */
    @Nullable public final Uri url;
    /**
     * Null makes transmit send a GET with no body; any object, even an empty one, makes it a POST.
     */
    @Nullable public final JsonObject data;

    public Payload(@NonNull final PayloadType type, final long timestamp, final long startCount, final long created,
                   @Nullable final Uri url, @Nullable final JsonObject data)
    {
        this.type = type;
        this.timestamp = timestamp;
        this.startCount = startCount;
        this.created = created;
        this.url = url;
        this.data = data;
    }

    /**
     * Leaves data null, and that is what makes transmit issue a GET.
     */
    @NonNull
    public static PayloadApi buildGet(@NonNull final PayloadType type, final long timestamp, final long startCount,
                                      final long created, @NonNull final Uri url)
    {
        return new Payload(type, timestamp, startCount, created, url, null);
    }

    /**
     * The payload kept by toJson, or null if its type is unknown.
     */
    @Nullable
    public static Payload fromJson(@NonNull final JsonObject json)
    {
        // A type key that fromKeyNullable does not recognise gives null, and the whole entry is
        // dropped.
        final PayloadType type = PayloadType.fromKeyNullable(json.getString("type", null));
        if (type == null) {
            return null;
        }
        final String url = json.getString("url", null);
        // Missing numbers read as 0. The false flag lets a missing data key come back as null, so
        // a GET stays a GET after reloading.
        return new Payload(type, json.getLong("timestamp", 0), json.getLong("start_count", 0), json.getLong("created", 0),
            url == null ? null : Uri.parse(url), json.getJsonObject("data", false));
    }

    @NonNull
    @Override
    public JsonObject toJson()
    {
        final JsonObject json = JsonObject.build();
        json.setString("type", type.key);
        json.setLong("timestamp", timestamp);
        json.setLong("start_count", startCount);
        json.setLong("created", created);
        // Omitting the key rather than writing null is what lets fromJson restore a null url.
        if (url != null) {
            json.setString("url", url.toString());
        }
        if (data != null) {
            json.setJsonObject("data", data);
        }
        return json;
    }

    @WorkerThread
    @NonNull
    @Override
    public NetworkResponse transmit(@NonNull final Context context, final int attempt, final long timeoutMillis)
    {
        HttpURLConnection connection = null;
        try {
            // String.valueOf bridges the Uri and whatever getUrl returns. Text that is not a valid
            // URL throws MalformedURLException, an IOException that is handled below.
            connection = (HttpURLConnection) new URL(String.valueOf(url != null ? url : type.getUrl())).openConnection();
            // The cast keeps values up to Integer.MAX_VALUE. Larger ones wrap, and a negative
            // result makes these setters throw IllegalArgumentException, which the catch turns
            // into a failure. A timeout of 0 means wait without limit.
            connection.setConnectTimeout((int) timeoutMillis);
            connection.setReadTimeout((int) timeoutMillis);
            // Without this branch the connection keeps its default GET method.
            if (data != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // Closing the stream here finishes the body before getResponseCode waits for the
                // answer.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Blocks until the status line arrives or the read timeout fires. A timeout throws and
            // is caught below.
            final int code = connection.getResponseCode();
            // Only 2xx counts as success: 204 succeeds, while 301 or 404 fail.
            final boolean success = code >= 200 && code < 300;
            // A non-2xx body comes from the error stream, which can be null when the server sent
            // no body; read turns that null into an empty string.
            return new NetworkResponse(success, new JsonElement(read(success ? connection.getInputStream() : connection.getErrorStream())));
        } catch (IOException | RuntimeException e) {
            return new NetworkResponse(false, new JsonElement(""));
        } finally {
            // connection stays null if the URL could not be built, and then disconnect is skipped.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @NonNull
    private static String read(@Nullable final InputStream in) throws IOException
    {
        if (in == null) {
            return "";
        }
        // Closes whichever stream the caller handed in, success or error.
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. It never returns 0 here because the buffer
            // is not empty, so the > 0 test stops the loop exactly at the end.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are collected, keeps a multi-byte UTF-8 character
            // intact when it spans two 4096-byte chunks.
            return out.toString("UTF-8");
        }
    }
}
