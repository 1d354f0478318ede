/*
 * Connects TrimPictureActivity to its layout: cropImageView is looked up as a required view, and
 * the close and right buttons get debouncing click listeners that both forward to OnClick, which
 * tells them apart by view id. The two button views are kept so unbind can detach their listeners;
 * unbind also nulls target first, so a second call throws IllegalStateException.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class TrimPictureActivity_ViewBinding implements Unbinder {
    public TrimPictureActivity target;

    public View closeButtonView;

    public View rightButtonView;

    @UiThread
    public TrimPictureActivity_ViewBinding(final TrimPictureActivity target, View source) {
        this.target = target;

        View view;
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_btn, "method 'OnClick'");
        closeButtonView = view;
        // The debouncing listener drops a click that follows another too quickly, so one tap on
        // save runs saveCroppedImage once.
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
        TrimPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropImageView = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
