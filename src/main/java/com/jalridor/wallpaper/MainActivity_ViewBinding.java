/*
 * Injects MainActivity's views and click handlers from a layout root, in the form ButterKnife
 * generates for @BindView and @OnClick. The constructor assigns seven view fields and wraps four
 * views in debouncing listeners that forward to OnClick; unbind reverses both and may be called
 * once.
 */
package com.jalridor.wallpaper;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.jalridor.wallpaper.ui.view.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Target activity; null after unbind.
     */
    public MainActivity activity;
    /**
     * References to the four clickable views, kept so unbind can detach their listeners.
     */
    public View navMenuView;
    public View navigationView;
    public View searchView;
    public View vipView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity activity, View source) {
        this.activity = activity;
        // Each lookup throws if the id is missing or the view has a different type; the
        // description string appears in that error.
        activity.dl_home = Utils.findRequiredViewAsType(source, R.id.dl_home, "field 'dl_home'", DrawerLayout.class);
        activity.mVp = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mVp'", CustomViewPager.class);
        activity.mRadioButtonRg = Utils.findRequiredViewAsType(source, R.id.rg_oper, "field 'mRadioButtonRg'", RadioGroup.class);
        activity.left_recycler = Utils.findRequiredViewAsType(source, R.id.left_recycler, "field 'left_recycler'", RecyclerView.class);
        activity.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        activity.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
        activity.my_template = Utils.findRequiredViewAsType(source, R.id.my_template, "field 'my_template'", TemplateView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_nav_menu, "method 'OnClick'");
        navMenuView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a rapid double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_navigation, "method 'OnClick'");
        navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nav_search, "method 'OnClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_nav_vip, "method 'OnClick'");
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.OnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds activity null and throws; otherwise the activity's fields are
        // cleared so it no longer references the views.
        MainActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        target.dl_home = null;
        target.mVp = null;
        target.mRadioButtonRg = null;
        target.left_recycler = null;
        target.tv_version = null;
        target.card_view = null;
        target.my_template = null;

        // Listeners are removed before the references are dropped so the views no longer call into
        // the activity.
        navMenuView.setOnClickListener(null);
        navMenuView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        vipView.setOnClickListener(null);
        vipView = null;
    }
}
