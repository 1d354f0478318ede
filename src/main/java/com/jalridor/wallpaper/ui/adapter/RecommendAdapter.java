/*
 * Lays out recommendation cards in two columns by setting each card's margins from its layout
 * position. The outer edges get 16dp, the gap between columns totals 11dp, and only the first row
 * gets a top margin.
 */
package com.jalridor.wallpaper.ui.adapter;

import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.bean.RecommendBean;

import app.util.DimenUtils;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {
    public RecommendAdapter(@Nullable List<RecommendBean> data) {
        super(R.layout.item_recommend, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecommendBean item) {
        helper.setImageResource(R.id.item_icon, item.res);
        helper.setText(R.id.item_tv_title, item.title);
        helper.setText(R.id.item_tv_info, item.info);
        LinearLayout linearLayout = helper.getView(R.id.card_view);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linearLayout
                .getLayoutParams();
        // Positions 0 and 1 form the top row, so only they get the 16dp top margin.
        int top = helper.getLayoutPosition() <= 1 ? DimenUtils.dpToPx(mContext, 16) : 0;
        int bottom = DimenUtils.dpToPx(mContext, 11);
        int right;
        int left;
        // Even positions are the left column: 16dp outside and 5.5dp inside. Odd positions mirror
        // this, so the two inner halves add up to an 11dp gutter.
        if (helper.getLayoutPosition() % 2 == 0) {
            left = DimenUtils.dpToPx(mContext, 16);
            right = DimenUtils.dpToPx(mContext, 11 / 2f);
        } else {
            left = DimenUtils.dpToPx(mContext, 11 / 2f);
            right = DimenUtils.dpToPx(mContext, 16);
        }


        layoutParams.setMargins(left, top, right, bottom);
        linearLayout.setLayoutParams(layoutParams);

    }
}
