/*
 * ButterKnife binding for DiscoverFrag. The constructor writes the three @BindView fields into the
 * target and attaches click listeners to the two layouts, which forward to target.OnClick. unbind
 * reverses both steps and may run only once per binding.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;

public class DiscoverFrag_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
     */
    public DiscoverFrag target;

    /**
     * Kept so that unbind can detach the click listeners set on these views.
     */
    public View viewLayoutStatic;
    public View viewLayout3d;

    @UiThread
    public DiscoverFrag_ViewBinding(final DiscoverFrag target, View source) {
        this.target = target;

        View view;
        // The description strings name the field or method in the exception ButterKnife raises
        // when a required view is missing from source.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_4k_number = Utils.findRequiredViewAsType(source, R.id.tv_4k_number, "field 'tv_4k_number'", TextView.class);
        target.tv_3d_number = Utils.findRequiredViewAsType(source, R.id.tv_3d_number, "field 'tv_3d_number'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_layout_static, "method 'OnClick'");
        viewLayoutStatic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view on so that OnClick can switch on its id.
                target.OnClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_layout_3d, "method 'OnClick'");
        viewLayout3d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverFrag target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tv_4k_number = null;
        target.tv_3d_number = null;

        // Removing the listeners drops the references to the fragment that the anonymous classes
        // hold through these views.
        viewLayoutStatic.setOnClickListener(null);
        viewLayoutStatic = null;
        viewLayout3d.setOnClickListener(null);
        viewLayout3d = null;

    }
}
