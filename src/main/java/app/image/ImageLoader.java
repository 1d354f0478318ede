/*
 * Static helpers for Glide loads, for drawing a view into a bitmap and for turning a Uri into a
 * file path. loadImage sends remote URLs through Hosts.resolve first, while loadUri and
 * refreshImage load what they are given.
 */
package app.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalridor.wallpaper.R;

import app.network.Hosts;

/**
 * Loads pictures into views with Glide, a plain placeholder colour until (or instead of) the
 * picture. URLs on the hosts the code names go to the server set by Hosts.
 */
public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        // The same colour serves as placeholder and error drawable, so a failed load leaves the
        // colour in place rather than an empty view.
        ColorDrawable placeholder = new ColorDrawable(ContextCompat.getColor(context, R.color.image_placeholder));
        Glide.with(context).load(Hosts.resolve(url)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadUri(Context context, Uri uri, ImageView imageView) {
        // No placeholder and no Hosts rewrite: the Uri goes to Glide as given.
        Glide.with(context).load(uri).into(imageView);
    }

    /** Loads a file again that changed under the same path (after a crop), skipping the caches. */
    public static void refreshImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Draws the view at its current layout into a bitmap of 4 bytes a pixel, so 1080 × 1920 takes
     * about 8.3 MB. The view must already be laid out, anything past the bounds is cut off, and a
     * zero width or height makes createBitmap throw.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The file path behind a file:// or media content:// Uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // try-with-resources closes the cursor and accepts a null one. Exceptions from the query
        // itself are not caught and reach the caller.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
