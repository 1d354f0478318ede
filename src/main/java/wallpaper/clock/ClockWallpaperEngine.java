/*
 * Drives a clock live wallpaper. The constructor restores the last applied clock description from
 * default shared preferences, where it is stored as JSON, into a static field. applyBean stores a
 * new description and asks the platform to apply the clock live wallpaper service. createClockView
 * builds a clock view from the description's type and starts a loop on a main-looper handler that
 * calls drawFrame about every 100 ms until paused or released. A change to the stored key rebuilds
 * the clock from the static description, and release stops the loop and recycles the clock's
 * bitmaps.
 */
package wallpaper.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.jalridor.wallpaper.bean.ClockWallpaperBean;
import com.jalridor.wallpaper.wallpapers.BaseWallpaperManager;
import com.jalridor.wallpaper.wallpapers.clock.BaseClock;
import com.jalridor.wallpaper.wallpapers.clock.CommonClockView;
import com.jalridor.wallpaper.wallpapers.clock.DownDateClockView;
import com.jalridor.wallpaper.wallpapers.clock.NativeClockView;
import com.jalridor.wallpaper.wallpapers.clock.RightDateClockView;
import com.jalridor.wallpaper.wallpapers.clock.WallpaperClockService;

import app.util.Logger;

public class ClockWallpaperEngine implements SharedPreferences.OnSharedPreferenceChangeListener {

    public Handler handler;
    public boolean paused = false;
    public SurfaceHolder surfaceHolder;
    public int surfaceWidth = 0;
    public int surfaceHeight;
    public SharedPreferences preferences;
    public Context context;
    /**
     * Static, so it is shared by every engine instance; the constructor sets it only when stored
     * JSON is present, and applyBean always sets it.
     */
    public static ClockWallpaperBean currentBean;

    public ClockWallpaperEngine(Context context, boolean previewOnly) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);

        // An empty default means nothing was applied yet, and currentBean then keeps whatever
        // value it already had.
        String beanContent = preferences.getString("wallpaper_image_clock_applied", "");
        if (beanContent != null && !"".equals(beanContent)) {
            Gson gson = new Gson();
            currentBean = gson.fromJson(beanContent, ClockWallpaperBean.class);
        }
    }

    /**
     * 使用
     */
    public boolean applyBean(ClockWallpaperBean bean) {
        currentBean = bean;
        // When the stored JSON actually changes, this write notifies onSharedPreferenceChanged for
        // the key, which rebuilds the clock from the currentBean assigned just above.
        preferences.edit().putString("wallpaper_image_clock_applied", new Gson().toJson(bean)).apply();
        return BaseWallpaperManager.applyLiveWallpaper(context, WallpaperClockService.class);
    }

    /**
     * One shared Runnable instance lets removeCallbacks cancel exactly the pending post.
     */
    public final Runnable drawTask = new RedrawTask();

    public final void createClockView(ClockWallpaperBean bean) {
        try {
            if (null == bean || TextUtils.isEmpty(bean.getType())) {
                return;
            }

            // An unrecognised type leaves the existing clock object unchanged.
            if (bean.getType().equals("native")) {
                clock = new NativeClockView(context, bean);
            } else if (bean.getType().equals("common")) {
                clock = new CommonClockView(context, bean);
            } else if (bean.getType().equals("right_date")) {
                clock = new RightDateClockView(context, bean);
            } else if (bean.getType().equals("down_date")) {
                clock = new DownDateClockView(context, bean);
            }

            // The size is only known once drawFrame has measured the surface; before that,
            // drawFrame sizes the clock itself on the first frame.
            if (surfaceWidth != 0) {
                clock.setWidthAndHeight(surfaceWidth, surfaceHeight);
            }
            // Unpausing before scheduleDraw is what lets the post go through and restart the
            // redraw loop.
            paused = false;
            scheduleDraw();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public BaseClock clock;

    /**
     * With handler set to null, scheduleDraw returns early, so no later call can restart the loop
     * on this engine.
     */
    public void release() {
        if (null != preferences)
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (null != handler) {
            handler.removeCallbacks(drawTask);
            handler = null;
        }
        surfaceHolder = null;
        if (null != clock) {
            if (null != clock.backgroundBitmap) {
                clock.backgroundBitmap.recycle();
            }
            if (null != clock.dialBitmap) {
                clock.dialBitmap.recycle();
            }
            if (null != clock.secondBitmap) {
                clock.secondBitmap.recycle();
            }
            if (null != clock.minuteBitmap) {
                clock.minuteBitmap.recycle();
            }
            if (null != clock.hourBitmap) {
                clock.hourBitmap.recycle();
            }
        }
        clock = null;
    }

    /**
     * Synchronized on the engine; it draws at most one frame, then reschedules itself while not
     * paused, so pausing ends the loop until createClockView runs again.
     */
    public final void drawFrame() {
        synchronized (this) {
            if (!paused) {
                if (null != surfaceHolder) {
                    Canvas canvas = null;
                    try {
                        // The surface is measured only on the first frame. A zero height falls
                        // back to the width, so a 1080x0 frame gives a 1080x1080 clock.
                        if (0 == surfaceWidth) {
                            surfaceWidth = surfaceHolder.getSurfaceFrame().width();
                            int height = surfaceHolder.getSurfaceFrame().height();
                            surfaceHeight = height;
                            if (height == 0) {
                                surfaceHeight = surfaceWidth;
                            }
                            // A null clock throws here; the catch below swallows it and the frame
                            // is still rescheduled.
                            clock.setWidthAndHeight(surfaceWidth, surfaceHeight);
                        }

                        canvas = surfaceHolder.lockCanvas();
                        if (canvas != null && null != clock && 0 != surfaceWidth) {
                            clock.draw(canvas);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    } finally {
                        if (canvas != null) {
                            try {
                                // The canvas is posted only while the holder is set and its
                                // surface is still valid.
                                if (null != surfaceHolder && surfaceHolder.getSurface().isValid()) {
                                    surfaceHolder.unlockCanvasAndPost(canvas);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // This runs even when surfaceHolder is null, so the loop keeps polling until a
                // surface is attached.
                scheduleDraw();
            }
        }
    }

    /**
     * Removing before posting keeps at most one pending drawTask, so repeated calls never stack
     * several loops.
     */
    public final void scheduleDraw() {
        if (null == handler) {
            return;
        }
        handler.removeCallbacks(drawTask);
        if (!paused) {
            handler.postDelayed(drawTask, 100);
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.log("AAAAAAA", "onSharedPreferenceChanged=" + key);
        // Only the applied-clock key triggers a rebuild, and the rebuild uses the static
        // currentBean rather than rereading the stored string.
        if ("wallpaper_image_clock_applied".equals(key) && null != currentBean) {
            createClockView(currentBean);
        }
    }

    /**
     * An inner class, so it can reach the enclosing engine's drawFrame.
     */
    public class RedrawTask implements Runnable {
        @Override
        public void run() {
            drawFrame();
        }
    }
}
