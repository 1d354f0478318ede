/*
 * A test screen for wallpaper features. onCreate inflates the layout and asks AppUtils for storage
 * read and write permissions, and the grant callback attaches the click listeners that send each
 * button to one action. Four actions parse a fixed JSON record into a WallpaperDataBean with Gson
 * and hand it to BasePreViewActivity with the value 1. The other actions ask WallpaperManager
 * whether this app owns the live wallpaper, open a picker, or clear the wallpaper, and no state is
 * kept between clicks.
 */
package com.jalridor.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.BasePreViewActivity;

import app.util.AppUtils;
import app.util.Logger;
import app.util.ToastUtils;

import java.io.IOException;

public class TestActivity extends AppCompatActivity {

    /**
     * 预览动物壁纸
     */
    private void previewAnimalWallpaper(View v) {
        // Gson matches keys against the bean's field or serialized names. Keys the bean doesn't
        // map are skipped, and keys that are absent leave that field at its default.
        String json = "{\n" +
                "                    \"id\": 1007,\n" +
                "                    \"is_charge\": 0,\n" +
                "                    \"is_video\": 0,\n" +
                "                    \"is_show_home\": 0,\n" +
                "                    \"category\": \"Animal\",\n" +
                "                    \"preview_img_cdn\": \"https://media-cdn.example/wallpaper/uploads/20210826/9acc27ec2e1bafff79d7200e33000112.webp\",\n" +
                "                    \"package_url_cdn\": \"https://media-cdn.example/wallpaper/output_1007_4095.dat\",\n" +
                "                    \"type\": 1,\n" +
                "                    \"like_count\": 14\n" +
                "                }";

        Gson gson = new Gson();
        WallpaperDataBean wallpaperDataBean = gson.fromJson(json, WallpaperDataBean.class);
        // The activity is passed as the Context. The value 1 is forwarded unchanged, and its
        // meaning is set inside startPreviewActivity.
        BasePreViewActivity.startPreviewActivity(this, 1, wallpaperDataBean);
    }

    /**
     * 预览电影壁纸
     */
    private void previewMovieWallpaper(View v) {
        String json = "{\n" +
                "                    \"id\": 1009,\n" +
                "                    \"is_charge\": 0,\n" +
                "                    \"is_video\": 0,\n" +
                "                    \"category\": \"Movies\",\n" +
                "                    \"preview_img_cdn\": \"https://media-cdn.example/wallpaper/uploads/20210826/819311907fee014be81cd47d32bc923e.jpg\",\n" +
                "                    \"package_url_cdn\": \"https://media-cdn.example/wallpaper/output_1009_6722.dat\",\n" +
                "                    \"type\": 3,\n" +
                "                    \"like_count\": 10\n" +
                "                }";

        Gson gson = new Gson();
        WallpaperDataBean wallpaperDataBean = gson.fromJson(json, WallpaperDataBean.class);
        BasePreViewActivity.startPreviewActivity(this, 1, wallpaperDataBean);
    }
    /**
     * 预览卡通壁纸
     */
    private void previewCartoonWallpaper(View v) {
        // The slashes are written as \\/ in Java, which becomes \/ in the JSON text. JSON reads \/
        // as an escaped /, so the parsed URLs end up as plain paths, like the other records.
        String json = "{\n" +
                "                    \"id\":1035,\n" +
                "                    \"is_charge\":0,\n" +
                "                    \"is_video\":0,\n" +
                "                    \"category\":\"Cartoon\",\n" +
                "                    \"preview_img_cdn\":\"https:\\/\\/media-cdn.example\\/wallpaper\\/uploads\\/20210827\\/08027d62924eaeb42fa710c069faf3d2.png\",\n" +
                "                    \"package_url_cdn\":\"https:\\/\\/media-cdn.example\\/wallpaper\\/output_1035_9520.dat\",\n" +
                "                    \"type\":2,\n" +
                "                    \"like_count\":17\n" +
                "                }";

        Gson gson = new Gson();
        WallpaperDataBean wallpaperDataBean = gson.fromJson(json, WallpaperDataBean.class);
        BasePreViewActivity.startPreviewActivity(this, 1, wallpaperDataBean);
    }

    /**
     * 预览时钟壁纸
     */
    private void previewClockWallpaper(View v) {
        String json = "{\n" +
                "                    \"id\":1010,\n" +
                "                    \"is_charge\":0,\n" +
                "                    \"is_video\":0,\n" +
                "                    \"category\":\"Clock\",\n" +
                "                    \"preview_img_cdn\":\"https:\\/\\/media-cdn.example\\/wallpaper\\/uploads\\/20210826\\/c676df9f5b563e8c2e9ddbaf4feebb4b.jpg\",\n" +
                "                    \"package_url_cdn\":\"https:\\/\\/media-cdn.example\\/wallpaper\\/output_1010_1258.dat\",\n" +
                "                    \"type\":4,\n" +
                "                    \"like_count\":16\n" +
                "                }";
        // The raw literal is logged before parsing, so the text can be compared with what Gson
        // reads.
        Logger.debug(json);
        Gson gson = new Gson();
        WallpaperDataBean wallpaperDataBean = gson.fromJson(json, WallpaperDataBean.class);
        BasePreViewActivity.startPreviewActivity(this, 1, wallpaperDataBean);
    }

    /**
     * 查看是否是app自身设置的壁纸
     */
    private void checkAppWallpaperSet(View v) {
        // getWallpaperInfo returns null when the current wallpaper is a static image rather than a
        // live wallpaper, so the check only runs for live ones.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
        if (wallpaperInfo != null) {
            String packageName = wallpaperInfo.getPackageName();
            Logger.debug("packageName="+packageName);
            // This compares the owning package of the live wallpaper with this app's own package.
            // On a mismatch nothing is shown.
            if (getPackageName().equals(packageName)) {
                ToastUtils.show("是本app设置的壁纸");
            }
        }
    }

    /**
     * 打开系统壁纸选择页面
     */
    private void openWallpaperChooser(View v) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        // The chooser lists every app that handles ACTION_SET_WALLPAPER under the given title,
        // rather than opening a default handler.
        startActivity(Intent.createChooser(intent,"选择壁纸"));
    }

    /**
     * 清除壁纸
     */
    private void clearCurrentWallpaper(View v) {
        // API 28 and above take the first branch. Below it, clear() declares IOException, so a
        // failure is only printed and the wallpaper may stay as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WallpaperManager.getInstance(this).clearWallpaper();
        } else {
            try {
                WallpaperManager.getInstance(this).clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the only call to bindButtonListeners in the class, so the buttons have no listeners
     * until AppUtils invokes this callback.
     */
    private void onStoragePermissionGranted() {
        bindButtonListeners();
    }

    /**
     * This must run after setContentView, because findViewById looks the ids up in the inflated
     * activity_test layout. An id that is absent there returns null and throws here.
     */
    public final void bindButtonListeners() {
        findViewById(R.id.btn).setOnClickListener(v -> previewAnimalWallpaper(v));
        findViewById(R.id.btn1).setOnClickListener(v -> previewMovieWallpaper(v));
        findViewById(R.id.btn2).setOnClickListener(v -> clearCurrentWallpaper(v));
        findViewById(R.id.btn3).setOnClickListener(v -> checkAppWallpaperSet(v));
        findViewById(R.id.btn4).setOnClickListener(v -> openWallpaperChooser(v));
        findViewById(R.id.btn6).setOnClickListener(v -> previewClockWallpaper(v));
        findViewById(R.id.btn7).setOnClickListener(v -> previewCartoonWallpaper(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the permission request, so the views exist whenever the grant
        // callback binds them.
        setContentView(R.layout.activity_test);
        AppUtils.requestPermissions(this, this::onStoragePermissionGranted,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
