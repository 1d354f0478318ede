/*
 * Keeps one shared OkHttpClient, built lazily by init or initClient, and posts JSON through it
 * asynchronously. Each request passes the logging interceptor, CryptoInterceptor and
 * Hosts.INTERCEPTOR in that order. initClient has to run first, since postJson uses client
 * directly.
 */
package app.network;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.jalridor.wallpaper.api.MyHttpLoggingInterceptor;

import app.util.Logger;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiClient {
    public static OkHttpClient client;
    public static String logTag = "f.j.b.l.f";

    /**
     * Sends postJson as an application/json POST; the callback runs on an OkHttp worker thread,
     * not the main thread.
     */
    public static void postJson(String url, String postJson, Callback callback) {
        MediaType JSON = MediaType.get("application/json");
        RequestBody requestBody = RequestBody.create(JSON, postJson);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.removeHeader("User-Agent");
        requestBuilder.removeHeader("X-Forwarded-For");
        requestBuilder.post(requestBody);
        Request build = requestBuilder.build();
        client.newCall(build).enqueue(callback);
    }

    public static void init(Context context) {
        initClient(context);
    }

    public static String getUserAgent(Context context) {
        String userAgent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if ((c <= 31) || (c >= 127)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void initClient(Context context) {
        // Only the first call builds the client; later calls keep the existing one.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            MyHttpLoggingInterceptor logging = new MyHttpLoggingInterceptor(
                    (tag, message) -> log(tag + "*********************" + message));
            logging.setLevel(MyHttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
            builder.addInterceptor(new CryptoInterceptor());
            builder.addInterceptor(Hosts.INTERCEPTOR);
            client = builder.build();
            getUserAgent(context);
        }
    }

    public static void log(String message) {
        Logger.log(logTag, message);
    }
}
