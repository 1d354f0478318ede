/*
 * Binds FeedbackActivity's title text, right-hand button and icon, and its two EditText fields.
 * Clicks on the right-hand and back buttons go to the activity's OnClick, which switches on the
 * view id. The two clickable views are held so unbind can remove their listeners; rl_back is bound
 * only for its click and has no field in the activity. Every lookup throws IllegalStateException
 * when the layout lacks the id or the view has another type.
 */
package com.jalridor.wallpaper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridor.wallpaper.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity target;

    public View rightView;

    public View backView;

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        // rl_right is fetched once and used twice: it is cast into the field and given the
        // debounced listener. A second send tap that lands before the main thread re-enables the
        // shared debounce flag is dropped rather than submitting twice.
        view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'OnClick'");
        target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", EditText.class);
        target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClick'");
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
        FeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title_name = null;
        target.rl_right = null;
        target.iv_right = null;
        target.edit_text = null;
        target.edit_email = null;

        // Each listener captures the activity, so clearing them, as well as the fields above,
        // stops the views from keeping it reachable after unbind.
        rightView.setOnClickListener(null);
        rightView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
