/*
 * Binds each left-menu entry's icon resource and name into the item_main_left row layout.
 */
package com.jalridor.wallpaper.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.bean.MainLeftBean;

import java.util.List;

public class MainLeftAdapter extends BaseQuickAdapter<MainLeftBean, BaseViewHolder> {
    public MainLeftAdapter(@Nullable List<MainLeftBean> data) {
        super(R.layout.item_main_left, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MainLeftBean item) {
        helper.setImageResource(R.id.item_icon, item.res);
        helper.setText(R.id.item_name, item.name);
    }
}
