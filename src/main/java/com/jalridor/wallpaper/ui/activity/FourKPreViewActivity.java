/*
 * Previews one still 4K wallpaper, lets the user crop it, and applies it. The image shown comes
 * from a local resource file found in updateApplyState (originalPath), or from the cropped file
 * (croppedPath) once TrimPictureActivity returns under request 996; getPreviewImageCdn prefers the
 * crop. Applying runs through isWallpaperChanged. It moves the crop next to the original and
 * records the path and id in Prefs. It then either opens ApplyWallpaperDialog, so applyBitmap can
 * set a bitmap off the main thread, or, on systems older than N, starts the live wallpaper
 * service.
 */
package com.jalridor.wallpaper.ui.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.ui.dialog.ApplyWallpaperDialog;
import com.jalridor.wallpaper.wallpapers.BaseWallpaperManager;
import com.jalridor.wallpaper.wallpapers.image4k.Wallpaper4KService;

import app.image.ImageLoader;
import app.resources.FileUtils;
import app.resources.ResourceLoader;
import app.util.Prefs;
import app.util.StringUtils;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FourKPreViewActivity extends BasePreViewActivity {

    /**
     * Starts empty and is filled from the first resource file. It is also the source handed to the
     * crop screen, so each crop starts from the uncropped image.
     */
    public String originalPath = "";
    public String croppedPath;


    @Override
    public String getPreviewImageCdn() {
        // Once a crop has returned, the crop wins over the original for preview, saving and the
        // stored Prefs path.
        return StringUtils.isEmpty(croppedPath) ? originalPath : croppedPath;
    }

    @Override
    public void onDiyClick() {
        super.onDiyClick();
        Intent intent = new Intent(this, TrimPictureActivity.class);
        intent.putExtra("url", originalPath);
        // 996 is matched in onActivityResult, where the result's "url" extra becomes croppedPath.
        startActivityForResult(intent, 996);
    }

    @Override
    public void loadPreviewContent() {
        ImageLoader.loadImage(this, wallpaper.preview_img_cdn, iv_preview);
    }

    @Override
    public void updateApplyState() {
        // When the listing is null or empty, originalPath keeps its previous value, and that value
        // is what gets loaded.
        List<String> list = ResourceLoader.listResourceFiles(this, wallpaper.type, wallpaper.category, wallpaper.id);
        if (list != null && list.size() > 0)
            originalPath = list.get(0);
        ImageLoader.loadImage(this, originalPath, iv_preview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop or missing data keeps the previous croppedPath.
        if (requestCode == 996 && resultCode == RESULT_OK) {
            if (data == null) return;
            croppedPath = data.getStringExtra("url");
            ImageLoader.refreshImage(this, croppedPath, iv_preview);
        }
    }

    /**
     * Only acts after a crop. If the original file exists, it is deleted and its directory becomes
     * the copy target; croppedPath then points at the returned copy. If the copy throws,
     * croppedPath stays on the crop screen's file.
     */
    public void prepareWallpaperFile() {
        if (!StringUtils.isEmpty(croppedPath)) {
            try {
                String destPath = "";
                File file = new File(originalPath);
                if (file.exists()) {
                    destPath = file.getParentFile().getAbsolutePath() + File.separator;
                    file.delete();
                }
                croppedPath = FileUtils.copyFile(croppedPath, destPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean isWallpaperChanged() {
        // Runs first so that the path stored under "wallpaper_static_path_applied" is the copied
        // crop.
        prepareWallpaperFile();
        Prefs.put(this, "wallpaper_static_path_applied", getPreviewImageCdn());
        Prefs.put(this, "wallpaper_preview_id", getWallpaperId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ApplyWallpaperDialog dialog = new ApplyWallpaperDialog(FourKPreViewActivity.this);
            dialog.setOnApplyListener(target -> applyBitmap(target));
            dialog.showPopupWindow();
            // Returns false because the dialog applies the wallpaper later, through applyBitmap
            // and onApplyResult.
            return false;
        } else {
            return BaseWallpaperManager.applyLiveWallpaper(this, Wallpaper4KService.class);
        }
    }


    private void applyBitmap(final int target) {
        final WallpaperManager manager = WallpaperManager.getInstance(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Captures what the preview view currently shows, at its current width and height, so
            // the crop as displayed is what gets set.
            Bitmap bitmap = ImageLoader.createBitmapFromView(iv_preview, iv_preview.getWidth(), iv_preview.getHeight());
            showLoading();
            Observable.<Integer>create(emitter -> {
                try {
                    // setBitmap returns the new wallpaper's id, or 0 on failure. An IOException is
                    // also mapped to 0, so onApplyResult always receives a value and closes the
                    // loading indicator.
                    emitter.onNext(manager.setBitmap(bitmap, null, false, target));
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultId -> onApplyResult(target, resultId));
        }
    }

    /**
     * Runs on the main thread. A positive id stores wallpaper.id under the key for each screen in
     * target: FLAG_SYSTEM sets the home key, FLAG_LOCK sets the lock key, and both flags together
     * (1|2 = 3) set both keys. Any other target stores neither key but still shows success and
     * saves the applied state.
     */
    private void onApplyResult(int target, Integer resultId) throws Exception {
        closeLoading();
        if (resultId > 0) {
            if (target == WallpaperManager.FLAG_SYSTEM) {
                Prefs.put(FourKPreViewActivity.this,
                        "wallpaper_image_home_applied_bitmap", wallpaper.id);
            } else if (target == WallpaperManager.FLAG_LOCK) {
                Prefs.put(FourKPreViewActivity.this,
                        "wallpaper_image_clock_applied_bitmap", wallpaper.id);
            } else if (target == (WallpaperManager.FLAG_LOCK |
                    WallpaperManager.FLAG_SYSTEM)) {
                Prefs.put(FourKPreViewActivity.this, "wallpaper_image_clock_applied_bitmap",
                        wallpaper.id);
                Prefs.put(FourKPreViewActivity.this,
                        "wallpaper_image_home_applied_bitmap", wallpaper.id);
            }
            ToastUtils.show(getString(R.string.wallpaper_has_been_changed));
            saveAppliedState();
        } else {
            ToastUtils.show(getString(R.string.wallpaper_failure));
        }
    }
}
