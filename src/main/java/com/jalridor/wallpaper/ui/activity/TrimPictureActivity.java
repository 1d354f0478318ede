/*
 * Crops an image file for the caller: the path arrives in the url extra, the bitmap is decoded,
 * turned upright by its EXIF rotation and shown in a CropImageView. The right button writes the
 * crop into a trim_picture folder under the cache directory and returns that file's path in the
 * url extra with RESULT_OK; the close button finishes without setting a result.
 */
package com.jalridor.wallpaper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.resources.FileUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.ToastUtils;

import java.io.File;

public class TrimPictureActivity extends BaseActivity {


    @BindView(R.id.cropImageView)
    public CropImageView cropImageView;
    public String imagePath ;
    public Bitmap previewBitmap;

    @OnClick({R.id.iv_right_btn, R.id.iv_close_btn})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.iv_close_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                saveCroppedImage();
                break;
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_trim_picture);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Any failure while reading, rotating or showing the image shows the not-found toast and
        // closes the screen.
        try {
            imagePath = getIntent().getStringExtra("url");
            Logger.log(imagePath);
            previewBitmap = BitmapFactory.decodeFile(imagePath);
            int angle = AppUtils.getExifRotation(imagePath);
            previewBitmap = AppUtils.rotateBitmap(previewBitmap, angle);
            cropImageView.setImageBitmap(previewBitmap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtils.show(getString(R.string.down_not_find));
            finish();
        }
    }

    public final void saveCroppedImage() {
        Bitmap croppedImage = cropImageView.getCroppedImage();
        String path = getCacheDir().getPath() + File.separator + "trim_picture";
        File pathFile = new File(path);
        // The folder is created on first use; saveBitmap's return value then replaces path as the
        // file sent back.
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        path = FileUtils.saveBitmap(path, croppedImage);
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putString("url", path);
        intent.putExtras(args);
        setResult(RESULT_OK, intent);
        finish();
        // The crop is recycled only after it has been written and the result set.
        croppedImage.recycle();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because BitmapFactory.decodeFile returns null for a file it cannot decode.
        if(previewBitmap!=null){
            previewBitmap.recycle();
        }
    }
}
