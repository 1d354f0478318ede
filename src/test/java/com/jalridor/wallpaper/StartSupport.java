/*
 * Helpers shared by the app's Robolectric tests. reset clears static state that outlives each
 * test's application, and the Backend rule wraps reset and a LocalBackend around every test. run,
 * settle and waitFor step the main looper in app time while sleeping real time, so OkHttp and
 * other background threads make progress. backendUnreachable must be called inside a test, after
 * the rule's before, and the rule's after undoes it. windowRoots, click, screen and writePng find
 * popups, tap bound views and save pictures.
 */
package com.jalridor.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.UserStoreBean;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.network.Hosts;
import app.shared.core.support.cleanup.CleanupHelper;
import app.util.Prefs;
import server.LocalBackend;

/** Shared by the app's tests: a clean app state, the local backend, and a way to let the app work. */
public final class StartSupport {
    private StartSupport() {
    }

    /**
     * Statics outlive each test's application: Prefs takes this application's preferences, cleared; ads and
     * the user store start afresh.
     */
    public static void reset(Context context) {
        // Nulls the singleton so getInstance builds a new Prefs bound to this context, not to an
        // earlier test's application.
        ReflectionHelpers.setStaticField(Prefs.class, "instance", null);
        // Uses commit rather than apply, so the preferences are already empty when the test starts
        // reading.
        Prefs.getInstance(context).sharedPreferences.edit().clear().commit();
        CleanupHelper.release();
        AdManager.adsDisabled = false;
        // Ads are re-enabled before init, and init is given the application context.
        AdManager.init(context.getApplicationContext(), MyApp.getGson());
        MyApp.setUserStore(new UserStoreBean());
        // Bound views ignore clicks until a post re-enables them; a post left by the last test is gone.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Around each test: a clean app state and the local backend; after it, no settings (the next test class's
     * application starts on them) and no host setting are left behind.
     */
    public static final class Backend extends ExternalResource {
        /**
         * Null until before() runs; tests read it to inspect the stored records.
         */
        public LocalBackend server;

        @Override
        protected void before() {
            reset(RuntimeEnvironment.getApplication());
            // Port 0 lets the backend pick any free port.
            server = LocalBackend.start(0);
        }

        @Override
        protected void after() {
            server.stop();
            // Drops any host override from backendUnreachable before resetting.
            System.clearProperty(Hosts.PROPERTY);
            reset(RuntimeEnvironment.getApplication());
        }
    }

    /** Points the hosts the code names at a closed port of this machine. */
    public static void backendUnreachable() throws IOException {
        // Binding port 0 yields a free port, and closing it at once leaves nothing listening
        // there, so connections are refused instead of hanging.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Lets background threads work (real time) while the main looper runs appMillis of app time. */
    public static void run(long appMillis) {
        // Each pass sleeps 10 ms of real time and advances at most 50 ms of app time. The done ==
        // 0 test makes run(0) still do one sleep-and-idle pass. For example, run(120) idles for
        // 50, 50 and then 20 ms.
        for (long done = 0; done < appMillis || done == 0; done += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // min and max cap the last step at the remaining time and keep it from going negative.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, Math.max(0, appMillis - done))));
        }
        // Runs tasks that are due now, including ones posted during the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen's animations (drawer, pager) to their end: they step when the window draws. */
    public static void settle(Activity activity) {
        // A 1x1 bitmap is enough, because drawing is needed only to step the animations, not for
        // pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Three 400 ms frames let the drawer and pager animations finish; the final run(0) then
        // flushes anything they posted.
        for (int frame = 0; frame < 3; frame++) {
            run(400);
            activity.getWindow().getDecorView().draw(canvas);
        }
        run(0);
    }

    /** Lets the app work until the condition holds or maxAppMillis of app time pass; says whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long maxAppMillis) {
        // Checks the condition before each 50 ms step, so a condition that already holds costs
        // nothing. For example, 30 000 ms allows up to 600 steps, about 6 s of real sleep.
        for (long t = 0; t < maxAppMillis && !condition.getAsBoolean(); t += 50) {
            run(50);
        }
        return condition.getAsBoolean();
    }

    /** Lets the app work until the condition holds; fails if it does not within 100 s of app time (20 s real). */
    public static void waitFor(String what, BooleanSupplier condition) {
        if (!waitFor(condition, 100_000)) throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Fails with a generic label through the named overload.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor("the condition", condition);
    }

    /** The root views of the windows on the screen (the activity's, then popups and dialogs over it). */
    @SuppressWarnings("unchecked")
    public static List<View> windowRoots() {
        try {
            // Reads the hidden WindowManagerGlobal singleton's mViews, the root views of every
            // added window, and copies the list so callers can iterate it while windows come and
            // go.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps a view, then runs the main looper: ButterKnife's debouncing listener ignores taps until then. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the activity's window out at the display's size and draws it into target/screens/NAME.png. */
    public static void screen(Activity activity, String name) throws IOException {
        // Runs pending posts first, so the views reflect updates that are still queued.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Measures with EXACTLY at the display's pixel size, so the picture covers the whole
        // screen whatever size the window had before.
        decor.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        writePng(bitmap, name);
    }

    public static void writePng(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory; mkdirs' result is ignored, and an
        // existing file of the same name is overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
