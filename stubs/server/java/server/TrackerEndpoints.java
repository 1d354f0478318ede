// Stand-in for the attribution tracker's service (smartlink, click and push token endpoints), under
// /tracker/ on the local backend. It answers from its own table and keeps what it was sent.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET  /tracker/smartlink?path=P       the deeplink of P from the table, with its click URLs; 404 if unknown
 * GET  /tracker/click?...              records the click
 * POST /tracker/push_token_add         {"device_id", "push_token", ...}: registers the device's token
 * POST /tracker/push_token_remove      {"device_id", ...}: unregisters the device
 */
public class TrackerEndpoints implements HttpHandler {
    /** Smartlink path to deeplink destination. */
    private static final Map<String, String> SMARTLINKS = new LinkedHashMap<>();

    static {
        SMARTLINKS.put("promo/summer", "jalridor://wallpaper/category/summer");
        SMARTLINKS.put("share/4k/101", "jalridor://wallpaper/preview/101");
    }

    /** The query of every click received, in order. */
    public final List<String> clicks = new ArrayList<>();
    /** Every push token add or remove received: "add device token" or "remove device". */
    public final List<String> pushRequests = new ArrayList<>();
    /** Device id to its registered push token. */
    public final Map<String, String> pushTokens = new LinkedHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (path.endsWith("/smartlink")) {
                String link = param(query, "path");
                String destination = SMARTLINKS.get(link);
                if (destination == null) {
                    send(exchange, 404, "{}");
                    return;
                }
                String click = "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/tracker/click?device_id={device_id}&type={type}&path=" + link;
                JSONObject answer = new JSONObject()
                    .put("deeplink", new JSONObject().put("destination", destination).put("path", link))
                    .put("app_link", new JSONObject().put("click_url", click))
                    .put("instant_app_app_link", new JSONObject().put("click_url", click + "&instant=1"));
                send(exchange, 200, answer.toString());
            } else if (path.endsWith("/click")) {
                synchronized (this) {
                    clicks.add(query == null ? "" : URLDecoder.decode(query, "UTF-8"));
                }
                send(exchange, 200, "{}");
            } else if (path.endsWith("/push_token_add") || path.endsWith("/push_token_remove")) {
                JSONObject body = new JSONObject(read(exchange.getRequestBody()));
                String deviceId = body.optString("device_id", "");
                synchronized (this) {
                    if (path.endsWith("_add")) {
                        pushTokens.put(deviceId, body.optString("push_token", ""));
                        pushRequests.add("add " + deviceId + " " + body.optString("push_token", ""));
                    } else {
                        pushTokens.remove(deviceId);
                        pushRequests.add("remove " + deviceId);
                    }
                }
                send(exchange, 200, "{}");
            } else {
                send(exchange, 404, "{}");
            }
        } catch (JSONException e) {
            send(exchange, 400, "{}");
        }
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
