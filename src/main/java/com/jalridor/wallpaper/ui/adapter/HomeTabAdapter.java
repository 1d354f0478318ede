/*
 * Draws a horizontal row of home tabs and marks one as selected by comparing each row's layout
 * position with the public selectedPosition field. The selection is computed during binding, so
 * changing selectedPosition shows only after the rows are bound again.
 */
package com.jalridor.wallpaper.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.bean.TabBean;

import app.util.DimenUtils;

public class HomeTabAdapter extends BaseQuickAdapter<TabBean, BaseViewHolder> {
    /**
     * Layout position of the selected tab. Each bind copies the match into the bean's check flag.
     */
    public int selectedPosition;

    @Override
    public void convert(BaseViewHolder helper, TabBean item) {
        // Writes the result back into the bean, so after binding, item.check matches the current
        // selection.
        item.check = helper.getLayoutPosition() == selectedPosition;
        TextView tv = helper.getView(R.id.item_tv);
        tv.setText(item.name);
        tv.setSelected(item.check);
        helper.setImageResource(R.id.item_iv, item.res);
        helper.setVisible(R.id.item_index, item.check);
        LinearLayout linearLayout = helper.getView(R.id.ll_layout);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linearLayout
                .getLayoutParams();
        int defaultLeft = DimenUtils.dpToPx(mContext, 13);
        // The first tab gets a 16dp left margin and the others get 13dp. Only the last tab gets a
        // 16dp right margin, so a one-tab list has 16dp on both sides.
        layoutParams.setMargins(helper.getLayoutPosition() == 0 ? DimenUtils.dpToPx(mContext, 16) :
                defaultLeft, 0, helper.getLayoutPosition() == getItemCount() - 1
                ? DimenUtils.dpToPx(mContext, 16) : 0, 0);
        linearLayout.setLayoutParams(layoutParams);

    }

    /**
     * Passes 0 as the layout resource. Being protected, it can only be called from this package or
     * from subclasses.
     */
    protected HomeTabAdapter() {
        super(0);
    }
}
