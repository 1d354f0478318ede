/*
 * Live wallpaper service whose engine hands drawing to a ClockWallpaperEngine. onCreate builds
 * that engine for the surface holder and creates the clock view from the static currentBean when
 * one is set. Surface size changes go to both the engine and the clock view. Visibility toggles
 * the engine's paused flag and schedules a draw. Destroying the surface releases the engine, and
 * destroying the engine posts a WallpaperDestroyEvent on the default EventBus.
 */
package com.jalridor.wallpaper.wallpapers.clock;

import android.app.Application;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.jalridor.wallpaper.bean.ClockWallpaperBean;

import app.shared.core.event.WallpaperDestroyEvent;
import app.util.Prefs;
import wallpaper.clock.ClockWallpaperEngine;

import org.greenrobot.eventbus.EventBus;

public class WallpaperClockService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    public class ClockEngine extends Engine {
        public ClockWallpaperEngine clockEngine;

        public ClockEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);


            this.clockEngine = new ClockWallpaperEngine(WallpaperClockService.this.getApplicationContext(), isPreview());
            this.clockEngine.surfaceHolder = surfaceHolder;
            // currentBean is a static field shared by all engines; when it is null, no clock view
            // is created here.
            ClockWallpaperBean bean = ClockWallpaperEngine.currentBean;
            if (bean != null) {
                this.clockEngine.createClockView(bean);
            }
            // Only a non-preview engine marks the previewed id as applied, matching the
            // already-running path in BaseWallpaperManager.applyLiveWallpaper.
            if (!isPreview()) {

                Application application = WallpaperClockService.this.getApplication();
                Prefs.put(application, "wallpaper_apply_id", (String) Prefs.get(application, "wallpaper_preview_id", ""));
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Posted on every engine destruction, preview engines included.
            EventBus.getDefault().post(new WallpaperDestroyEvent());
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The size is stored before the clock view scales itself; a scaling failure is
            // swallowed so the change still reaches the superclass.
            this.clockEngine.surfaceWidth = width;
            this.clockEngine.surfaceHeight = height;
            BaseClock baseClock = this.clockEngine.clock;
            if (baseClock != null) {
                try {
                    baseClock.setWidthAndHeight(width, height);
                } catch (Throwable ignored) {
                }
            }

            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // clockEngine is built only in onCreate, so after this release later callbacks reach
            // the released engine.
            this.clockEngine.release();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming visible clears paused and schedules a draw. Hiding sets paused, so the
            // pending draw is the last until the wallpaper shows again.
            if (visible) {
                this.clockEngine.paused = false;
                this.clockEngine.scheduleDraw();
                return;
            }
            this.clockEngine.paused = true;
        }
    }
}
