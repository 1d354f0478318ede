/*
 * Clips everything the image view draws to a rounded rectangle covering the whole view, with a 6
 * dp corner radius.
 */
package com.jalridor.wallpaper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DimenUtils;

/** An image view with rounded corners. */
public class CustomRoundAngleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DimenUtils.dpToPx(context, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path and rect are reused across draws but rebuilt from the current size each time,
        // so a resized view keeps correct corners.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw so the image itself is drawn inside it.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
