/*
 * Pairs an android.net.Uri with a long time value for one album entry.
 */
package com.jalridor.wallpaper.bean;

import android.net.Uri;

public class PhotoAlbumBean {
    public Uri uri;
    public long time;
}
