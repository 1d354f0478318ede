package com.jalridor.wallpaper.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import app.ads.AdManager;
import app.network.Hosts;
import app.util.Prefs;
import app.shared.core.event.WallpaperCollectEvent;
import app.shared.core.event.WallpaperUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.resources.ResourceUnpacker;

/**
 * Test helper: a loopback server for preview pictures and resource packages (built here in the format
 * app.resources reads), placeholder pictures, waiting on the main looper, and screen PNGs.
 */
public final class PreviewFixture {
    public static final Map<String, byte[]> files = new LinkedHashMap<>();
    private static HttpServer server;

    /**
     * Prefs keeps the preferences of the first test's application in a static; each test starts from its own
     * application's, and the ad counters are read again from them.
     */
    public static void freshPrefs() {
        ReflectionHelpers.setStaticField(Prefs.class, "instance", null);
        AdManager.init(RuntimeEnvironment.getApplication(), MyApp.getGson());
    }

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                byte[] body = files.get(ex.getRequestURI().getPath());
                ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    if (body != null) os.write(body);
                }
            });
            server.start();
        }
        System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a preview screen for the bean as the lists do (extras "wallpaper" and "position"). */
    public static <T extends BasePreViewActivity> T open(Class<T> cls, WallpaperDataBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("wallpaper", bean).putExtra("position", 2);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A click, then the main looper runs (ButterKnife's debouncing drops a click until it has). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the events the preview posts for the lists. */
    public static class Events {
        public final List<Object> got = new ArrayList<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void collect(WallpaperCollectEvent e) {
            got.add(e);
        }

        @Subscribe
        public void update(WallpaperUpdateEvent e) {
            got.add(e);
        }
    }

    /** Destroys the screens opened, so that none stays registered on the EventBus after its test. */
    public static void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        if (events != null) EventBus.getDefault().unregister(events);
        events = null;
    }

    private static Events events;

    public static Events events() {
        return events = new Events();
    }

    /** A wallpaper whose preview picture and package the server holds. */
    public static WallpaperDataBean bean(String id, int type, Map<String, byte[]> inner) throws Exception {
        WallpaperDataBean b = new WallpaperDataBean();
        b.id = id;
        b.type = type;
        b.category = "Test";
        b.like_count = 5;
        b.preview_img_cdn = "https://media-cdn.example/wallpaper/preview_" + id + ".png";
        b.package_url_cdn = "https://media-cdn.example/wallpaper/output_" + id + "_1.dat";
        int[] colours = {0xFF3366CC, 0xFF2E9E5B, 0xFF8E44AD, 0xFFD35400, 0xFF555555};
        files.put("/wallpaper/preview_" + id + ".png", png(90, 160, colours[(type - 1) % 5], 0xFFFFCC00));
        if (inner != null) files.put("/wallpaper/output_" + id + "_1.dat", pack(id, inner));
        return b;
    }

    /** Outer bytes XOR 0xFF of a password zip holding res.zip, the inner zip of the given entries. */
    public static byte[] pack(String id, Map<String, byte[]> inner) throws Exception {
        byte[] innerZip = zip(inner, null);
        Map<String, byte[]> outer = new LinkedHashMap<>();
        outer.put("res.zip", innerZip);
        byte[] data = zip(outer, ResourceUnpacker.getPassword(id).toCharArray());
        for (int i = 0; i < data.length; i++) data[i] ^= (byte) 0xFF;
        return data;
    }

    private static byte[] zip(Map<String, byte[]> entries, char[] password) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos, password)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipParameters p = new ZipParameters();
                p.setFileNameInZip(e.getKey());
                if (password != null) {
                    p.setEncryptFiles(true);
                    p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                }
                zos.putNextEntry(p);
                zos.write(e.getValue());
                zos.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    /** A PNG of colour bg with a centred disc of colour fg. */
    public static byte[] png(int w, int h, int bg, int fg) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(bg);
        Paint p = new Paint();
        p.setColor(fg);
        c.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, p);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /** Glide has put the picture (not the placeholder colour) into the view. */
    public static boolean pictureShown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s of wall time. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The content of the popup shown last (the BasePopup dialogs). */
    public static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What the system hands an attached engine; only its preview flag is read. */
    public static Object engineWrapper(boolean preview) {
        Object w = Shadow.newInstanceOf("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        ReflectionHelpers.setField(w, "mIsPreview", preview);
        return w;
    }

    /** An engine of the service as the system attaches it, not yet created. */
    public static WallpaperService.Engine engine(Class<? extends WallpaperService> service, boolean preview) {
        WallpaperService.Engine e = Robolectric.setupService(service).onCreateEngine();
        ReflectionHelpers.setField(e, "mIWallpaperEngine", engineWrapper(preview));
        return e;
    }

    /** A wallpaper surface whose canvas draws into a bitmap. */
    public static class BitmapHolder implements SurfaceHolder {
        public final Bitmap bitmap;
        public final List<Callback> callbacks = new ArrayList<>();

        public BitmapHolder(int w, int h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        public void addCallback(Callback c) { callbacks.add(c); }
        public void removeCallback(Callback c) { callbacks.remove(c); }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int w, int h) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean on) { }
        public Canvas lockCanvas() { return new Canvas(bitmap); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        public Surface getSurface() { return new Surface(); }
    }

    public static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        writePng(bmp, name);
    }

    public static void writePng(Bitmap bmp, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
