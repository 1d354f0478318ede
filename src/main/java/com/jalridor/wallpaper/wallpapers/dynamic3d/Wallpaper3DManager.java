/*
 * Runs a 3D parallax live wallpaper by driving a WallpaperRenderer on a supplied GLSurfaceView
 * with device rotation and reacting to preference changes. The constructor registers the
 * preference listener, configures the surface for OpenGL ES 2.0 and on-demand rendering, and
 * creates the rotation listener without registering it. Rotation callbacks map sensor axes onto
 * renderer sway and origin according to screen orientation. resumeRendering registers the sensor
 * and starts a 16 ms frame task, and pauseRendering undoes both. release also frees textures,
 * shuts down the executor and empties the bitmap cache, so it must come last.
 */
package com.jalridor.wallpaper.wallpapers.dynamic3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;

import com.google.gson.Gson;
import com.jalridor.wallpaper.wallpapers.BaseWallpaperManager;

import app.util.Prefs;
import wallpaper.parallax.BitmapCache;
import wallpaper.parallax.RotationSensorListener;
import wallpaper.parallax.WallpaperRenderer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Wallpaper3DManager extends BaseWallpaperManager implements RotationSensorListener.RotationListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each constructor call overwrites this, so it points at the most recently created manager;
     * nothing here clears it.
     */
    public static Wallpaper3DManager instance;

    /* Customizable options */

    public enum ANIMATOR_ID {
        NONE,
        PRE_SCALE,
        CIRCLE,
        SCALE_CIRCLE
    }

    public GLSurfaceView surfaceView;
    public WallpaperRenderer renderer;
    public RotationSensorListener orientationListener;


    public Wallpaper3DManager(Context context, GLSurfaceView surfaceView, DrawCallback callback, boolean isPreview) {
        super(context);
        // Initialize manager
        instance = this;

        this.surfaceView = surfaceView;

        // Register the preference listener
        Prefs.getInstance(context).sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Initialize GLSurfaceView and WallpaperRenderer
        surfaceView.setEGLContextClientVersion(2); // OpenGL ES 2.0
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer. This asks for 8-bit red, green and blue with no alpha, depth or stencil
        // buffer.
        surfaceView.setEGLConfigChooser(8, 8, 8, 0, 0, 0);

        // The bridge carries the surface view so preference handlers can reach it through
        // renderer.host to call requestRender.
        renderer = new WallpaperRenderer(context, new RenderBridge(surfaceView, callback));
        renderer.setPreviewMode(isPreview);
        surfaceView.setRenderer(renderer);
        // Must follow setRenderer, which creates the GL thread. In WHEN_DIRTY mode a frame is
        // drawn only after requestRender.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Initialize sensor events
        orientationListener = new RotationSensorListener(context, this);
    }

    /* Draw callback stuff */
    public interface DrawCallback {
        void onDraw();
    }

    public class RenderBridge implements WallpaperRenderer.RenderHost {

        public final GLSurfaceView surfaceView;
        public final DrawCallback callback;

        public RenderBridge(GLSurfaceView surfaceView, DrawCallback callback) {
            this.surfaceView = surfaceView;
            this.callback = callback;
        }
    }

    @Override
    public void onAngleChanged(float[] angle) {
        // In landscape angle[1] and angle[2] go through unchanged; otherwise they are swapped and
        // the first is negated, so a portrait reading of angle[1]=0.1, angle[2]=0.3 gives
        // updateSway(-0.3, 0.1).
        if (context != null && renderer != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    renderer.updateSway(angle[1], angle[2]);
                    break;
                default:
                    renderer.updateSway(-angle[2], angle[1]);
            }
        }
    }

    @Override
    public void onOrientationChanged(float[] rotation) {
        // Uses the same axis mapping as onAngleChanged so the origin and the sway values are in
        // the same frame.
        if (context != null && renderer != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    renderer.setOriginIfUnset(rotation[1], rotation[2]);
                    break;
                default:
                    renderer.setOriginIfUnset(-rotation[2], rotation[1]);
                }

        }
    }

    public boolean applyWallpaper(List<String> listPathThreeD, ANIMATOR_ID id) {
        // Preferences are written only for a non-empty list, but the live-wallpaper request on the
        // return line runs either way. An empty list leaves the stored paths and mode unchanged
        // and still returns the apply result.
        if (context != null && listPathThreeD != null && listPathThreeD.size() > 0) {
            Prefs prefs = Prefs.getInstance(context);
            prefs.sharedPreferences.edit().putString("wallpaper_threed_path_applied", new Gson().toJson(listPathThreeD)).apply();
            Prefs.getInstance(context).sharedPreferences.edit().putInt("wallpaper_threed_live_mode", id.ordinal()).apply();
        }
        return BaseWallpaperManager.applyLiveWallpaper(context, Wallpaper3DService.class);
    }

    public void release() {
        // Unregister the orientation listener
        if (orientationListener != null && orientationListener.registered) {
            orientationListener.sensorManager.unregisterListener(orientationListener);
            orientationListener.registered = false;
            orientationListener.previousRotation = null;
        }
        // Release the renderer
        if (renderer != null) {
            renderer.releaseTextures();
            renderer.cancelTask();
            // Shut down after cancelTask, so any later resumeRendering would schedule onto a
            // shut-down executor.
            renderer.executor.shutdown();
            BitmapCache bitmapCache = renderer.bitmapCache;
            bitmapCache.bitmaps.clear();
            bitmapCache.recentKeys.keys.clear();
        }
        // Unregister the preferences listener
        if (context != null) {
            Prefs.getInstance(context).sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    public final void pauseRendering() {
        if (orientationListener != null && orientationListener.registered) {
            orientationListener.sensorManager.unregisterListener(orientationListener);
            orientationListener.registered = false;
            orientationListener.previousRotation = null;
        }
        if (renderer != null) {
            renderer.cancelTask();
        }
    }

    public final void resumeRendering() {
        if (orientationListener != null && !orientationListener.registered) {
            // A sampling period of 0 is SENSOR_DELAY_FASTEST.
            orientationListener.sensorManager.registerListener(orientationListener, orientationListener.rotationSensor, 0);
            orientationListener.registered = true;
        }
        if (renderer != null) {
            renderer.originX = 0.0f;
            renderer.originY = 0.0f;
            // The old task is cancelled before scheduledTask is overwritten on the next line.
            // Without this its handle would be lost while it kept running.
            renderer.cancelTask();
            // Run the frame task every 16 ms
            renderer.scheduledTask = renderer.executor.scheduleAtFixedRate(renderer.frameTask, 0L, 16L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onDestroy() {
        release();
        // Nulled after release so a later onPause or onResume skips the surface view calls.
        surfaceView = null;
    }

    @Override
    public void onPause() {
        // Pause rendering
        pauseRendering();
        // A failure inside GLSurfaceView.onPause is printed and swallowed, so the lifecycle
        // callback still returns normally.
        try {
            if (surfaceView != null) {
                surfaceView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Resume rendering
        resumeRendering();
        try {
            if (surfaceView != null) {
                surfaceView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (renderer != null) {
            switch (key) {
                case "moving_range":
                    // The stored value is offset by 10: the default 10 gives a range of 20, and a
                    // stored 5 gives 15.
                    renderer.setMovingRange(sharedPreferences.getInt(key, 10) + 10);
                    break;

                case "moving_speed":
                    sharedPreferences.getInt(key, 10);
                    // Stiffness is set to 6.0 whatever the stored speed is.
                    renderer.springStiffness = 6.0F;
                    break;
                case "wallpaper":
                    // While the renderer is loading, a wallpaper change is ignored here.
                    if (!renderer.loading) {
                        renderer.texturePaths = null;
                        // Expects the stored mode to be an ordinal from 0 to 3. Any other value is
                        // out of range for values().
                        renderer.setAnimatorId(Wallpaper3DManager.ANIMATOR_ID.values()[Prefs.getInstance(renderer.context).sharedPreferences.getInt("wallpaper_threed_live_mode", 0)]);
                        renderer.needsReload = true;
                        ((RenderBridge) renderer.host).surfaceView.requestRender();
                    }
                    break;
                case "wallpaper_threed_live_mode":
                    renderer.setAnimatorId(Wallpaper3DManager.ANIMATOR_ID.values()[Prefs.getInstance(renderer.context).sharedPreferences.getInt("wallpaper_threed_live_mode", 0)]);
                    ((RenderBridge) renderer.host).surfaceView.requestRender();
                    break;
            }
        }
    }
}
