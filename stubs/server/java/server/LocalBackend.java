package server;

import app.network.Hosts;
import app.util.CryptoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend hosts service.example, api.example, app.example and
 * media-cdn.example: one HTTP server on 127.0.0.1 that answers by path alone.
 * <p>
 * The encrypted API (POST, body = CryptoUtils.encrypt(json), or encrypt("") without a body) answers
 * 200 with CryptoUtils.encrypt({code:1, msg, data}); a request it cannot read gets 400 in plain
 * text. The web pages and media (previews, .dat packages) are plain GETs; see {@link Catalogue}.
 * <p>
 * {@link #start} sets the system property {@link Hosts#PROPERTY} ("wallpaper.server") to
 * {@link #baseUrl()}, so the app's hosts reach this server; {@link #stop} clears it again. Call stop
 * when done: the server's dispatcher thread keeps a JVM alive.
 */
public class LocalBackend {
    /** Answers one encrypted endpoint: the request JSON in, the reply's data out (null for none). */
    interface Api {
        JsonElement answer(JsonObject request) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalogue catalogue;
    private final JsonObject adConfig;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    public final TrackerEndpoints tracker = new TrackerEndpoints();

    /** Starts the server on the port (0 = a free one) of the loopback address. */
    public static LocalBackend start(int port) {
        LocalBackend backend;
        try {
            backend = new LocalBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.server.start();
        System.setProperty(Hosts.PROPERTY, backend.baseUrl());
        return backend;
    }

    private LocalBackend(int port) throws IOException {
        catalogue = new Catalogue();
        adConfig = JsonParser.parseString(Catalogue.text("ad_config.json")).getAsJsonObject();
        // Without TCP_NODELAY each small reply waits ~40 ms for a delayed ACK; read once, at the first server.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "local-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);

        api("/api/common/reportData", request -> {
            reports.add(request);
            return null;
        });
        api("/api/user/storeUser", this::storeUser);
        api("/api/master/getAdConfigNew", request -> adConfig);
        api("/api/feedBack/index", request -> {
            feedback.add(request);
            return null;
        });
        api("/api/user/deleteUser", this::deleteUser);
        api("/api/master/wallpaper", request -> request.has("classification")
                ? catalogue.page(request, w -> w.get("category").equals(request.get("classification")), null)
                : catalogue.page(request, w -> true,
                Comparator.comparingLong((JsonObject w) -> w.get("like_count").getAsLong()).reversed()));
        api("/api/master/wallpaperType", request -> catalogue.page(request,
                w -> !request.has("type_number") || w.get("type").getAsInt() == request.get("type_number").getAsInt(), null));
        api("/api/master/classificationCount", request -> catalogue.counts());
        server.createContext("/", this::serveFile);
        // Registration point: other handlers join here, one line each, e.g. server.createContext("/x", new XHandler());
        server.createContext("/tracker/", tracker);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (baseUrl().equals(System.getProperty(Hosts.PROPERTY))) {
            System.clearProperty(Hosts.PROPERTY);
        }
    }

    /** The users by device uuid; each value is the UserStoreBean JSON storeUser answers. */
    public Map<String, JsonObject> users() {
        return Collections.unmodifiableMap(users);
    }

    /** The feedback requests received, in order. */
    public List<JsonObject> feedback() {
        return Collections.unmodifiableList(feedback);
    }

    /** The device reports received, in order. */
    public List<JsonObject> reports() {
        return Collections.unmodifiableList(reports);
    }

    /** The ad config getAdConfigNew answers (the AdBean JSON); a test may change it in place. */
    public JsonObject adConfig() {
        return adConfig;
    }

    /** The catalogue's items (WallpaperDataBean JSON), in catalogue order. */
    public List<JsonObject> wallpapers() {
        return catalogue.wallpapers();
    }

    private JsonObject storeUser(JsonObject request) {
        return users.computeIfAbsent(request.get("uuid").getAsString(), uuid -> {
            JsonObject user = new JsonObject();
            user.addProperty("uid", UUID.randomUUID().toString());
            user.addProperty("purchase", false);
            user.add("c_code", request.has("country_code") ? request.get("country_code") : JsonNull.INSTANCE);
            user.add("system_config", new JsonArray());
            JsonObject config = new JsonObject();
            config.addProperty("is_flurry", 0);
            config.addProperty("is_post_sensors", 0);
            user.add("system_config_new", config);
            user.addProperty("app_is_deeplink", 0);
            return user;
        });
    }

    private JsonObject deleteUser(JsonObject request) {
        String uid = request.get("uid").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("deleted", users.values().removeIf(u -> u.get("uid").getAsString().equals(uid)));
        return data;
    }

    private void api(String path, Api api) {
        server.createContext(path, exchange -> {
            byte[] reply;
            try {
                String plain = CryptoUtils.decrypt(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject request = plain.isEmpty() ? new JsonObject() : JsonParser.parseString(plain).getAsJsonObject();
                JsonElement data = api.answer(request);
                JsonObject body = new JsonObject();
                body.addProperty("code", 1);
                body.addProperty("msg", "success");
                body.add("data", data == null ? JsonNull.INSTANCE : data);
                reply = CryptoUtils.encrypt(body.toString()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                send(exchange, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "text/plain; charset=utf-8", reply);
        });
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Catalogue.Media media = catalogue.media(exchange.getRequestURI().getPath());
        if (media == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, media.type(), media.bytes());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
