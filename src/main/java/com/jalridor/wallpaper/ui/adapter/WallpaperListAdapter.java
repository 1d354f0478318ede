/*
 * Binds a mixed list of wallpaper cards (view type 0) and native ad cards (view type 1). Wallpaper
 * rows load a local or remote preview, a type icon and a badge. Ad rows fill a template with the
 * shared nativeAd when one is set. Both types then get the same card margins, derived from
 * itemSpacing and edgeSpacing.
 */
package com.jalridor.wallpaper.ui.adapter;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import app.util.DimenUtils;
import app.util.Logger;
import app.image.ImageLoader;

import java.io.File;
import java.util.List;

public class WallpaperListAdapter extends BaseMultiItemQuickAdapter<WallpaperDataBean,
        BaseViewHolder> {


    /**
     * When true, the first three positions use edgeSpacing as their top margin instead of half of
     * itemSpacing.
     */
    public boolean useLargeTopMargin = true;
    /**
     * Spacing values are in dp and converted per bind. itemSpacing is split in half on each side
     * of a card.
     */
    public float itemSpacing = 11;
    public float edgeSpacing = 16;
    /**
     * A single ad object shared by every type-1 row. Rows bound while it is null keep the template
     * as the layout defines it.
     */
    public NativeAd nativeAd;
    public boolean showAdChoices;

    public void setAdLayoutEnabled(boolean enabled) {}
    /**
     * Replaces the bean and rebinds only that row. The position must be inside the current data
     * range.
     */
    public void updateItem(WallpaperDataBean updatedItem, int position) {
        getData().set(position, updatedItem);
        notifyItemChanged(position);
    }

    public int[] defaultTypeIcons = new int[]{
            R.mipmap.icon_item_video,  // 视频
            R.mipmap.icon_item_3d     // 3D
    };

    /**
     * Starts as the same array object as defaultTypeIcons. Index 0 is used for type 3 and index 1
     * for type 2.
     */
    public int[] typeIcons = defaultTypeIcons;

    public void setLargeTopMargin(boolean enabled) {
        this.useLargeTopMargin = enabled;
    }
    public WallpaperListAdapter(@Nullable List<WallpaperDataBean> data) {
        super(data);
        // These keys must match the item types the beans report, or rows get no layout mapping.
        addItemType(0, R.layout.item_wallpaper_list_big);
        addItemType(1, R.layout.item_wallpaper_list_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, WallpaperDataBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                // For this category, preview_img_cdn holds a local file path, wrapped as a file
                // Uri. Otherwise it is passed through as a remote address.
                if ("Make_diy".equals(item.category)) {
                    // 本地图片
                    Logger.debug(item.preview_img_cdn);
                    ImageLoader.loadUri(mContext, Uri.fromFile(new File(item.preview_img_cdn)),
                            helper.getView(R.id.item_iv_preview));
                } else {
                    // 远程图片
                    ImageLoader.loadImage(mContext, item.preview_img_cdn, helper.getView(R.id.item_iv_preview));
                }

                // Types 3 and 2 pick an icon from typeIcons. Any other type sets resource 0, which
                // clears an icon left over from a recycled row.
                switch (item.type) {
                    case 3: //视频
                        helper.setImageResource(R.id.item_iv_type, typeIcons[0]);
                        break;
                    case 2: //3d
                        helper.setImageResource(R.id.item_iv_type, typeIcons[1]);
                        break;
                    default:
                        helper.setImageResource(R.id.item_iv_type, 0);
                }

                // The badge shows only when the item is not marked downloaded and is_video is
                // nonzero. Both branches set visibility, so recycled rows are reset.
                if (!item.isDown && item.is_video != 0) {
                    helper.setVisible(R.id.item_iv_vip, true);
                } else {
                    helper.setVisible(R.id.item_iv_vip, false);
                }
                break;

            case 1:
                    // When there is no ad, the ad row is left as inflated and only gets margins
                    // below.
                    if (nativeAd != null) {
                        TemplateView templateView = helper.getView(R.id.my_template);
                        templateView.setVisibility(View.VISIBLE);

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        templateView.setStyles(styles);
                        templateView.setNativeAd(nativeAd, showAdChoices);
                    }
                break;

        }

        // Both item layouts must contain card_view, since margins are applied to every row.
        CardView cardView = helper.getView(R.id.card_view);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();

        // Positions 0 to 2 get edgeSpacing (16dp by default) when useLargeTopMargin is on. Every
        // other case gets itemSpacing / 2 (5.5dp).
        int top = (helper.getLayoutPosition() <= 2 && useLargeTopMargin)
                ? DimenUtils.dpToPx(mContext, edgeSpacing)
                : DimenUtils.dpToPx(mContext, itemSpacing / 2);

        int bottom = DimenUtils.dpToPx(mContext, itemSpacing / 2);


        // Each side gets half the spacing, so two neighbouring cards end up 11dp apart with the
        // defaults.
        layoutParams.setMargins(
                DimenUtils.dpToPx(mContext, itemSpacing / 2),
                top,
                DimenUtils.dpToPx(mContext, itemSpacing / 2),
                bottom
        );
        cardView.setLayoutParams(layoutParams);
    }
}
