/*
 * Connects a BasePreViewActivity to its inflated layout. The constructor looks up each view by id
 * under source and casts it into the activity's fields. It also routes eight clickable views to
 * the single target.OnClick(View), which must tell them apart by view id. The clickable views are
 * also held here so unbind can detach their listeners. Construction runs on the UI thread once the
 * layout exists, and unbind may succeed only once per binding.
 */
package com.jalridor.wallpaper.ui.activity;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jalridor.wallpaper.R;

public class BasePreViewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings were already cleared, which unbind
     * reports by throwing.
     */
    public BasePreViewActivity target;

    /**
     * Each View field below holds a clickable view only so unbind can remove its listener; the
     * back, share and preview views are reached only through these fields, since the activity has
     * no field for them.
     */
    public View rlLayoutView;

    public View applyBtnView;

    public View diyBtnView;

    public View collectionBtnView;

    public View deleteBtnView;

    public View detailBackView;

    public View detailShareView;

    public View previewBtnView;

    @UiThread
    public BasePreViewActivity_ViewBinding(final BasePreViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with the given description if source has
        // no view with this id, so a layout that lacks any of these ids fails here rather than
        // later through a null field.
        view = Utils.findRequiredView(source, R.id.rl_layout, "field 'rl_layout' and method 'OnClick'");
        // castView throws IllegalStateException naming the field if the found view is not a
        // RelativeLayout.
        target.rl_layout = Utils.castView(view, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
        rlLayoutView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances, so a second
        // click on any bound view before the main thread runs the posted re-enable is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
        // Bound as a plain View, so any view type with this id is accepted.
        target.view_status_bar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'view_status_bar'");
        target.iv_preview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'iv_preview'", ImageView.class);
        // Both a SurfaceView and a GLSurfaceView are bound, and subclasses choose which one to
        // draw into; ClockPreViewActivity uses sv_preview.
        target.sv_preview = Utils.findRequiredViewAsType(source, R.id.sv_preview, "field 'sv_preview'", SurfaceView.class);
        target.gl_sv_preview = Utils.findRequiredViewAsType(source, R.id.gl_sv_preview, "field 'gl_sv_preview'", GLSurfaceView.class);
        target.ll_layout_bottom_btn = Utils.findRequiredViewAsType(source, R.id.ll_layout_bottom_btn, "field 'll_layout_bottom_btn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_layout_apply_btn, "field 'll_layout_apply_btn' and method 'OnClick'");
        target.ll_layout_apply_btn = Utils.castView(view, R.id.ll_layout_apply_btn, "field 'll_layout_apply_btn'", LinearLayout.class);
        applyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_layout_diy_btn, "field 'll_layout_diy_btn' and method 'OnClick'");
        target.ll_layout_diy_btn = Utils.castView(view, R.id.ll_layout_diy_btn, "field 'll_layout_diy_btn'", LinearLayout.class);
        diyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_layout_collection_btn, "field 'll_layout_collection_btn' and method 'OnClick'");
        target.ll_layout_collection_btn = Utils.castView(view, R.id.ll_layout_collection_btn, "field 'll_layout_collection_btn'", LinearLayout.class);
        collectionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_layout_delete_btn, "field 'll_layout_delete_btn' and method 'OnClick'");
        target.ll_layout_delete_btn = Utils.castView(view, R.id.ll_layout_delete_btn, "field 'll_layout_delete_btn'", LinearLayout.class);
        deleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.iv_apply = Utils.findRequiredViewAsType(source, R.id.iv_apply, "field 'iv_apply'", ImageView.class);
        target.tv_apply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tv_apply'", TextView.class);
        target.lottie_download = Utils.findRequiredViewAsType(source, R.id.lottie_download, "field 'lottie_download'", LottieAnimationView.class);
        target.lottie_download_finsh = Utils.findRequiredViewAsType(source, R.id.lottie_download_finsh, "field 'lottie_download_finsh'", LottieAnimationView.class);
        target.iv_detail_collect = Utils.findRequiredViewAsType(source, R.id.iv_detail_collect, "field 'iv_detail_collect'", ImageView.class);
        target.ll_layout_bottom_preview = Utils.findRequiredViewAsType(source, R.id.ll_layout_bottom_preview, "field 'll_layout_bottom_preview'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // These three ids are looked up only for their click listener, so the description names
        // just the method if the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_detail_back, "method 'OnClick'");
        detailBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_detail_share, "method 'OnClick'");
        detailShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_layout_preview_btn, "method 'OnClick'");
        previewBtnView = view;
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
        // Copying to a local lets the field be nulled first, so a second call finds null and
        // throws.
        BasePreViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields lets the views be released with the layout even while
        // the activity object is still referenced.
        target.rl_layout = null;
        target.iv_top_bg = null;
        target.view_status_bar = null;
        target.iv_preview = null;
        target.sv_preview = null;
        target.gl_sv_preview = null;
        target.ll_layout_bottom_btn = null;
        target.ll_layout_apply_btn = null;
        target.ll_layout_diy_btn = null;
        target.ll_layout_collection_btn = null;
        target.ll_layout_delete_btn = null;
        target.iv_apply = null;
        target.tv_apply = null;
        target.lottie_download = null;
        target.lottie_download_finsh = null;
        target.iv_detail_collect = null;
        target.ll_layout_bottom_preview = null;
        target.recyclerView = null;

        // Each anonymous listener captures target, so removing them stops the views from keeping
        // the activity reachable.
        rlLayoutView.setOnClickListener(null);
        rlLayoutView = null;
        applyBtnView.setOnClickListener(null);
        applyBtnView = null;
        diyBtnView.setOnClickListener(null);
        diyBtnView = null;
        collectionBtnView.setOnClickListener(null);
        collectionBtnView = null;
        deleteBtnView.setOnClickListener(null);
        deleteBtnView = null;
        detailBackView.setOnClickListener(null);
        detailBackView = null;
        detailShareView.setOnClickListener(null);
        detailShareView = null;
        previewBtnView.setOnClickListener(null);
        previewBtnView = null;
    }
}
