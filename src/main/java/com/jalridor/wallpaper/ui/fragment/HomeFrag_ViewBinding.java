/*
 * Binds the views of a HomeFrag layout into that fragment's fields and routes clicks on seven
 * views to HomeFrag.OnClick. The constructor looks up each view by id, casts it to the field's
 * type and attaches a DebouncingOnClickListener to every clickable view, keeping a reference to
 * each one here. unbind() later nulls the fragment's fields and detaches those listeners. Each
 * instance is therefore built once and unbound at most once.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.ui.view.CustomViewPager;

/**
 * The binder holds the fragment until unbind() clears it, and a null target marks the bindings as
 * already cleared.
 */
public class HomeFrag_ViewBinding implements Unbinder {
  public HomeFrag target;

  /**
   * These seven View fields exist only so unbind() can remove the click listeners. lay_diy_ad is
   * both kept here and assigned to a fragment field.
   */
  public View layDiyAd;

  public View layoutVideo;

  public View layoutPicture;

  public View llLayout1;

  public View llLayout2;

  public View llLayout3;

  public View llLayout4;

  /**
   * Must run on the UI thread, with source being the inflated fragment root. Each lookup throws
   * IllegalStateException naming the field when the id is missing from source, and a view of the
   * wrong class fails the cast, so the layout must contain every id used below.
   */
  @UiThread
  public HomeFrag_ViewBinding(HomeFrag target, View source) {
    this.target = target;

    View view;
    target.mVp = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mVp'", CustomViewPager.class);
    target.item_tv1 = Utils.findRequiredViewAsType(source, R.id.item_tv1, "field 'item_tv1'", TextView.class);
    target.item_index1 = Utils.findRequiredView(source, R.id.item_index1, "field 'item_index1'");
    target.item_tv2 = Utils.findRequiredViewAsType(source, R.id.item_tv2, "field 'item_tv2'", TextView.class);
    target.item_index2 = Utils.findRequiredView(source, R.id.item_index2, "field 'item_index2'");
    target.item_tv3 = Utils.findRequiredViewAsType(source, R.id.item_tv3, "field 'item_tv3'", TextView.class);
    target.item_index3 = Utils.findRequiredView(source, R.id.item_index3, "field 'item_index3'");
    target.item_tv4 = Utils.findRequiredViewAsType(source, R.id.item_tv4, "field 'item_tv4'", TextView.class);
    target.item_index4 = Utils.findRequiredView(source, R.id.item_index4, "field 'item_index4'");
    target.view_interval = Utils.findRequiredView(source, R.id.view_interval, "field 'view_interval'");
    // The description names both the field and the click method, so an error for a missing view
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.lay_diy_ad, "field 'lay_diy_ad' and method 'OnClick'");
    target.lay_diy_ad = Utils.castView(view, R.id.lay_diy_ad, "field 'lay_diy_ad'", LinearLayout.class);
    layDiyAd = view;
    // Every listener forwards to the same target.OnClick, which must tell the views apart by the
    // clicked view v. The debouncing base class drops a repeat click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.iv_diy_bg = Utils.findRequiredViewAsType(source, R.id.iv_diy_bg, "field 'iv_diy_bg'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_body = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tv_body'", TextView.class);
    target.tv_install = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'tv_install'", TextView.class);
    target.my_template = Utils.findRequiredViewAsType(source, R.id.my_template, "field 'my_template'", TemplateView.class);
    // layout_video and the views after it only receive clicks and are not assigned to any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.layout_video, "method 'OnClick'");
    layoutVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_picture, "method 'OnClick'");
    layoutPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout1, "method 'OnClick'");
    llLayout1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout2, "method 'OnClick'");
    llLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout3, "method 'OnClick'");
    llLayout3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout4, "method 'OnClick'");
    llLayout4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrag target = this.target;
    // A second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be released while the
    // fragment itself lives on.
    target.mVp = null;
    target.item_tv1 = null;
    target.item_index1 = null;
    target.item_tv2 = null;
    target.item_index2 = null;
    target.item_tv3 = null;
    target.item_index3 = null;
    target.item_tv4 = null;
    target.item_index4 = null;
    target.view_interval = null;
    target.lay_diy_ad = null;
    target.iv_diy_bg = null;
    target.iv_logo = null;
    target.tv_title = null;
    target.tv_body = null;
    target.tv_install = null;
    target.my_template = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the fragment through the captured target.
    layDiyAd.setOnClickListener(null);
    layDiyAd = null;
    layoutVideo.setOnClickListener(null);
    layoutVideo = null;
    layoutPicture.setOnClickListener(null);
    layoutPicture = null;
    llLayout1.setOnClickListener(null);
    llLayout1 = null;
    llLayout2.setOnClickListener(null);
    llLayout2 = null;
    llLayout3.setOnClickListener(null);
    llLayout3 = null;
    llLayout4.setOnClickListener(null);
    llLayout4 = null;
  }
}
