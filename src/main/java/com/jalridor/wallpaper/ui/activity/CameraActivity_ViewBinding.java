/*
 * Binds the single JCameraView of CameraActivity's layout into mJCameraView and clears it on
 * unbind. The lookup throws if the layout lacks that id or the view is not a JCameraView, and a
 * second unbind throws IllegalStateException.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.jalridor.wallpaper.R;

public class CameraActivity_ViewBinding implements Unbinder {
    public CameraActivity target;

    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;

        target.mJCameraView = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'mJCameraView'", JCameraView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mJCameraView = null;
    }
}
