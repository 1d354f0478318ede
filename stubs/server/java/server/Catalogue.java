/*
 * Loads data/catalogue.json once in the constructor, keeps its items in order, and builds every
 * response body up front: each item's preview bytes and its .dat package go into one map keyed by
 * URL path, so media() is only a lookup, and a missing data file makes construction fail with an
 * IOException. page() filters, optionally sorts, then slices a 1-based page with defaults page 1
 * and size 24, so page 2 of size 24 skips the first 24 items. counts() tallies the same list by
 * category and by type.
 */
package server;

import app.resources.ResourceUnpacker;
import app.resources.StreamCipher;
import app.util.AppConstants;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the backend's wallpaper store and its media host (media-cdn.example): the catalogue
 * in data/catalogue.json, paged, filtered and counted, and every file its URLs name. A URL path
 * /wallpaper/NAME serves data file NAME; a package URL serves the .dat package built at start from
 * plain files in the format app.resources reads: bytes XOR 0xFF of a zip encrypted with
 * ResourceUnpacker.getPassword(id) holding res.zip, an unencrypted zip laid out per type (type 1:
 * the item's picture; types 2-4: "layouts" in the catalogue).
 */
class Catalogue {
    record Media(String type, byte[] bytes) {
    }

    private final List<JsonObject> wallpapers = new ArrayList<>();
    private final Map<String, Media> media = new HashMap<>();

    Catalogue() throws IOException {
        JsonObject data = JsonParser.parseString(text("catalogue.json")).getAsJsonObject();
        JsonObject layouts = data.getAsJsonObject("layouts");
        for (JsonElement element : data.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            wallpapers.add(wallpaper);
            String picture = dataFile(wallpaper.get("preview_img_cdn").getAsString());
            media.put(path(wallpaper.get("preview_img_cdn").getAsString()), file(picture));
            Map<String, String> layout = new LinkedHashMap<>();
            int type = wallpaper.get("type").getAsInt();
            if (type == 1) {
                layout.put(picture.substring(picture.lastIndexOf('/') + 1), picture);
            } else {
                layouts.getAsJsonObject(String.valueOf(type)).entrySet()
                        .forEach(e -> layout.put(e.getKey(), e.getValue().getAsString()));
            }
            byte[] dat = buildPackage(wallpaper.get("id").getAsString(), layout);
            media.put(path(wallpaper.get("package_url_cdn").getAsString()), new Media("application/octet-stream", dat));
        }
        media.put("/api/webview/privacypolicy", file("web/privacypolicy.html"));
        media.put("/api/webview/termsofservice", file("web/termsofservice.html"));
    }

    List<JsonObject> wallpapers() {
        return Collections.unmodifiableList(wallpapers);
    }

    Media media(String path) {
        return media.get(path);
    }

    /** One page {list: {list: [...]}} of the items that pass, in the given order (null = catalogue order). */
    JsonObject page(JsonObject request, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        int page = request.has("page") ? request.get("page").getAsInt() : 1;
        int size = request.has("page_size") ? request.get("page_size").getAsInt() : 24;
        List<JsonObject> items = wallpapers.stream().filter(filter).collect(Collectors.toList());
        if (order != null) {
            items.sort(order);
        }
        JsonArray list = new JsonArray();
        items.stream().skip((long) (page - 1) * size).limit(size).forEach(list::add);
        JsonObject inner = new JsonObject();
        inner.add("list", list);
        JsonObject outer = new JsonObject();
        outer.add("list", inner);
        return outer;
    }

    /** {list: {each classification: items in it, "4k": type-1 items, "3d": type-2 items}}. */
    JsonObject counts() {
        JsonObject counts = new JsonObject();
        for (String key : AppConstants.CLASSIFICATIONS) {
            counts.addProperty(key, wallpapers.stream().filter(w -> key.equals(w.get("category").getAsString())).count());
        }
        counts.addProperty("4k", wallpapers.stream().filter(w -> w.get("type").getAsInt() == 1).count());
        counts.addProperty("3d", wallpapers.stream().filter(w -> w.get("type").getAsInt() == 2).count());
        JsonObject data = new JsonObject();
        data.add("list", counts);
        return data;
    }

    static byte[] buildPackage(String id, Map<String, String> layout) throws IOException {
        ByteArrayOutputStream inner = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(inner)) {
            for (Map.Entry<String, String> entry : layout.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(bytes(entry.getValue()));
                zip.closeEntry();
            }
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        parameters.setFileNameInZip("res.zip");
        ByteArrayOutputStream outer = new ByteArrayOutputStream();
        char[] password = ResourceUnpacker.getPassword(id).toCharArray();
        try (net.lingala.zip4j.io.outputstream.ZipOutputStream zip =
                     new net.lingala.zip4j.io.outputstream.ZipOutputStream(outer, password)) {
            zip.putNextEntry(parameters);
            zip.write(inner.toByteArray());
            zip.closeEntry();
        }
        ByteArrayOutputStream dat = new ByteArrayOutputStream();
        StreamCipher.process(new ByteArrayInputStream(outer.toByteArray()), dat);
        return dat.toByteArray();
    }

    static String text(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    static byte[] bytes(String name) throws IOException {
        try (InputStream in = Catalogue.class.getResourceAsStream("/server/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return in.readAllBytes();
        }
    }

    private static Media file(String name) throws IOException {
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".webp") ? "image/webp" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        return new Media(type, bytes(name));
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    private static String dataFile(String url) {
        return path(url).substring("/wallpaper/".length());
    }
}
