/*
 * Binds each desktop preview item's icon drawable and name into the item_desktop_preview row
 * layout.
 */
package com.jalridor.wallpaper.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalridor.wallpaper.R;

import app.core.base.media.DesktopPreviewItems;

import java.util.List;

public class DesktopPreviewAdapter extends BaseQuickAdapter<DesktopPreviewItems.DesktopPreviewItem, BaseViewHolder> {
    public DesktopPreviewAdapter(@Nullable List<DesktopPreviewItems.DesktopPreviewItem> data) {
        super(R.layout.item_desktop_preview, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DesktopPreviewItems.DesktopPreviewItem item) {
        helper.setImageDrawable(R.id.item_icon, item.getIcon());
        helper.setText(R.id.item_name, item.getName());
    }
}
