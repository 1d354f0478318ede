/*
 * Helpers for Robolectric tests of the browse pages. host() puts a fragment into a resumed
 * AppCompatActivity, and row() scrolls a RecyclerView and drains the main looper so that a
 * position has a bound view holder. Both depend on the paused main looper: queued layout and
 * binding work runs only when idle() or row() drains it.
 */
package com.jalridor.wallpaper.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridor.wallpaper.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;



/** Test support for the browse screens: a host activity for a page, waiting on the main looper. */
public final class BrowseTestSupport {
    private BrowseTestSupport() {
    }

    /** Shows the fragment in a resumed activity and returns it (laid out at the next idle). */
    public static <F extends Fragment> F host(F fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        // setup() takes the activity through create, start and resume first. commitNow() then
        // attaches the fragment synchronously, so its views exist when host() returns.
        controller.setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, scrolled into view and laid out; a bound footer asks for the next page. */
    public static View row(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        // The scroll only requests a layout, so the looper must be drained before the holder can
        // be found. Binding a footer row during this idle is what triggers loading the next page.
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
