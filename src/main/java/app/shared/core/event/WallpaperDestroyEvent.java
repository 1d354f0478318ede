package app.shared.core.event;

/** A live-wallpaper engine of this app was destroyed. */
public class WallpaperDestroyEvent {
}
