package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import app.resources.ResourceUnpacker;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each type's package, downloaded from its catalogue URL, unpacks through the app's ResourceUnpacker. */
public class PackageTest {
    private static LocalBackend backend;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        backend = LocalBackend.start(0);
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    private byte[] get(String url, String type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + URI.create(url).getPath()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith(type));
        byte[] body = connection.getInputStream().readAllBytes();
        assertEquals(body.length, connection.getContentLengthLong());
        return body;
    }

    /** Downloads and unpacks the first wallpaper of the type; answers the files under the target as sorted paths. */
    private TreeSet<String> unpack(int type, File target) throws IOException {
        JsonObject wallpaper = backend.wallpapers().stream().filter(w -> w.get("type").getAsInt() == type).findFirst().get();
        String url = wallpaper.get("package_url_cdn").getAsString();
        File dat = new File(temp.getRoot(), url.substring(url.lastIndexOf('/') + 1));
        Files.write(dat.toPath(), get(url, "application/octet-stream"));
        File cache = temp.newFolder();
        Context context = new ContextWrapper(null) {
            @Override
            public File getCacheDir() {
                return cache;
            }
        };
        assertTrue(ResourceUnpacker.unpack(context, dat.getPath(), wallpaper.get("id").getAsString(), target.getPath(), null));
        TreeSet<String> files = new TreeSet<>();
        Files.walk(target.toPath()).filter(Files::isRegularFile).forEach(p -> files.add(target.toPath().relativize(p).toString()));
        return files;
    }

    @Test
    public void eachTypeUnpacksToItsLayout() throws IOException {
        Map<Integer, File> targets = new HashMap<>();
        for (int type = 1; type <= 4; type++) {
            targets.put(type, temp.newFolder("type" + type));
        }
        TreeSet<String> image = unpack(1, targets.get(1));
        assertEquals(1, image.size());
        assertTrue(ImageIO.read(new File(targets.get(1), image.first())).getHeight() > 0);

        assertEquals(new TreeSet<>(Arrays.asList("res/l1.png", "res/l2.png", "res/l3.png")), unpack(2, targets.get(2)));
        for (String layer : new String[]{"l1", "l2", "l3"}) {
            java.awt.image.BufferedImage picture = ImageIO.read(new File(targets.get(2), "res/" + layer + ".png"));
            assertTrue(picture.getWidth() >= 65 && picture.getHeight() >= 65);
        }

        TreeSet<String> video = unpack(3, targets.get(3));
        assertEquals(1, video.size());
        byte[] head = Arrays.copyOfRange(Files.readAllBytes(new File(targets.get(3), video.first()).toPath()), 4, 8);
        assertArrayEquals("ftyp".getBytes(), head);

        assertEquals(new TreeSet<>(Arrays.asList("res/bg.png", "res/clockDial.png", "res/hourImg.png", "res/minImg.png",
                "res/secImg.png")), unpack(4, targets.get(4)));
    }

    @Test
    public void previewPicturesAreServed() throws IOException {
        for (JsonObject wallpaper : backend.wallpapers()) {
            byte[] picture = get(wallpaper.get("preview_img_cdn").getAsString(), "image/png");
            assertTrue(ImageIO.read(new java.io.ByteArrayInputStream(picture)).getWidth() > 0);
        }
    }
}
