/*
 * position is the index of the selected tab in the Home pager.
 */
package app.core.base.event;

/** A Home tab was selected. */
public class TabSelectEvent {
    public int position;

    public TabSelectEvent(int position) {
        this.position = position;
    }
}
