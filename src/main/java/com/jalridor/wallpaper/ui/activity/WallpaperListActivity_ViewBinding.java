/*
 * Connects the list activity to its layout. The constructor looks up the title text and grid
 * views, stores them in the activity's fields, and sends taps on rl_back to OnClick through a
 * debouncing listener. unbind clears those fields and the listener, and a second call throws.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;

public class WallpaperListActivity_ViewBinding implements Unbinder {
    public WallpaperListActivity target;

    public View backView;

    @UiThread
    public WallpaperListActivity_ViewBinding(final WallpaperListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing from source, naming the field in the message.
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClick'");
        // Kept so unbind can remove the click listener.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WallpaperListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_name = null;
        target.recyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
