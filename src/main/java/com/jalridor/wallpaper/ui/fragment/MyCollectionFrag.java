/*
 * Opens the preview at the tapped position, with no ad items or paging in between. initData is the
 * only path by which data reaches the adapter. The empty view and both event handlers call it, and
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseFragment;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.BasePreViewActivity;
import com.jalridor.wallpaper.ui.adapter.WallpaperListAdapter;

import app.shared.core.event.WallpaperCollectEvent;
import app.shared.core.event.WallpaperUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of wallpapers from MyApp.getCollectedWallpapers(), without ads or paging. The whole list is
 * reloaded on data-change and wallpaper-update events.
 */
public class MyCollectionFrag extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.layout_list_recycle;
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * dataList starts as an empty list given to the adapter. initData later replaces the reference
     * with the list MyApp returns.
     */
    public WallpaperListAdapter adapter;
    public List<WallpaperDataBean> dataList = new ArrayList<>();


    /**
     * Tapping the empty view simply reloads the collection.
     */
    private void onEmptyClick(View view) {
        initData();
    }

    /**
     * There is no isAd check because this list never receives ad items.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BasePreViewActivity.startPreviewActivity(getActivity(), position, this.adapter.getItem(position));
    }


    @Override
    public void initView(View view) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperListAdapter(dataList);
        adapter.setLargeTopMargin(false);
        // The ad layout is turned off, and no native ad is inserted anywhere in this fragment.
        adapter.setAdLayoutEnabled(false);
        adapter.setEnableLoadMore(false);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_empty_layout, null, false);
        TextView tv_text = emptyView.findViewById(R.id.tv_text);
        ImageView image_view = emptyView.findViewById(R.id.image_view);
        image_view.setImageResource(R.mipmap.pic_my_collection);
        tv_text.setText(getString(R.string.empty_my_collection));
        emptyView.setOnClickListener(v -> onEmptyClick(v));

        adapter.setEmptyView(emptyView);
        // The empty view shows whenever the collection is empty.
        adapter.isUseEmpty(true);
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);  // Subscriber
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Each call replaces both the field and the adapter's data with what MyApp returns, which
        // redraws the whole grid.
        dataList = MyApp.getCollectedWallpapers();
        adapter.setNewData(dataList);
    }

    /**
     * Sticky delivery means an update posted earlier still triggers a reload when this fragment
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(WallpaperUpdateEvent event) {
        if(event!=null){
            initData();
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(WallpaperCollectEvent event) {
        if(event!=null){
            initData();
        }
    }

    /**
     * Takes no arguments. The empty Bundle only makes getArguments() non-null.
     */
    public static MyCollectionFrag newInstance() {
        MyCollectionFrag fragment = new MyCollectionFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
