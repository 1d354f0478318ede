package app.event;

/**
 * Posted on EventBus after each ad show or click: whether the daily limits still allow ads.
 */
public class AdShowStateEvent {
    public boolean allowed;

    public AdShowStateEvent(boolean allowed) {
        this.allowed = allowed;
    }
}
