/*
 * Carries a changed wallpaper bean and its list position to listeners; both fields are public and
 * mutable.
 */
package app.shared.core.event;

import com.jalridor.wallpaper.bean.WallpaperDataBean;

/**
 * One wallpaper of a list changed (liked, downloaded, unlocked): the lists holding it at position
 * swap in bean.
 */
public class WallpaperCollectEvent {
    public WallpaperDataBean bean;
    public int position;

    public WallpaperCollectEvent(WallpaperDataBean bean, int position) {
        this.bean = bean;
        this.position = position;
    }
}
