/*
 * Hosts the 3D wallpaper as a live-wallpaper engine. Each engine builds a GL3DSurfaceView that
 * draws onto the engine's own surface and hands it to a Wallpaper3DManager. That manager renders,
 * resumes when the wallpaper becomes visible and pauses when it is hidden. On destroy the engine
 * releases the manager and posts a WallpaperDestroyEvent.
 */
package com.jalridor.wallpaper.wallpapers.dynamic3d;

import android.app.Application;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.shared.core.event.WallpaperDestroyEvent;
import app.util.Prefs;

import org.greenrobot.eventbus.EventBus;

public class Wallpaper3DService extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new Wallpaper3DEngine();
    }


    public class Wallpaper3DEngine extends WallpaperService.Engine {

        public GL3DSurfaceView surfaceView;
        public Wallpaper3DManager manager;

        public Wallpaper3DEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Create the surface view
            surfaceView = new GL3DSurfaceView(getApplicationContext());

            // Create the manager
            manager = new Wallpaper3DManager(getApplicationContext(), surfaceView, null, isPreview());
            // Record the previewed wallpaper as the applied one
            Application application = getApplication();
            // Only a real, non-preview engine copies the preview id into the applied id, so
            // opening a preview does not change which wallpaper counts as applied.
            if (!isPreview()) {
                Prefs.put(application, "wallpaper_apply_id", (String) Prefs.get(application, "wallpaper_preview_id", ""));
            }
        }

        @Override
        public void onDestroy() {
            // Destroy the manager
            manager.release();
            super.onDestroy();

            EventBus.getDefault().post(new WallpaperDestroyEvent());
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility is the only pause and resume trigger; the surface view is never attached
            // to a window, so nothing else drives its lifecycle.
            if (visible) {
                manager.onResume();
            } else {
                manager.onPause();
            }
        }

        public class GL3DSurfaceView extends GLSurfaceView {
            public GL3DSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // A GLSurfaceView normally draws into its own view surface. Returning the engine's
                // holder makes its EGL surface and surface callbacks use the wallpaper surface
                // instead.
                return Wallpaper3DEngine.this.getSurfaceHolder();
            }
        }
    }
}
