/*
 * Lists images or videos from MediaStore in a three-column grid, with a camera entry first, and
 * turns the chosen file into a DIY wallpaper. Setup waits for the first pre-draw so the adapter
 * gets the list's measured width. loadMedia then queries on an io thread, and showPhotos puts the
 * results in on the main thread. A gallery pick, or a photo returned from CameraActivity under
 * request 998, goes through processSelectedFile. That method copies the file into the app's
 * resource folder and opens the preview screen.
 */
package com.jalridor.wallpaper.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.bean.PhotoAlbumBean;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.adapter.PhotoAlbumAdapter;

import app.image.ImageLoader;
import app.resources.FileUtils;
import app.resources.ResourceLoader;
import app.util.AppUtils;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity {
    public List<PhotoAlbumBean> photoList = new ArrayList<>();
    public PhotoAlbumAdapter adapter;
    /**
     * A value of 1 selects images and any other value selects videos, both for the query and for
     * what is passed to the adapter and the camera.
     */
    public int type;

    /**
     * title is shown as the screen title; type follows the rule on the type field.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("type", type);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }


    /**
     * 返回
     */
    @OnClick({R.id.rl_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: {
                finish();
                break;
            }
        }
    }

    @BindView(R.id.recyclerView_choose_photo)
    public RecyclerView recyclerView_choose_photo;

    @BindView(R.id.title_name)
    public TextView title_name;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_photo_album);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra falls back to images.
        type = intent.getIntExtra("type", 1);
        String name = intent.getStringExtra("name");
        title_name.setText(name);
        recyclerView_choose_photo.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so this setup runs only once. It runs here because the
                        // list's width is not known before layout.
                        recyclerView_choose_photo.getViewTreeObserver().removeOnPreDrawListener(this);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(PhotoAlbumActivity.this, 3);
                        recyclerView_choose_photo.setLayoutManager(gridLayoutManager);
                        adapter = new PhotoAlbumAdapter(photoList, recyclerView_choose_photo.getWidth(), type);

                        adapter.setEnableLoadMore(false);
                        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
                        recyclerView_choose_photo.setAdapter(adapter);

                        // Called only after the adapter exists, since showPhotos writes into it.
                        loadMedia();
                        // Returning false cancels this draw pass, letting the next one show the
                        // grid with its adapter.
                        return false;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 998 && resultCode == RESULT_OK) {
            if (data == null) return;
            String url = data.getStringExtra("url");
            processSelectedFile(url, true);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // onItemClick reads photoList by adapter position. Only the camera entry, inserted at
        // position 0 by showPhotos, has a null uri.
        Uri uri = photoList.get(position).uri;
        if (uri != null) {
            String originalPath = ImageLoader.getPathFromUri(PhotoAlbumActivity.this, uri);
            processSelectedFile(originalPath, false);
        } else {
            requestCameraPermission();
        }
    }

    public final void requestCameraPermission() {
        AppUtils.requestPermissions(this, () -> {
            openCamera();
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("type", type);
        startActivityForResult(intent, 998);
    }

    public final void processSelectedFile(String originalPath, boolean random) {
        File originalFile = new File(originalPath);
        if (!originalFile.exists()) {
            ToastUtils.show(getString(R.string.camera_not_file));
            return;
        }
        WallpaperDataBean bean = new WallpaperDataBean();
        bean.type = type;
        // Camera shots get a seconds-based id (1234567 ms gives "Make_diy_1234"), while gallery
        // picks use the file name ("cat.jpg" gives "Make_diy_cat.jpg"). Picking the same gallery
        // file again therefore reuses its id and folder.
        bean.id = "Make_diy_" + (random ? System.currentTimeMillis() / 1000 : originalFile.getName());
        bean.category = "Make_diy";

        String path = ResourceLoader.buildResourcePath(PhotoAlbumActivity.this,
                bean.type, bean.category, bean.id) + File.separator;

        try {
            String imagePath = FileUtils.copyFile(originalPath, path);
            bean.preview_img_cdn = imagePath;
            // Finishes only after the copy succeeds; on failure the album stays open and shows a
            // toast.
            BasePreViewActivity.startPreviewActivity(PhotoAlbumActivity.this, -1, bean);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.down_load_failed));
        }


    }

    public final void loadMedia() {  //RxJava内容
        Observable.<List<PhotoAlbumBean>>create(emitter -> {
            queryMedia(emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    showPhotos(list);
                }, e -> {
                    // A failed query shows an empty album: the camera entry alone.
                    showPhotos(new ArrayList<>());
                });
    }

    private void queryMedia(ObservableEmitter<List<PhotoAlbumBean>> emitter) throws Exception {
        List<PhotoAlbumBean> list = new ArrayList<>();
        // Read once so the whole query uses one consistent value.
        int type = this.type;
        String sortOrder;
        Uri contentUri;
        if (type == 1) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC ";
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            sortOrder = MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc";
        }

        ContentResolver mContentResolver = getContentResolver();
        Cursor cursor = mContentResolver.query(contentUri, null, null, null,
                sortOrder);

        if (null == cursor) {
            emitter.onNext(list);
            return;
        }

        // Declared outside the loop and never set for image rows, so their time stays 0.
        long duration = 0;
        try {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the id column is absent; that error reaches
                // loadMedia's error handler.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                Uri itemUri;
                if (type == 1) {
                    itemUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                } else {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    File file = new File(path);
                    // Video entries are file uris built from the DATA path, while image entries
                    // are content uris built from the row id.
                    itemUri = Uri.fromFile(file);
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)); //获取时长

                    // Keeps videos from 3000 to 60000 ms inclusive; for example, 2500 ms or 60001
                    // ms is skipped.
                    if (duration < 3 * 1000 || duration > 60 * 1000){
                        continue;
                    }
                }

                PhotoAlbumBean bean = new PhotoAlbumBean();
                bean.uri = itemUri;
                bean.time = duration;
                list.add(bean);
            }
        } finally {
            // The finally block closes the cursor even when a row throws.
            cursor.close();
        }
        emitter.onNext(list);
    }

    //展示
    private void showPhotos(List<PhotoAlbumBean> list) throws Exception {
        // The blank bean added at index 0 has a null uri and serves as the camera entry that
        // onItemClick recognises.
        photoList = list;
        adapter.setNewData(photoList);
        adapter.addData(0, new PhotoAlbumBean());
        adapter.notifyDataSetChanged();
    }
}
