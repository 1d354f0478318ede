/*
 * resolve swaps only the scheme, host and port of URLs whose host ends in ".example". INTERCEPTOR
 * runs resolve on every OkHttp request, so ImageLoader's Glide URLs and HTTP calls follow the same
 * property.
 */
package app.network;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one setting that points the hosts the code names (*.example) at another server: the system
 * property "wallpaper.server", a base URL such as http://127.0.0.1:8080. Unset, URLs stay as given.
 */
public class Hosts {
    public static final String PROPERTY = "wallpaper.server";

    /** Routes every OkHttp request through resolve. */
    public static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        String url = resolve(request.url().toString());
        return chain.proceed(request.newBuilder().url(url).build());
    };

    public static String resolve(String url) {
        // Read on every call, so a change applies to the next URL.
        String server = System.getProperty(PROPERTY);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (server == null || server.isEmpty() || parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        // Example: with the property set to an http server on port 8080, an https URL on host
        // img.example keeps its path and query but takes http, the server's host and port 8080. A
        // server without a port gets its scheme's default.
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
