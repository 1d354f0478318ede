package app.wallpaper.core.event;

/** An event for the Home page. */
public class HomeEvent {
}
