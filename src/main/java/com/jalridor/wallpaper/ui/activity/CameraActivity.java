/*
 * Hosts a JCameraView that either takes one photo or records one video, chosen by the int extra
 * "type", where 1 (also the default) means photo. Captured files go under the app cache directory.
 * The result reaches the caller through setResult before the activity finishes: RESULT_OK with the
 * file path under "url" on success, or code 103 on a camera error. No result is set when the left
 * button closes the screen. Pause and resume are forwarded to the camera view.
 */
package com.jalridor.wallpaper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseActivity;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.listener.RecordStateListener;

import java.io.File;

public class CameraActivity extends BaseActivity {

    @BindView(R.id.jcameraview)
    public JCameraView mJCameraView;
    public int captureType;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_camera);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before the isPictureMode calls below, which read captureType.
        captureType = getIntent().getIntExtra("type", 1);
        mJCameraView.setSaveVideoPath(getCacheDir().getPath() + File.separator + "video_editor");
        mJCameraView.setSavePicture(getCacheDir().getPath() + File.separator + "picture_editor");

        // Durations are in milliseconds, so a recording must last at least 3 seconds and is capped
        // at 10 * 1000, that is 10 seconds.
        mJCameraView.setMinDuration(3000);
        mJCameraView.setDuration(10 * 1000);

        // The choice between capture and record rests only on isPictureMode, and the tip string
        // follows the same choice.
        mJCameraView.setFeatures(isPictureMode() ? JCameraView.BUTTON_STATE_ONLY_CAPTURE : JCameraView.BUTTON_STATE_ONLY_RECORDER);
        mJCameraView.setTip(getString(isPictureMode() ?
                R.string.camera_picture_tip : R.string.camera_video_tip));

        //设置录制时间不得少于指定值的提示
        mJCameraView.setRecordShortTip(getString(R.string.camera_video_tip_error));

        //设置视频质量
        mJCameraView.setMediaQuality(1600000);
        mJCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听

                Intent intent = new Intent();
                // The intent carries no extras, so the caller sees only result code 103.
                CameraActivity.this.setResult(103, intent);
                CameraActivity.this.finish();

            }
        });
        //JCameraView监听
        mJCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap, String url) {
                // The bitmap is not passed on. Only the saved file path goes back, under the key
                // "url", which recordSuccess also uses, so the caller reads one key in either
                // mode.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                CameraActivity.this.setResult(RESULT_OK, intent);
                CameraActivity.this.finish();

            }

            @Override
            public void recordSuccess(String url) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                CameraActivity.this.setResult(RESULT_OK, intent);
                CameraActivity.this.finish();
            }
        });

        //左按钮点击
        mJCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        //右按钮点击
        mJCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {

            }
        });

        mJCameraView.setRecordStateListener(new RecordStateListener() {
            @Override
            public void recordStart() {

            }

            @Override
            public void recordEnd(long duration) {
            }

            @Override
            public void recordCancel() {

            }
        });
    }

    public final boolean isPictureMode() {
        return captureType == 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera view is paused after the activity's own onPause and resumed after its
        // onResume, so it follows the activity's lifecycle.
        mJCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mJCameraView.onResume();
    }
}
