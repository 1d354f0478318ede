/*
 * Previews a layered 3D wallpaper: it picks the resource files whose names contain l1, l2 and l3,
 * stores their paths as JSON under a preview key, and runs a Wallpaper3DManager renderer on the GL
 * surface in preview mode with those textures. Applying hands the same path list and
 * selectedAnimatorId back to the manager.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.wallpapers.dynamic3d.Wallpaper3DManager;

import app.image.ImageLoader;
import wallpaper.parallax.ThreeDPreviewListener;
import wallpaper.parallax.WallpaperRenderer;
import app.resources.ResourceLoader;
import app.util.Logger;
import app.util.Prefs;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreeDPreViewActivity extends BasePreViewActivity {

    /**
     * Always three entries in the order l1, l2, l3 once updateApplyState has listed files; a layer
     * with no matching file is an empty string.
     */
    public List<String> wallpaperPaths;
    public Wallpaper3DManager wallpaperManager;
    /**
     * Passed to applyWallpaper, while currentAnimatorId goes to the preview renderer; neither is
     * changed from NONE here.
     */
    public Wallpaper3DManager.ANIMATOR_ID selectedAnimatorId = Wallpaper3DManager.ANIMATOR_ID.NONE;
    public Wallpaper3DManager.ANIMATOR_ID currentAnimatorId = Wallpaper3DManager.ANIMATOR_ID.NONE;


    @Override
    public void loadPreviewContent() {
        ImageLoader.loadImage(this, wallpaper.preview_img_cdn, iv_preview);
    }

    @Override
    public void updateApplyState() {
        // Any Throwable in listing, saving or manager setup only shows the retry toast, which can
        // leave wallpaperManager null; isWallpaperChanged checks for that.
        try {
            List<String> allFiles = ResourceLoader.listResourceFiles(this, wallpaper.type, wallpaper.category, wallpaper.id);
            wallpaperPaths = new ArrayList<>();
            wallpaperPaths.add(findPathContaining(allFiles, "l1"));
            wallpaperPaths.add(findPathContaining(allFiles, "l2"));
            wallpaperPaths.add(findPathContaining(allFiles, "l3"));
            Logger.log(wallpaperPaths.toString());
            Prefs prefs = Prefs.getInstance(this);
            if (prefs != null) {
                prefs.sharedPreferences
                        .edit()
                        .putString("wallpaper_threed_path_preview", new Gson().toJson(wallpaperPaths))
                        .apply();
            }
            gl_sv_preview.setVisibility(View.VISIBLE);
            wallpaperManager = new Wallpaper3DManager(this, gl_sv_preview, new ThreeDPreviewListener(this), true);
            WallpaperRenderer renderer = wallpaperManager.renderer;
            // With no renderer the manager is not resumed, so nothing is drawn.
            if (renderer != null) {
                renderer.setAnimatorId(currentAnimatorId);
                renderer.texturePaths = wallpaperPaths;
                renderer.previewMode = true;
                wallpaperManager.onResume();
            }
        } catch (Throwable t) {
            ToastUtils.show(getString(R.string.sorry_try_again));
        }
    }


    /**
     * Matches the keyword against the last path segment only and returns the first hit; for
     * /res/l1/l2.png and keyword l1 the name is l2.png, so the folder name does not count. No
     * match gives an empty string.
     */
    public final String findPathContaining(List<String> filePaths, String keyword) {
        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            String[] splits = path.split(File.separator);
            String fileName = splits[splits.length - 1];
            if (fileName.contains(keyword)) return path;
        }
        return "";
    }

    /**
     * Hands onWallpaperPrepared to the UI thread; the hook does nothing here.
     */
    public void postPreviewUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onWallpaperPrepared();
            }
        });
    }

    public void onWallpaperPrepared() {}

    @Override
    public boolean isWallpaperChanged() {
        // The preview id is saved before the null check, so it is stored even when applying is
        // refused.
        Prefs.put(this, "wallpaper_preview_id", getWallpaperId());
        // A failed preview setup left no manager: say so again instead of applying.
        if (wallpaperManager == null) {
            ToastUtils.show(getString(R.string.sorry_try_again));
            return false;
        }
        return wallpaperManager.applyWallpaper(wallpaperPaths, selectedAnimatorId);
    }

}
