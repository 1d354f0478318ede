/*
 * Base view for the clock wallpapers. It holds the background, dial and hand bitmaps, one
 * Calendar, the surface size and a white antialiased fill Paint shared by subclasses.
 * setWidthAndHeight records the size and replaces backgroundBitmap with a centre-cropped copy that
 * covers it. scaleBitmap gives subclasses proportional scaling.
 */
package com.jalridor.wallpaper.wallpapers.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

public class BaseClock extends View {
    public Bitmap backgroundBitmap;
    public Calendar calendar = Calendar.getInstance();
    public Bitmap dialBitmap;
    public int height;
    public Bitmap hourBitmap;
    public Bitmap minuteBitmap;
    public Paint paint;
    public Bitmap secondBitmap;
    public int width;

    public BaseClock(Context context) {
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(4.0f);
        this.paint.setColor(Color.WHITE);
    }

    /**
     * Both sides use the same factor, truncated to int. The result is null when either side
     * truncates to 0, e.g. a 3 px wide bitmap at scale 0.2 gives 0.6, which truncates to 0, so
     * callers must handle null.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, double scale) {
        int scaledWidth = (int) (bitmap.getWidth() * scale);
        int scaledHeight = (int) (bitmap.getHeight() * scale);
        if (scaledWidth == 0 || scaledHeight == 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }

    public void setWidthAndHeight(int newWidth, int newHeight) {
        this.width = newWidth;
        this.height = newHeight;
        // The background is rescaled only when a size is known and a background exists; the
        // zero-width check also keeps the ratio division defined. Each call replaces
        // backgroundBitmap, so a later call works from the already cropped image.
        if (newWidth != 0 && newHeight != 0 && this.backgroundBitmap != null && this.backgroundBitmap.getWidth() != 0) {
            // A failure while scaling or cropping is swallowed, leaving whichever bitmap was last
            // assigned.
            try {
                // Scale the background to cover the surface, then crop the centre
                double ratio = ((double) this.backgroundBitmap.getHeight()) / ((double) this.backgroundBitmap.getWidth());
                // The background is relatively taller than the surface, so fit the width and crop
                // top and bottom. A 1000x2000 bitmap (ratio 2.0) on 1080x1920 (1.78) scales to
                // 1080x2160 and is cropped from y = 120.
                if (ratio > ((double) this.height) / ((double) this.width)) {
                    int scaledHeight = (int) (((double) this.width) * ratio);
                    if (scaledHeight > 0 && this.width > 0) {
                        this.backgroundBitmap = Bitmap.createScaledBitmap(this.backgroundBitmap, this.width, scaledHeight, true);
                        this.backgroundBitmap = Bitmap.createBitmap(this.backgroundBitmap, 0, (scaledHeight - this.height) / 2, this.width, this.height);
                        return;
                    }
                    return;
                }
                // Otherwise fit the height and crop the sides. A 2000x1000 bitmap (ratio 0.5) on
                // 1080x1920 scales to 3840x1920, and the crop starts at x = 1380.
                int scaledWidth = (int) (((double) this.height) / ratio);
                if (this.height > 0 && scaledWidth > 0) {
                    this.backgroundBitmap = Bitmap.createScaledBitmap(this.backgroundBitmap, scaledWidth, this.height, true);
                    this.backgroundBitmap = Bitmap.createBitmap(this.backgroundBitmap, (scaledWidth - this.width) / 2, 0, this.width, this.height);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
