/*
 * Shared support for the preview tests. The Screens rule resets start state and points the host
 * property at one backend started lazily for the whole run. After each test it destroys every
 * activity open() built and unregisters the current Events recorder. item and dir pick catalogue
 * entries and find where their files are unpacked. The engine helpers, BitmapHolder and png let
 * wallpaper services be driven and drawn without a real surface.
 */
package com.jalridor.wallpaper.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.network.Hosts;
import app.resources.ResourceLoader;
import app.shared.core.event.WallpaperCollectEvent;
import app.shared.core.event.WallpaperUpdateEvent;
import app.util.Prefs;
import server.LocalBackend;

/**
 * Test helper: the local backend, opening preview screens, events, wallpaper engines and surfaces, placeholder
 * pictures, waiting on the main looper, and screen PNGs.
 */
public final class PreviewFixture {
    /**
     * Static and started once, so all test classes in the run share one server.
     */
    private static LocalBackend backend;

    /** Around each preview test: its own application's Prefs, the local backend, and the screens closed after. */
    public static final class Screens extends ExternalResource {
        @Override
        protected void before() {
            StartSupport.reset(RuntimeEnvironment.getApplication());
            startServer();
        }

        @Override
        protected void after() {
            closeAll();
        }
    }

    /** The local backend (catalogue, preview pictures, .dat packages), reached through the host setting. */
    public static synchronized void startServer() {
        // Port 0 lets the system choose a free port. The URL is set again on every call, so a test
        // that pointed the property elsewhere does not carry that into the next one.
        if (backend == null) backend = LocalBackend.start(0);
        System.setProperty(Hosts.PROPERTY, backend.baseUrl());
    }

    /** The n-th wallpaper of the type in the backend's catalogue. */
    public static WallpaperDataBean item(int type, int n) {
        // Filters the catalogue JSON on its type field, skips n matches and converts the next
        // through the app's Gson. get() throws NoSuchElementException when fewer than n+1 items
        // have that type.
        return MyApp.getGson().fromJson(backend.wallpapers().stream()
                .filter(w -> w.get("type").getAsInt() == type).skip(n).findFirst().get(), WallpaperDataBean.class);
    }

    /** Where the wallpaper's files are unpacked. */
    public static String dir(WallpaperDataBean b) {
        return ResourceLoader.buildResourcePath(RuntimeEnvironment.getApplication(), b.type, b.category, b.id);
    }

    /**
     * Every controller open() built, kept so closeAll can destroy them after the test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a preview screen for the bean as the lists do (extras "wallpaper" and "position"). */
    public static <T extends BasePreViewActivity> T open(Class<T> cls, WallpaperDataBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("wallpaper", bean).putExtra("position", 2);
        // setup() runs create, start and resume before returning, so the screen is live when the
        // test gets it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Records the events the preview posts for the lists. */
    public static class Events {
        public final List<Object> got = new ArrayList<>();

        public Events() {
            // Registers on construction, so it hears only events posted after it is made.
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
        // Walks each screen through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        // Only the recorder stored by events(), the last one made, is unregistered here.
        if (events != null) EventBus.getDefault().unregister(events);
        events = null;
    }

    private static Events events;

    public static Events events() {
        return events = new Events();
    }

    /** A PNG of colour bg with a centred disc of colour fg. */
    public static byte[] png(int w, int h, int bg, int fg) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(bg);
        Paint p = new Paint();
        p.setColor(fg);
        // The radius is a third of the shorter side; for 90 by 60 the disc has radius 20 centred
        // at (45, 30).
        c.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, p);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /** Glide has put the picture (not the placeholder colour) into the view. */
    public static boolean pictureShown(ImageView view) {
        // A null drawable or any other drawable type counts as not yet shown.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /** The content of the popup shown last (the BasePopup dialogs). */
    public static View popup() {
        // Idles the main looper first, so a popup posted by a click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What the system hands an attached engine; only its preview flag is read. */
    public static Object engineWrapper(boolean preview) {
        // Created without running a constructor, so only the field set here has a meaningful
        // value.
        Object w = Shadow.newInstanceOf("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        ReflectionHelpers.setField(w, "mIsPreview", preview);
        return w;
    }

    /** An engine of the service as the system attaches it, not yet created. */
    public static WallpaperService.Engine engine(Class<? extends WallpaperService> service, boolean preview) {
        WallpaperService.Engine e = Robolectric.setupService(service).onCreateEngine();
        // Set before the engine's own onCreate, so isPreview() on this engine returns the flag
        // given.
        ReflectionHelpers.setField(e, "mIWallpaperEngine", engineWrapper(preview));
        return e;
    }

    /** A wallpaper surface whose canvas draws into a bitmap. */
    public static class BitmapHolder implements SurfaceHolder {
        public final Bitmap bitmap;
        /**
         * The callbacks an engine registers; a test can invoke them to report surface events.
         */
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
        /**
         * Every lock returns a fresh canvas on the same bitmap, so all drawing accumulates there
         * for the test to inspect; posting does nothing.
         */
        public Canvas lockCanvas() { return new Canvas(bitmap); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        /**
         * Always the bitmap's full size, whatever setFixedSize was asked.
         */
        public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        public Surface getSurface() { return new Surface(); }
    }
}
