/*
 * Shows album entries as square cells sized to fit three per row of the given width. A cell shows
 * a placeholder or the loaded image, plus an optional duration label.
 */
package com.jalridor.wallpaper.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.bean.PhotoAlbumBean;
import com.jalridor.wallpaper.ui.view.CustomRoundAngleImageView;

import app.util.AppUtils;
import app.util.DimenUtils;
import app.image.ImageLoader;

import java.util.List;

public class PhotoAlbumAdapter extends BaseQuickAdapter<PhotoAlbumBean, BaseViewHolder> {

    /**
     * Available row width in pixels, used to size the square cells.
     */
    public int width;

    /**
     * 1 selects the picture placeholder; any other value selects the video placeholder.
     */
    public int mediaType;

    public PhotoAlbumAdapter(@Nullable List<PhotoAlbumBean> data, int width, int mediaType) {
        super(R.layout.item_photo_album, data);
        this.width = width;
        this.mediaType = mediaType;
    }

    @Override
    public void convert(BaseViewHolder helper, PhotoAlbumBean item) {
        CustomRoundAngleImageView view = helper.getView(R.id.item_img);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int margin = DimenUtils.dpToPx(mContext, 11 / 2f);
        // Each of the three cells has a 5.5dp margin on both sides, so six margins are subtracted.
        // For example, with width 1080 and margin 16px, each side is (1080 - 96) / 3 = 328px.
        layoutParams.width = layoutParams.height = (width - margin * 6) / 3;
        view.setLayoutParams(layoutParams);
        // Entries without a uri show the centered default icon instead of a cropped image.
        if (item.uri == null) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(mediaType == 1 ? R.mipmap.icon_picutre_default : R.mipmap
                    .icon_video_default);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadUri(mContext, item.uri, view);
        }
        TextView number = helper.getView(R.id.item_number);
        // The label is hidden when time is zero or below. Otherwise time is divided by 1000 before
        // formatting, so 65000 is passed as 65.
        if (item.time > 0L) {
            number.setVisibility(View.VISIBLE);
            number.setText(AppUtils.formatDuration(item.time / 1000));
        } else {
            number.setVisibility(View.GONE);
        }
    }
}
