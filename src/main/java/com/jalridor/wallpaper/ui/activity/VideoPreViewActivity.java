/*
 * Previews a video wallpaper on a SurfaceView through a WallpaperVideoManager in preview mode,
 * using the first of the wallpaper's resource files as the media path and saving it under a
 * preview key. The DIY action sends that path to TrimVideoActivity; a trimmed result becomes
 * pendingMediaPath, replaces the preview key and reloads the manager. Applying first swaps the
 * original file for a copy of the trimmed one, then saves the applied path and preview id and
 * starts the live wallpaper backed by WallpaperVideoService.
 */
package com.jalridor.wallpaper.ui.activity;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalridor.wallpaper.wallpapers.BaseWallpaperManager;
import com.jalridor.wallpaper.wallpapers.video.WallpaperVideoManager;
import com.jalridor.wallpaper.wallpapers.video.WallpaperVideoService;

import app.image.ImageLoader;
import app.resources.FileUtils;
import app.resources.ResourceLoader;
import app.util.Prefs;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoPreViewActivity extends BasePreViewActivity {

    /**
     * First resource file of the wallpaper, or empty when none was listed.
     */
    public String mediaPath = "";
    public WallpaperVideoManager videoManager;
    /**
     * Empty until a trim result arrives; when non-empty it wins over mediaPath for the preview
     * image and for the applied path.
     */
    public String pendingMediaPath = "";

    @Override
    public String getPreviewImageCdn() {
        if (!StringUtils.isEmpty(pendingMediaPath)) {
            return pendingMediaPath;
        }
        return mediaPath;
    }

    @Override
    public void onDiyClick() {
        super.onDiyClick();
        Intent intent = new Intent(this, TrimVideoActivity.class);
        intent.putExtra("url", mediaPath);
        // Request code 997 is the one onActivityResult accepts.
        startActivityForResult(intent, 997);
    }

    @Override
    public void loadPreviewContent() {
        ImageLoader.loadImage(this, wallpaper.preview_img_cdn, iv_preview);
    }

    @Override
    public void updateApplyState() {
        sv_preview.setVisibility(View.VISIBLE);
        SurfaceHolder holder = sv_preview.getHolder();
        videoManager = new WallpaperVideoManager(this, true);
        // The manager is registered as the holder's callback, so it follows the preview surface's
        // lifecycle.
        holder.addCallback(videoManager);
        List<String> allFiles = ResourceLoader.listResourceFiles(this, wallpaper.type, wallpaper.category, wallpaper.id);
        // A null or empty listing keeps the previous mediaPath, which is still written to the
        // preview key.
        if (allFiles != null && allFiles.size() > 0) {
            mediaPath = allFiles.get(0);
        }
        Prefs.put(this, "wallpaper_media_path_preview", mediaPath);
        videoManager.reload();

    }


    /**
     * This replaces the original file with the trimmed one. It deletes the original and copies the
     * trimmed file into the original's folder, and pendingMediaPath then points at the copy.
     */
    public void cleanupTrimmedMedia() {
        // Does nothing without a trimmed file; with one, the original is deleted only if it
        // exists, and otherwise the directory passed to copyFile stays an empty string.
        if (!StringUtils.isEmpty(pendingMediaPath)) {
            String beforeMediaPathDir = "";
            try {
                File mediaFile = new File(mediaPath);
                if (mediaFile.exists()) {
                    beforeMediaPathDir = mediaFile.getParentFile().getAbsolutePath() + File.separator;
                    mediaFile.delete();

                }
                pendingMediaPath = FileUtils.copyFile(pendingMediaPath, beforeMediaPathDir);
            } catch (IOException e) {
                // On IOException the assignment is skipped and pendingMediaPath keeps the trim
                // result's path.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled trim or any other request leaves the current preview as it is.
        if (requestCode == 997 && resultCode == RESULT_OK && data != null) {
            pendingMediaPath = data.getStringExtra("url");
            Prefs.put(this, "wallpaper_media_path_preview", pendingMediaPath);
            videoManager.reload();
        }
    }

    @Override
    public boolean isWallpaperChanged() {
        cleanupTrimmedMedia();
        // The applied path is chosen only after cleanup, so it refers to the copied trimmed file
        // when there is one.
        boolean noTrimmedMedia = StringUtils.isEmpty(pendingMediaPath);
        Prefs.put(this, "wallpaper_media_path_applied", noTrimmedMedia ? mediaPath : pendingMediaPath);
        Prefs.put(this, "wallpaper_preview_id", getWallpaperId());
        return BaseWallpaperManager.applyLiveWallpaper(this, WallpaperVideoService.class);
    }
}
