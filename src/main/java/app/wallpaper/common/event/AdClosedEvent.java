package app.wallpaper.common.event;

/** The DIY ad page was closed. */
public class AdClosedEvent {
}
