/*
 * Binds PhotoAlbumActivity's title and list fields to views found by id. It routes clicks on the
 * back button to the activity's OnClick through ButterKnife's debouncing click listener. unbind
 * clears the fields, the target and the back button's listener, and throws IllegalStateException
 * if called twice.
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

public class PhotoAlbumActivity_ViewBinding implements Unbinder {
    public PhotoAlbumActivity target;

    public View backView;

    @UiThread
    public PhotoAlbumActivity_ViewBinding(final PhotoAlbumActivity target, View source) {
        this.target = target;

        View view;
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.recyclerView_choose_photo = Utils.findRequiredViewAsType(source, R.id.recyclerView_choose_photo, "field 'recyclerView_choose_photo'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClick'");
        // Kept so unbind can remove the click listener after target has been cleared.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_name = null;
        target.recyclerView_choose_photo = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
