/*
 * Connects TrimVideoActivity's annotated fields and its click method to the inflated views. The
 * constructor, reached reflectively from BaseActivity.bind, looks up each view by id, assigns it,
 * and routes both buttons to the one OnClick method. unbind, reached from onDestroy, nulls the
 * fields and drops the listeners so the activity no longer holds those views; each binding can be
 * unbound once.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;

public class TrimVideoActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the binding as already cleared.
     */
    public TrimVideoActivity target;

    /**
     * Both button views are kept only so unbind can remove their listeners.
     */
    public View closeButtonView;

    public View rightButtonView;

    @UiThread
    public TrimVideoActivity_ViewBinding(final TrimVideoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup carries the field's description, used in the error text if the view is
        // missing or of the wrong type.
        target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", VideoView.class);
        target.recyclerView_thumbs = Utils.findRequiredViewAsType(source, R.id.recyclerView_thumbs, "field 'recyclerView_thumbs'", RecyclerView.class);
        target.sb_trim_start = Utils.findRequiredViewAsType(source, R.id.sb_trim_start, "field 'sb_trim_start'", SeekBar.class);
        target.sb_trim_end = Utils.findRequiredViewAsType(source, R.id.sb_trim_end, "field 'sb_trim_end'", SeekBar.class);
        target.tv_trim_start = Utils.findRequiredViewAsType(source, R.id.tv_trim_start, "field 'tv_trim_start'", TextView.class);
        target.tv_trim_end = Utils.findRequiredViewAsType(source, R.id.tv_trim_end, "field 'tv_trim_end'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_btn, "method 'OnClick'");
        closeButtonView = view;
        // A debouncing listener, so a tap arriving right after another click may be dropped
        // instead of reaching OnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right_btn, "method 'OnClick'");
        rightButtonView = view;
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
        TrimVideoActivity target = this.target;
        // A second unbind throws; BaseActivity nulls its Unbinder after the first call, so it
        // never makes one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.video_view = null;
        target.recyclerView_thumbs = null;
        target.sb_trim_start = null;
        target.sb_trim_end = null;
        target.tv_trim_start = null;
        target.tv_trim_end = null;

        // Listeners are cleared so the views no longer reference the activity through these
        // anonymous classes.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
