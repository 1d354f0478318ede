// Stand-in for the image cropper's CropImageView (com.theartofdev.edmodo.cropper): shows the bitmap
// fitted to the view with a crop window (10% inset at first), which a touch drags by the nearest
// corner or, from inside, moves whole; getCroppedImage() returns a new bitmap of that window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private Bitmap bitmap;
    /** The crop window, in bitmap pixels. */
    private final RectF crop = new RectF();
    private final Matrix toView = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f,
                bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        // With no bitmap set this throws, where the library's getCroppedImage returns null.
        Rect r = new Rect();
        crop.round(r);
        Bitmap out = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        return out == bitmap ? bitmap.copy(bitmap.getConfig(), false) : out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, toView, paint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF(crop);
        toView.mapRect(image);
        toView.mapRect(window);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(window, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(shade, paint);
        // Only a plain border is drawn; the library's window also shows corner marks and
        // guidelines.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(window, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix toBitmap = new Matrix();
        toView.invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        float x = p[0], y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only corners and the inside act as handles; the library also lets a single side
                // be dragged by its edge.
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
                float reach = Math.max(crop.width(), crop.height()) / 4;
                corner = crop.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(corners[i][0] - x, corners[i][1] - y) < reach) {
                        corner = i;
                        reach = (float) Math.hypot(corners[i][0] - x, corners[i][1] - y);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The least window side is a tenth of the shorter bitmap side, not the library's
                // minimum set in dp.
                float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
                if (corner == 4) {
                    float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                } else if (corner >= 0) {
                    if (corner % 2 == 0) crop.left = Math.max(0, Math.min(x, crop.right - min));
                    else crop.right = Math.min(bitmap.getWidth(), Math.max(x, crop.left + min));
                    if (corner < 2) crop.top = Math.max(0, Math.min(y, crop.bottom - min));
                    else crop.bottom = Math.min(bitmap.getHeight(), Math.max(y, crop.top + min));
                }
                invalidate();
                break;
            default:
                corner = -1;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
