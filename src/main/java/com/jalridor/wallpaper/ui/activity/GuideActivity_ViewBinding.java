/*
 * Wires GuideActivity's pager and radio group fields to views found by id in source, failing at
 * construction if either view is missing or of another type. unbind clears both fields and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.ui.view.CustomViewPager;

public class GuideActivity_ViewBinding implements Unbinder {
    public GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.mVp = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mVp'", CustomViewPager.class);
        target.mRadioButtonRg = Utils.findRequiredViewAsType(source, R.id.rg_index, "field 'mRadioButtonRg'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVp = null;
        target.mRadioButtonRg = null;
    }
}
