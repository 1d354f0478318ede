/*
 * Creates one engine per wallpaper instance, each owning a manager that receives the engine's
 * surface and visibility callbacks; preview engines play the preview path, installed ones the
 * applied path. When an engine goes away it releases its player and announces it with a
 * WallpaperDestroyEvent.
 */
package com.jalridor.wallpaper.wallpapers.video;

import android.app.Application;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.shared.core.event.WallpaperDestroyEvent;
import app.util.Prefs;

import org.greenrobot.eventbus.EventBus;

/**
 * Live wallpaper playing the applied video through a WallpaperVideoManager.
 */
public class WallpaperVideoService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperVideoEngine();
    }

    public class WallpaperVideoEngine extends Engine {
        public WallpaperVideoManager manager;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            manager = new WallpaperVideoManager(getApplicationContext(), isPreview());
            // Only a real engine records the previewed id as applied.
            if (!isPreview()) {
                Application application = getApplication();
                // The copy is taken once, at engine creation; later changes to the preview id do
                // not touch the applied id.
                Prefs.put(application, "wallpaper_apply_id", (String) Prefs.get(application, "wallpaper_preview_id", ""));
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            manager.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            manager.surfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Pausing on hide keeps the player and its position, so showing again continues rather
            // than restarting.
            if (visible) {
                manager.onResume();
            } else {
                manager.onPause();
            }
        }

        @Override
        public void onDestroy() {
            // The manager is torn down before super.onDestroy, and the event is posted on every
            // destroy, preview engines included.
            manager.onDestroy();
            super.onDestroy();
            EventBus.getDefault().post(new WallpaperDestroyEvent());
        }
    }
}
