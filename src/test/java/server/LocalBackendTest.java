package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.util.AppConstants;
import app.util.CryptoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The local backend's rules: paging, filtering, counting, the user store, kept feedback, pages. */
public class LocalBackendTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startServer() {
        backend = LocalBackend.start(0);
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    static HttpURLConnection open(String path) throws IOException {
        return (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
    }

    /** Posts encrypt(json) as the app's CryptoInterceptor does and decrypts the 200 reply. */
    static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = open(path);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(CryptoUtils.encrypt(json).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = JsonParser.parseString(CryptoUtils.decrypt(body)).getAsJsonObject();
        assertEquals(1, reply.get("code").getAsInt());
        return reply;
    }

    static JsonArray page(String path, String json) throws Exception {
        return post(path, json).getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("list");
    }

    static long count(String field, String value) {
        return backend.wallpapers().stream().filter(w -> w.get(field).getAsString().equals(value)).count();
    }

    @Test
    public void trendingPagesAllItemsByLikesAndStopsPastTheEnd() throws Exception {
        int total = backend.wallpapers().size();
        long lastLikes = Long.MAX_VALUE;
        int seen = 0;
        for (int page = 1; ; page++) {
            JsonArray items = page("/api/master/wallpaper", "{\"page\":" + page + ",\"page_size\":24}");
            assertEquals(Math.max(0, Math.min(24, total - seen)), items.size());
            for (JsonElement item : items) {
                long likes = item.getAsJsonObject().get("like_count").getAsLong();
                assertTrue(likes <= lastLikes);
                lastLikes = likes;
            }
            seen += items.size();
            if (items.size() == 0) {
                break;
            }
        }
        assertEquals(total, seen);
        assertTrue("the catalogue fills more than one page", total > 24);
    }

    @Test
    public void listsFilterByClassificationAndByTypeNumber() throws Exception {
        for (String key : new String[]{"Car", "Clock"}) {
            JsonArray items = page("/api/master/wallpaper", "{\"classification\":\"" + key + "\",\"page\":1,\"page_size\":24}");
            assertEquals(count("category", key), items.size());
            items.forEach(item -> assertEquals(key, item.getAsJsonObject().get("category").getAsString()));
        }
        for (int type = 1; type <= 3; type++) {
            int seen = 0;
            JsonArray items;
            for (int page = 1; (items = page("/api/master/wallpaperType",
                    "{\"type_number\":" + type + ",\"page\":" + page + ",\"page_size\":10}")).size() > 0; page++) {
                for (JsonElement item : items) {
                    assertEquals(type, item.getAsJsonObject().get("type").getAsInt());
                }
                seen += items.size();
            }
            assertEquals(count("type", String.valueOf(type)), seen);
        }
    }

    @Test
    public void classificationCountCountsTheCatalogue() throws Exception {
        JsonObject counts = post("/api/master/classificationCount", "").getAsJsonObject("data").getAsJsonObject("list");
        long sum = 0;
        for (String key : AppConstants.CLASSIFICATIONS) {
            assertEquals(count("category", key), counts.get(key).getAsLong());
            assertTrue(key + " has wallpapers", counts.get(key).getAsLong() > 0);
            sum += counts.get(key).getAsLong();
        }
        assertEquals(backend.wallpapers().size(), sum);
        assertEquals(count("type", "1"), counts.get("4k").getAsLong());
        assertEquals(count("type", "2"), counts.get("3d").getAsLong());
    }

    @Test
    public void storeUserKeepsOneUnpaidIdPerDeviceAndDeleteRemovesIt() throws Exception {
        JsonObject first = post("/api/user/storeUser", "{\"uuid\":\"device-a\",\"lang_code\":\"en\"}").getAsJsonObject("data");
        JsonObject again = post("/api/user/storeUser", "{\"uuid\":\"device-a\"}").getAsJsonObject("data");
        JsonObject other = post("/api/user/storeUser", "{\"uuid\":\"device-b\"}").getAsJsonObject("data");
        String uid = first.get("uid").getAsString();
        assertEquals(uid, again.get("uid").getAsString());
        assertNotEquals(uid, other.get("uid").getAsString());
        assertFalse(first.get("purchase").getAsBoolean());
        assertEquals(0, first.getAsJsonObject("system_config_new").get("is_post_sensors").getAsInt());

        backend.setPurchase(uid, true);
        assertTrue(post("/api/user/storeUser", "{\"uuid\":\"device-a\"}").getAsJsonObject("data").get("purchase").getAsBoolean());

        String delete = "{\"uid\":\"" + uid + "\"}";
        assertTrue(post("/api/user/deleteUser", delete).getAsJsonObject("data").get("deleted").getAsBoolean());
        assertFalse(backend.users().containsKey("device-a"));
        assertTrue(backend.users().containsKey("device-b"));
        assertFalse(post("/api/user/deleteUser", delete).getAsJsonObject("data").get("deleted").getAsBoolean());
    }

    @Test
    public void keepsFeedbackAndReportsAndServesTheAdConfig() throws Exception {
        post("/api/feedBack/index", "{\"uid\":\"u1\",\"content\":\"nice\",\"email\":\"a@b.c\",\"img_documents\":\"\"}");
        post("/api/common/reportData", "{\"model\":\"x\"}");
        assertEquals("nice", backend.feedback().get(backend.feedback().size() - 1).get("content").getAsString());
        assertEquals("x", backend.reports().get(backend.reports().size() - 1).get("model").getAsString());

        JsonObject placement = post("/api/master/getAdConfigNew", "{\"version_code\":\"1\",\"version_name\":\"1.0\"}")
                .getAsJsonObject("data").getAsJsonObject("placement");
        for (int i = 0; i <= 9; i++) {
            assertTrue("P" + i, placement.has("P" + i));
        }
    }

    @Test
    public void servesPlainPagesAndRefusesWhatItCannotRead() throws Exception {
        HttpURLConnection page = open("/api/webview/privacypolicy");
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        assertEquals(404, open("/wallpaper/none.png").getResponseCode());

        HttpURLConnection plain = open("/api/master/wallpaper");
        plain.setDoOutput(true);
        try (OutputStream out = plain.getOutputStream()) {
            out.write("{\"page\":1}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(400, plain.getResponseCode());
    }
}
