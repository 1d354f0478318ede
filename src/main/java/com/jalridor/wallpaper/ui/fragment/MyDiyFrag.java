/*
 * Reuses the downloads tab's list and adapter but fills them with the DIY records and shows its
 * own empty view.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;

/**
 * The My page's third tab: the DIY wallpapers made from the album or the camera and applied
 * (records of category Make_diy), reloaded on the same events as the downloads.
 */
public class MyDiyFrag extends MyDownLoadFrag {

    public static MyDiyFrag newInstance() {
        MyDiyFrag fragment = new MyDiyFrag();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Runs first so the parent's setup, which this method relies on for adapter, is done
        // before the empty view is attached.
        super.initView(view);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_empty_layout, null, false);
        ((ImageView) emptyView.findViewById(R.id.image_view)).setImageResource(R.mipmap.pic_my_diy);
        ((TextView) emptyView.findViewById(R.id.tv_text)).setText(getString(R.string.empty_my_diy));
        // Tapping the empty view queries the database again, so a DIY made meanwhile appears
        // without leaving the tab.
        emptyView.setOnClickListener(v -> initData());
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        // Replaces both dataList and the adapter's data with the current query result rather than
        // appending to them.
        dataList = MyApp.getDatabase().getWallpaperDao().findByCategory("Make_diy");
        adapter.setNewData(dataList);
    }
}
