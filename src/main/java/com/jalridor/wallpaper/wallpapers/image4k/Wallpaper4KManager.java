/*
 * Draws one static image, decoded from the path stored under "wallpaper_static_path_applied", onto
 * a wallpaper surface. It scales the image to cover the screen, centres it and crops the overflow.
 * The engine must set screenWidth, screenHeight and surfaceHolder before calling drawWallpaper.
 */
package com.jalridor.wallpaper.wallpapers.image4k;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceHolder;

import com.jalridor.wallpaper.wallpapers.BaseWallpaperManager;

import app.util.Prefs;

public class Wallpaper4KManager extends BaseWallpaperManager {
    public Bitmap bitmap;
    public int screenHeight;
    public Matrix matrix;
    public int screenWidth;
    public SurfaceHolder surfaceHolder;

    public Wallpaper4KManager(Context context) {
        super(context);
    }
    public void drawWallpaper() {
        // The file is decoded again on every draw, so a new stored path takes effect on the next
        // redraw.
        this.bitmap = BitmapFactory.decodeFile((String) Prefs.get(context, "wallpaper_static_path_applied", ""));
        // Before the surface size is known, no new matrix is built; an earlier matrix is reused if
        // one exists.
        if (this.screenWidth > 0) {
            if (this.bitmap != null) {
                this.matrix = new Matrix();
                float scale;
                float dx = 0.0f;
                float dy;
                // Scale to cover the screen and center the overflow
                if (this.bitmap.getWidth() * this.screenHeight > this.bitmap.getHeight() * this.screenWidth) {
                    scale = ((float) this.screenHeight) / ((float) this.bitmap.getHeight());
                    dx = (((float) this.screenWidth) - (((float) this.bitmap.getWidth()) * scale)) * 0.5f;
                    dy = 0.0f;
                } else {
                    scale = ((float) this.screenWidth) / ((float) this.bitmap.getWidth());
                    dy = (((float) this.screenHeight) - (((float) this.bitmap.getHeight()) * scale)) * 0.5f;
                }
                this.matrix.setScale(scale, scale);
                // Adding 0.5 and truncating snaps the offset to whole pixels. Truncation goes
                // toward zero, so -1380 becomes -1379.5 and then -1379.
                this.matrix.postTranslate((float) ((int) (dx + 0.5f)), (float) ((int) (dy + 0.5f)));
            }
        }
        if (!(this.bitmap == null || this.surfaceHolder == null || this.matrix == null)) {
            Canvas canvas = this.surfaceHolder.lockCanvas();
            if (canvas != null) {
                // Clears to transparent first so areas the bitmap leaves uncovered hold no
                // previous frame.
                canvas.drawColor(0);
                canvas.drawBitmap(this.bitmap, this.matrix, null);
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

}
