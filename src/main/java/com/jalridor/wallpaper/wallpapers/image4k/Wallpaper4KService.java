/*
 * Runs the static-image live wallpaper, drawing through a Wallpaper4KManager whenever the surface
 * changes or the wallpaper becomes visible. When auto change is enabled, each visible event also
 * makes sure one delayed message (what 1001, obj "StaticWallpaperService") is pending on a
 * Handler. The interval comes from the auto-change settings. Destroying the engine removes that
 * message and posts a WallpaperDestroyEvent.
 */
package com.jalridor.wallpaper.wallpapers.image4k;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.shared.core.event.WallpaperDestroyEvent;
import app.util.Logger;
import app.util.Prefs;
import wallpaper.setting.WallpaperSettings.AutoChangeHelper;

import org.greenrobot.eventbus.EventBus;

public class Wallpaper4KService extends WallpaperService {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public Engine onCreateEngine() {
        return new Wallpaper4KEngine();
    }

    public class Wallpaper4KEngine extends Engine {
        public Wallpaper4KManager manager;
        public Handler handler;

        public Wallpaper4KEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Create the manager
            Application application = getApplication();
            this.manager = new Wallpaper4KManager(application);
            // Record the previewed wallpaper as the applied one
            if (!isPreview()) {
                // Only a non-preview engine promotes the preview id to the applied id.
                Prefs.put(application, "wallpaper_apply_id", (String) Prefs.get(application, "wallpaper_preview_id", ""));
            }
        }

        @Override
        public void onDestroy() {
            if (handler != null) {
                Logger.log("auto_change_wallpaper", "destory pic message");
                // Handler matches the obj argument by reference, which works here because both
                // uses are the same interned string literal.
                handler.removeMessages(1001, "StaticWallpaperService");
                handler = null;
            }
            EventBus.getDefault().post(new WallpaperDestroyEvent());

            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // All three fields must be set before drawWallpaper, which reads them for the size
            // check and the canvas lock.
            this.manager.screenHeight = height;
            this.manager.screenWidth = width;
            this.manager.surfaceHolder = surfaceHolder;
            this.manager.drawWallpaper();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Becoming hidden does nothing, so a pending auto-change message stays queued.
            if (visible) {
                this.manager.drawWallpaper();
                this.scheduleAutoChange();
            }
        }

        public final void scheduleAutoChange() {
            if (AutoChangeHelper.isAutoOpen(Wallpaper4KService.this.getApplicationContext())) {
                if (this.handler == null) {
                    // A Handler built with no arguments binds to the looper of the thread calling
                    // this method.
                    this.handler = new Handler();
                }
                // This check keeps at most one message pending, so repeated visibility changes do
                // not stack timers.
                if (!this.handler.hasMessages(1001, "StaticWallpaperService")) {
                    Logger.log("auto_change_wallpaper", "start auto pic");
                    Message message = Message.obtain(this.handler, 1001, "StaticWallpaperService");
                    // Minutes are converted to milliseconds in int arithmetic, for example 30
                    // minutes gives 1,800,000. Values above about 35,791 minutes overflow.
                    int delayMillis = AutoChangeHelper.getAutoMinutes(Wallpaper4KService.this.getApplicationContext()) * 60 * 1000;
                    this.handler.sendMessageDelayed(message, delayMillis);
                }
            }
        }


    }
}
