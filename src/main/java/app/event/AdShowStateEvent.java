/*
 * BaseAdLoader fills allowed from AdManager.isAdAllowed() right after updating its show or click
 * count.
 */
package app.event;

/** Whether ads may still be shown, after an ad was shown or clicked. */
public class AdShowStateEvent {
    public boolean allowed;

    public AdShowStateEvent(boolean allowed) {
        this.allowed = allowed;
    }
}
