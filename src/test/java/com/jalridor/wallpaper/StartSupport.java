package com.jalridor.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.UserStoreBean;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AdCache;
import app.ads.AdManager;
import app.util.Prefs;

/** Shared by the start area's tests: a clean app state and a way to let the app work. */
public final class StartSupport {
    private StartSupport() {
    }

    /** Statics outlive each test's application: clear settings, ads and the user store. */
    public static void reset(Context context) {
        Prefs.getInstance(context).sharedPreferences.edit().clear().commit();
        AdCache.entries.clear();
        AdCache.flags.clear();
        AdManager.adsDisabled = false;
        AdManager.init(context.getApplicationContext(), MyApp.getGson());
        MyApp.setUserStore(new UserStoreBean());
        try {
            // Bound views ignore clicks until a post re-enables them; a post left by the last test is gone.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets background threads work (real time) while the main looper runs appMillis of app time. */
    public static void run(long appMillis) {
        for (long done = 0; done < appMillis || done == 0; done += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, Math.max(0, appMillis - done))));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen's animations (drawer, pager) to their end: they step when the window draws. */
    public static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            run(400);
            activity.getWindow().getDecorView().draw(canvas);
        }
        run(0);
    }

    public static boolean waitFor(BooleanSupplier condition, long maxAppMillis) {
        for (long t = 0; t < maxAppMillis && !condition.getAsBoolean(); t += 50) {
            run(50);
        }
        return condition.getAsBoolean();
    }
}
