/*
 * Binds DiyAdActivity's ad image into iv_ad_img and sends clicks on both the ad image and the
 * close button to its OnClick, which tells them apart by view id. Both clickable views are kept so
 * unbind can remove their listeners; the close button has no field in the activity. Lookups throw
 * IllegalStateException if either id is missing, and unbind throws if called twice.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;

public class DiyAdActivity_ViewBinding implements Unbinder {
    public DiyAdActivity target;

    public View adImgView;

    public View closeView;

    @UiThread
    public DiyAdActivity_ViewBinding(final DiyAdActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_ad_img, "field 'iv_ad_img' and method 'OnClick'");
        target.iv_ad_img = Utils.castView(view, R.id.iv_ad_img, "field 'iv_ad_img'", ImageView.class);
        adImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'OnClick'");
        closeView = view;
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
        DiyAdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_ad_img = null;

        // Removing the listeners drops the references they hold to the activity.
        adImgView.setOnClickListener(null);
        adImgView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
