/*
 * Sits in an OkHttp chain. At level BODY, each exchange becomes a sequence of listener messages
 * under the tag OkHttp: request line, headers and body, then status with elapsed time, headers and
 * body. The level is read once per call, so setLevel affects only requests that start afterwards.
 */
package com.jalridor.wallpaper.api;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each request and response (line, headers, body) to a listener unless its level is NONE. Bodies
 * are read from copies, so the call still gets them whole.
 */
public class MyHttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    public enum Level { NONE, BODY }

    public interface Listener {
        void log(String tag, String message);
    }

    private final Listener listener;
    /**
     * Starts at NONE, so nothing is logged until setLevel(BODY) is called.
     */
    private volatile Level level = Level.NONE;

    public MyHttpLoggingInterceptor(Listener listener) {
        this.listener = listener;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            // At NONE the request passes on untouched and no timing is taken.
            return chain.proceed(request);
        }
        listener.log(TAG, "--> " + request.method() + " " + request.url());
        listener.log(TAG, request.headers().toString());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is serialized into a separate buffer and decoded as UTF-8 whatever its
            // content type; the request sent on is unchanged.
            requestBody.writeTo(buffer);
            listener.log(TAG, buffer.readString(UTF8));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds to whole milliseconds, truncated: 2,499,999 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        listener.log(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        listener.log(TAG, response.headers().toString());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Pulls the entire response body into memory. The clone is what gets read, so the
            // original buffer stays full for the caller.
            source.request(Long.MAX_VALUE);
            listener.log(TAG, source.buffer().clone().readString(UTF8));
        }
        return response;
    }
}
