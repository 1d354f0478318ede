/*
 * Shows one paged grid of wallpapers for a category and mixes native ad tiles into it. initView
 * builds a three-column grid and adapter, then initData shows any cached first page, maps the
 * category to query values and asks the presenter. Results come back through showWallpapers, which
 * fills or extends the list and turns paging on or off. A native ad is requested only once the
 * fragment's tab is shown, and insertAds then places ad items in the current rows and in later
 * pages.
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseFragment;
import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.BasePreViewActivity;
import com.jalridor.wallpaper.ui.adapter.WallpaperListAdapter;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.NativeAdHelper;
import app.core.base.event.TabSelectEvent;
import app.shared.core.event.WallpaperCollectEvent;
import app.wallpaper.presenter.WallpaperPresenter;
import app.wallpaper.view.WallpaperView;
import app.core.base.ui.widget.CustomLoadMoreView;
import app.util.AdCache;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeListFrag extends BaseFragment<WallpaperPresenter> implements WallpaperView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_list_recycle;
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * dataList is the list handed to the adapter. First-page results clear and refill it.
     */
    public WallpaperListAdapter adapter;
    public List<WallpaperDataBean> dataList = new ArrayList<>();
    public String category;
    /**
     * page is the page to request next, starting at 1. loadNextPage raises it, and a failed later
     * page lowers it again.
     */
    public int page = 1;
    /**
     * A page that comes back with fewer items than this, counted after ads are inserted, ends
     * paging.
     */
    public int pageSize = 24;
    /**
     * Tab index taken from the arguments. Tab 0 counts as shown from the start.
     */
    public int position;
    public boolean tabShown = false;

    /**
     * tag, tagId and orderType form the query sent to the presenter. initData overwrites them only
     * for the categories it recognises.
     */
    public String tag = null;
    public Integer tagId = null;
    public int orderType = 1;
    /**
     * Created once by loadAd. While it is non-null, loadAd starts no further loads.
     */
    public NativeAdHelper adLoader;


    /**
     * The key argument becomes category and should be one of the strings handled in initData for
     * the query to be set from it.
     */
    public static HomeListFrag newInstance(String title, String key, int tabPosition) {
        HomeListFrag fragment = new HomeListFrag();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("key", key);
        args.putInt("position",tabPosition);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Ad items span all three grid columns, so each ad fills a full row. Wallpapers take one
     * column.
     */
    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        WallpaperDataBean item = adapter.getItem(position);
        if (item.isAd) {
            return 3;
        } else {
            return 1;
        }

    }


    /**
     * Tapping the empty view starts over from page 1.
     */
    private void onRetryClick(View view) {
        page = 1;
        initData();
    }

    private void loadNextPage() {
        page++;
        initData();
    }

    /**
     * Ad tiles do not open the preview. The position passed on is the adapter position, which
     * counts ad items.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WallpaperDataBean item = this.adapter.getItem(position);
        if (!item.isAd)
            BasePreViewActivity.startPreviewActivity(getActivity(), position, this.adapter.getItem(position));
    }

    @Override
    public void initView(View view) {
        getArguments().getString("title");
        category = getArguments().getString("key");
        position = getArguments().getInt("position");
        // Only the first tab loads its ad right away. Other tabs wait for a matching
        // TabSelectEvent.
        tabShown = position == 0;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperListAdapter(dataList);
        // Inside this lambda, position is the adapter position, not the tab index field.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));
        adapter.setLargeTopMargin(false);
        // Loading more stays off until a full page arrives through showWallpapers.
        adapter.setEnableLoadMore(false);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_empty_layout, null, false);
        TextView tv_text = emptyView.findViewById(R.id.tv_text);
        ImageView image_view = emptyView.findViewById(R.id.image_view);
        image_view.setImageResource(R.mipmap.pic_video_failed);
        tv_text.setText(getString(R.string.empty_network_failed));
        emptyView.setOnClickListener(v -> onRetryClick(v));

        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The footer calls loadNextPage when the list reaches its end while loading more is
        // enabled.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        recyclerView.setAdapter(adapter);
        // loadAd also needs a non-null adapter, so it can run only after the adapter is created
        // above.
        if(tabShown){
            loadAd();
        }
    }

    @Override
    public WallpaperPresenter getPresenter() {
        return new WallpaperPresenter();
    }


    @Override
    public void initData() {
        // On page 1, a cached response for this category is shown at once through the same path as
        // a fresh one. The request is still sent and its result replaces the cached rows.
        if (page == 1) {
            BasePagingResponse<WallpaperDataBean> cached = AdCache.getCache(category);
            if (cached != null) {
                showWallpapers(cached, 2, "", page);
            }
        }
        // category must not be null, because switching on a null String throws
        // NullPointerException. An unlisted category keeps the previous tag, tagId and orderType.
        switch (category) {
            case "video": {
                tag = null;
                tagId = 3;
                orderType = 2;
                break;
            }
            case "image": {
                tag = null;
                tagId = 1;
                orderType = 2;
                break;
            }
            case "3d": {
                tag = null;
                tagId = 2;
                orderType = 2;
                break;
            }
            case "trending": {
                tag = null;
                tagId = null;
                orderType = 1;
                break;
            }
        }
        // The presenter answers through showWallpapers with the page number passed here.
        mPresenter.loadWallpapers(tag, tagId, orderType, page, pageSize);
        // While the list is still empty, the failure view is hidden so it does not show during the
        // request. Message type 3 turns it back on.
        if (adapter.getData().size() == 0) {
            adapter.isUseEmpty(false);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showWallpapers(BasePagingResponse<WallpaperDataBean> data, int messageType, String msg, int page) {
        // Type 3 shows the empty view and stops paging, or on a later page lets the footer ask
        // for that page again. Type 2 carries data. Any other type is ignored.
        switch (messageType) {
            case 3: {
                // Rolls page back so the next load-more asks for the same page. For example, a
                // failure on page 3 sets page to 2, and loadNextPage raises it to 3 again.
                if (page > 1) {
                    this.page = page - 1;
                    adapter.loadMoreFail();
                    break;
                }
                // On page 1 there is nothing to retry from the footer, so paging stops and the
                // failure view shows.
                adapter.setEnableLoadMore(false);
                adapter.isUseEmpty(true);
                adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                // Only responses with code 1 change the list; on a later page, one with another
                // code or without a list fails that page.
                if (page > 1 && (data.getCode() != 1 || data.getData().getList() == null)) {
                    showWallpapers(data, 3, msg, page);
                    break;
                }
                if (data.getCode() == 1) {
                    BasePagingResponse.Data<WallpaperDataBean> responseData = data.getData();
                    if (responseData.getList() != null) {
                        // Only page 1 is cached, and that is the page initData reads back.
                        if (page == 1) {
                             //  cache data
                            AdCache.saveCache(data, category);
                        }
                        if (responseData.getList().getList() != null && responseData.getList().getList().size() > 0) {
                            List<WallpaperDataBean> newData = responseData.getList().getList();
                            // insertAds changes newData in place and returns it. Without a loaded
                            // native ad, the list comes back unchanged.
                            newData = insertAds(newData);
                            // Page 1 replaces all rows, including a cached page shown earlier.
                            // Later pages are appended after loadMoreComplete resets the footer.
                            if (page == 1) {
                                dataList.clear();
                                dataList.addAll(newData);
                                adapter.setNewData(dataList);
                            } else {
                                adapter.loadMoreComplete();
                                adapter.addData(newData);
                            }
                            // The count includes inserted ad items. With an ad loaded, 24
                            // wallpapers become 26 items and keep paging on, while 10 wallpapers
                            // stay 10 and end it.
                            adapter.setEnableLoadMore(pageSize <= newData.size() ? true : false);

                        } else {
                            // An empty list shows the empty view and ends paging.
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                            adapter.setEnableLoadMore(false);
                        }

                    }
                }

                break;
            }
        }
    }

    /**
     * Sticky, so the last tab selection posted before registration is also delivered. Only the
     * first selection of this tab loads an ad, because tabShown then stays true.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(TabSelectEvent event) {
        if(event!=null){
            if (this.position == event.position) {
                if(!tabShown){
                    tabShown = true;
                    loadAd();
                }
            }
        }
    }

    /**
     * Updates a wallpaper changed elsewhere in place. This happens only when the stored position
     * is in range and still holds an item with the same id, so shifted or stale positions are
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(WallpaperCollectEvent event) {
        if (event != null) {
            if(adapter.getData().size()>event.position && event.bean.id.equals(adapter.getItem(event.position).id)){
                adapter.updateItem(event.bean,event.position);
            }
        }
    }

    // Inserts an ad item at every 13th slot, plus one at the end when needed, once a native ad is loaded.
    public final List<WallpaperDataBean> insertAds(List<WallpaperDataBean> newData) {
        int lastPostion = 0;
        boolean isNativeAdEnabled = false;
        if(adapter.nativeAd !=null){
            isNativeAdEnabled = true;
        }
        if (!isNativeAdEnabled) {
            return newData;
        } else {
            // Within the list passed in, slots 12, 25, 38 and so on (where i % 13 == 12) get an ad
            // unless one is already there. Each insertion shifts later items right, and the loop
            // bound follows the grown list. For example, 24 wallpapers get an ad at index 12,
            // giving 25 items.
            int index = 13;
            for(int i=0;i<newData.size();i++){
                if( i%index == index-1 ){
                    if( !newData.get(i).isAd){
                        WallpaperDataBean ad= new WallpaperDataBean();
                        ad.isAd = true;
                        newData.add(i,ad);
                        // Counts the items from the latest inserted ad to the end, the ad
                        // included. In the example this is 25 - 12 = 13.
                        lastPostion = newData.size() - i;
                    }
                }
            }

            // A trailing ad is appended when more than five items follow the last inserted ad, or
            // when the list has exactly 5 or 6 items. The 24-wallpaper example ends with 26 items,
            // while lists of 1 to 4 or 7 to 12 items get no ad.
            if( lastPostion>5||newData.size() ==5 ||newData.size() ==6){
                WallpaperDataBean ad= new WallpaperDataBean();
                ad.isAd = true;
                newData.add(newData.size(),ad);
            }
            return newData;
        }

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
        // The ad helper's cached ad is released together with the fragment.
        if(adLoader!=null){
            adLoader.removeCachedAd();
        }
    }

    public final void loadAd() {
        // These guards make the body run at most once per fragment, and only after the tab is
        // shown and initView has built the adapter.
        if (this.tabShown && this.adLoader ==null && adapter!=null) {
            this.adLoader = new NativeAdHelper(getActivity());
            adLoader.cacheEnabled = false;
            adLoader.setListener(new AdCallback() {
                @Override
                public void onAdStart() {
                    Logger.log("SSSSSSSSS", "onLoadAdStart");
                }

                @Override
                public void onAdFailed() {
                    Logger.log("SSSSSSSSS", "onLoadAdFail");
                }
                @Override
                public void onAdClosed(boolean canFinish) {

                }

                @Override
                public void onAdLoaded() {
                    Logger.log("SSSSSSSSS", "onLoadAdSuccess");
                    // Only the first loaded ad is applied to the adapter.
                    if (adapter.nativeAd == null) {
                        NativeAd ad = adLoader.nativeAd;
                        boolean showAdChoices =  adLoader.isNativeClickAdEnabled();
                        adLoader.showAd();
                        // The ad is set on the adapter before insertAds runs, because insertAds
                        // leaves the list untouched while adapter.nativeAd is null.
                        adapter.nativeAd = ad;
                        adapter.showAdChoices = showAdChoices;
                        // Ads are inserted in place into the rows already shown, and setNewData
                        // redraws them. Later pages get their ads as they arrive through
                        // showWallpapers.
                        List<WallpaperDataBean> ads = insertAds(adapter.getData());
                         adapter.setNewData(ads);
                    }
                }
            });
            adLoader.loadAd(AdManager.getPlacement().P2,null);

        }
    }
}
