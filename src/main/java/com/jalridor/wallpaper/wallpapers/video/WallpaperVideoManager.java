/*
 * Drives a MediaPlayer from surface callbacks and preference changes: surfaceCreated stores the
 * holder and reloads, reload reads the path for the mode and starts a fresh player, and
 * surfaceDestroyed drops the holder and releases the player. Every start releases the previous
 * player first, so at most one exists at a time. Visibility only pauses and resumes the existing
 * player, without rereading the path.
 */
package com.jalridor.wallpaper.wallpapers.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.jalridor.wallpaper.wallpapers.BaseWallpaperManager;

import app.util.Logger;
import app.util.Prefs;
import app.util.StringUtils;

/**
 * Plays the preview or applied video file, looped and muted, on a surface. A preview reads
 * "wallpaper_media_path_preview", the live wallpaper "wallpaper_media_path_applied" and reloads
 * when applyLiveWallpaper bumps "wallpaper".
 */
public class WallpaperVideoManager extends BaseWallpaperManager implements SurfaceHolder.Callback, SharedPreferences.OnSharedPreferenceChangeListener {
    public boolean isPreview;
    public String mediaPath;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;

    public WallpaperVideoManager(Context context, boolean isPreview) {
        super(context);
        this.isPreview = isPreview;
        if (!isPreview) {
            // SharedPreferences holds listeners weakly, so this works only while something, such
            // as the engine, keeps a reference to the manager.
            Prefs.getInstance(context).sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Re-reads the path and restarts playback if a surface exists; otherwise surfaceCreated starts it.
     */
    public void reload() {
        mediaPath = (String) Prefs.get(context, isPreview ? "wallpaper_media_path_preview" : "wallpaper_media_path_applied", "");
        if (surfaceHolder != null) {
            startPlayer();
        }
    }

    public void startPlayer() {
        releasePlayer();
        if (StringUtils.isEmpty(mediaPath)) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            // The surface is set before prepare so frames go to the wallpaper's surface; prepare
            // blocks the calling thread until the file is ready.
            mediaPlayer.setSurface(surfaceHolder.getSurface());
            mediaPlayer.setDataSource(mediaPath);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.prepare();
            // Set after prepare; fit-with-cropping fills the surface at the video's aspect ratio
            // and cuts off what overflows.
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.log("video wallpaper failed: " + e);
            // After a failure mediaPlayer is null again, so onPause and onResume do nothing until
            // the next reload.
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        reload();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared before release so a preference change arriving afterwards rereads
        // the path but starts no player.
        surfaceHolder = null;
        releasePlayer();
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        // Also runs for preview managers, which never registered; removing a listener that was
        // never added has no effect.
        Prefs.getInstance(context).sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "wallpaper" key triggers a reload, so writing the applied path alone does not
        // restart playback.
        if ("wallpaper".equals(key)) {
            reload();
        }
    }
}
