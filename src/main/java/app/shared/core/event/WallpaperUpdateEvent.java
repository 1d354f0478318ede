package app.shared.core.event;

/** The local records changed (a download finished, a DIY wallpaper saved, one deleted). */
public class WallpaperUpdateEvent {
}
