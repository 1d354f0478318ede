/*
 * Holds a size limit, a string-keyed bitmap map and a recent-key list.
 */
package wallpaper.parallax;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {

    public int maxSize;
    public RecentKeyList recentKeys = new RecentKeyList();
    public HashMap<String, Bitmap> bitmaps;

    public BitmapCache(int maxSize) {
        this.maxSize = maxSize;
        // With HashMap's default 0.75 load factor, maxSize entries fit without a rehash; for
        // example, 30 gives a capacity of 40.
        bitmaps = new HashMap<>(maxSize * 4 / 3);
    }

}
