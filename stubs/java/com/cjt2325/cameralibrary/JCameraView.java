// Stand-in for the camera library's JCameraView (com.cjt2325.cameralibrary, the fork this app uses):
// a device, so no camera is opened. The shutter button "takes" a picture (a plain drawn frame saved
// as JPEG in the picture folder) or "records" a video (a copy of the placeholder clip res/raw/jcamera_clip
// in the video folder), and hands the saved file's absolute path to the JCameraListener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.listener.RecordStateListener;
import com.jalridor.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;

    private String saveVideoPath;
    private String savePicturePath;
    private int features = BUTTON_STATE_ONLY_CAPTURE;
    private final TextView tipView;
    private final TextView shutterView;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202124);
        float dp = getResources().getDisplayMetrics().density;
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipLp.bottomMargin = (int) (130 * dp);
        addView(tipView, tipLp);
        shutterView = button(context, "", 0xFFFFFFFF, Color.BLACK, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, dp);
        shutterView.setOnClickListener(v -> shoot());
        TextView left = button(context, "BACK", 0x66FFFFFF, Color.WHITE, Gravity.BOTTOM | Gravity.START, dp);
        left.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        setFeatures(features);
    }

    private TextView button(Context context, String text, int bg, int fg, int gravity, float dp) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(fg);
        b.setGravity(Gravity.CENTER);
        b.setBackgroundColor(bg);
        LayoutParams lp = new LayoutParams((int) (80 * dp), (int) (80 * dp), gravity);
        lp.setMargins((int) (32 * dp), 0, (int) (32 * dp), (int) (40 * dp));
        addView(b, lp);
        return b;
    }

    private void shoot() {
        try {
            // Every features value except BUTTON_STATE_ONLY_RECORDER takes a picture here. In the
            // library, the shutter under its both-modes state takes a picture on a tap and records
            // while held down.
            if (features == BUTTON_STATE_ONLY_RECORDER) {
                File out = new File(saveVideoPath, "video_" + System.currentTimeMillis() + ".mp4");
                try (InputStream in = getResources().openRawResource(R.raw.jcamera_clip)) {
                    copy(in, out);
                }
                if (jCameraListener != null) jCameraListener.recordSuccess(out.getAbsolutePath());
            } else {
                Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(0xFF3F7FBF);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0xFFFFC107);
                canvas.drawCircle(360, 640, 240, paint);
                File dir = new File(savePicturePath);
                dir.mkdirs();
                File out = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
                if (jCameraListener != null) jCameraListener.captureSuccess(bitmap, out.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) errorListener.onError();
        }
    }

    private static void copy(InputStream in, File out) throws IOException {
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        }
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setSavePicture(String path) {
        savePicturePath = path;
    }

    // Recording limits, quality, the short-recording tip, the right button and the recording states
    // belong to a real recorder; the stand-in records nothing, so it takes them and leaves them unused.
    public void setMinDuration(int minDuration) {
    }

    public void setDuration(int duration) {
    }

    public void setFeatures(int state) {
        features = state;
        shutterView.setText(state == BUTTON_STATE_ONLY_RECORDER ? "REC" : "SHOT");
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setRecordShortTip(String tip) {
    }

    public void setMediaQuality(int quality) {
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
    }

    public void setRecordStateListener(RecordStateListener listener) {
    }

    /** The library closes the camera here; the stand-in has none. */
    public void onPause() {
    }

    /** The library opens the camera here; the stand-in has none. */
    public void onResume() {
    }
}
