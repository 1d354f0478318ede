/*
 * Previews a clock wallpaper. The still preview image is loaded from the wallpaper's preview URL.
 * updateApplyState builds a ClockWallpaperBean from a default JSON template, fills its image paths
 * from the wallpaper's resource files, and starts a ClockWallpaperEngine drawing onto sv_preview.
 * isWallpaperChanged then hands that same bean to the engine to apply it. The engine and bean are
 * state shared between the two calls, so updateApplyState must run first.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.SurfaceHolder;
import android.view.View;

import app.resources.ResourceLoader;
import app.util.Prefs;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.ClockWallpaperBean;
import com.jalridor.wallpaper.bean.NativeClockPath;

import app.image.ImageLoader;
import wallpaper.clock.ClockWallpaperEngine;

import java.io.File;
import java.util.List;

public class ClockPreViewActivity extends BasePreViewActivity {
    /**
     * Parsed anew on every updateApplyState call, so each call starts from these defaults; the
     * empty image fields are filled in only when a wallpaper is set.
     */
    public String defaultClockConfig = "{\n" +
            "                \"type\":\"common\",\n" +
            "                \"bg\":\"\",\n" +
            "                \"clockDial\":\"\",\n" +
            "                \"hourImg\":\"\",\n" +
            "                \"minImg\":\"\",\n" +
            "                \"secImg\":\"\",\n" +
            "                \"hasNumTime\":false,\n" +
            "                \"withAMPM\":false,\n" +
            "                \"clock_dial_left\":500,\n" +
            "                \"clock_dial_right\":500,\n" +
            "                \"clock_dial_top\":500,\n" +
            "                \"clock_dial_bottom\":1000,\n" +
            "                \"clock_size\":244" +
            "            }";
    public ClockWallpaperEngine clockPreviewer;
    public ClockWallpaperBean clockWallpaper;

    @Override
    public void loadPreviewContent() {
        ImageLoader.loadImage(ClockPreViewActivity.this, wallpaper.preview_img_cdn, iv_preview);
    }

    @Override
    public void updateApplyState() {
        clockWallpaper = MyApp.getGson().fromJson(defaultClockConfig, ClockWallpaperBean.class);
        // With no wallpaper, clockWallpaper keeps only the defaults and no engine is created,
        // so applyWallpaper later returns false.
        if (wallpaper != null) {

            // Lists the files stored for this wallpaper, keyed by its type, category and id; each
            // image path below is picked from this list by name.
            List<String> clockFiles = ResourceLoader.
                    listResourceFiles(this, wallpaper.type,
                            wallpaper.category, wallpaper.id);
            clockWallpaper.preview = wallpaper.preview_img_cdn;
            clockWallpaper.bg = findFilePath(clockFiles, "bg");
            clockWallpaper.clockDial = findFilePath(clockFiles, "clockDial");
            clockWallpaper.hourImg = findFilePath(clockFiles, "hourImg");
            clockWallpaper.minImg = findFilePath(clockFiles, "minImg");
            clockWallpaper.secImg = findFilePath(clockFiles, "secImg");

            NativeClockPath nativeClockPath;
            // The native path holder is created only when the external "wallpaper_clock" directory
            // is available; otherwise null is stored on the bean.
            if (getExternalFilesDir("wallpaper_clock") == null) {
                nativeClockPath = null;
            } else {
                nativeClockPath = new NativeClockPath();
            }
            if (nativeClockPath != null) {
                nativeClockPath.setBgPath(clockWallpaper.bg);
                nativeClockPath.setPreviewPath(clockWallpaper.preview);
                nativeClockPath.setClockdialPath(clockWallpaper.clockDial);
                nativeClockPath.setHourPath(clockWallpaper.hourImg);
                nativeClockPath.setMinPath(clockWallpaper.minImg);
                nativeClockPath.setSecPath(clockWallpaper.secImg);
            }
            clockWallpaper.setNativeClockPath(nativeClockPath);

            sv_preview.setVisibility(View.VISIBLE);
            SurfaceHolder holder = sv_preview.getHolder();
            // A new engine is created on each call and replaces any earlier one; it draws into
            // sv_preview's holder.
            clockPreviewer = new ClockWallpaperEngine(this, true);
            clockPreviewer.surfaceHolder = holder;
            // getWidth and getHeight return 0 if sv_preview has not been laid out yet; the size
            // goes to the engine and, when one exists, to its clock before the clock view is
            // created.
            int width = sv_preview.getWidth();
            int height = sv_preview.getHeight();
            clockPreviewer.surfaceWidth = width;
            clockPreviewer.surfaceHeight = height;
            if (clockPreviewer.clock != null) {
                clockPreviewer.clock.setWidthAndHeight(width, height);
            }
            clockPreviewer.createClockView(clockWallpaper);
        }
    }

    // Returns the first file whose name contains the key, or "" if none does
    public final String findFilePath(List<String> files, String key) {
        // Only the last path segment is tested, using contains, so the first match in list order
        // wins. For example, with files "/a/clockDial.png" then "/a/bg.png" and key "bg", the
        // first segment lacks "bg" and "/a/bg.png" is returned.
        for (int i = 0; i < files.size(); i++) {
            String path = files.get(i);
            String[] pathSplit = path.split(File.separator);
            if (pathSplit[pathSplit.length - 1].contains(key)) {
                return path;
            }
        }
        return "";
    }

    @Override
    public boolean isWallpaperChanged() {
        if (clockPreviewer != null) {
            // The id is saved before applying, so it is stored even when applyBean returns false.
            Prefs.put(ClockPreViewActivity.this, "wallpaper_preview_id", getWallpaperId());
            return clockPreviewer.applyBean(clockWallpaper);
        }
        return false;
    }
}
