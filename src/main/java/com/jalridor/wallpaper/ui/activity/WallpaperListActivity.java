/*
 * Shows one classification's wallpapers as a paged three-column grid with full-width native ad
 * rows mixed in. initView reads the extras, builds the adapter and starts the ad load. initData
 * shows any cached first page and asks the presenter for the current page. showWallpapers, the
 * WallpaperView callback, fills or extends the shared dataList and moves page back when a later
 * page fails. Ad rows go in only once adapter.nativeAd is set, so an ad that arrives after the
 * data is inserted into the rows already shown.
 */
package com.jalridor.wallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.adapter.WallpaperListAdapter;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.NativeAdHelper;
import app.shared.core.event.WallpaperCollectEvent;
import app.core.base.ui.widget.CustomLoadMoreView;
import app.util.AdCache;
import app.util.Logger;
import app.wallpaper.presenter.WallpaperPresenter;
import app.wallpaper.view.WallpaperView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperListActivity extends BaseActivity<WallpaperPresenter> implements WallpaperView {

    @BindView(R.id.title_name)
    public TextView title_name;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public String title;

    public WallpaperListAdapter adapter;

    /**
     * The extra keys must match those read in initView: contentType travels under "type" and
     * typeNumber under "type_number".
     */
    public static void start(Activity activity,String title, Integer typeNumber, int contentType, String classification) {
        Intent intent = new Intent(activity, WallpaperListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", contentType);
        intent.putExtra("type_number", typeNumber);
        intent.putExtra("classification", classification);
        activity.startActivity(intent);
    }

    @OnClick(R.id.rl_back)
    public void OnClick(View v) {
        if(v.getId() == R.id.rl_back) {
            finish();
        }
    }


    /**
     * Backing list given to the adapter; a first-page reply clears and refills it, while later
     * pages are appended through the adapter.
     */
    public List<WallpaperDataBean> dataList = new ArrayList<>();
    public String classification;
    public int typeNumber;
    public int contentType;

    /**
     * One-based page number. loadNextPage and onEmptyRetry move it before calling initData, and a
     * failed later page moves it back.
     */
    public int page = 1;
    public int pageSize = 24;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_popular);
    }

    @Override
    public void initData() {
        // On the first page a cached reply is shown at once through the success path. The network
        // request below still runs, and a successful reply replaces the cached rows.
        if (page == 1) {
            //先检测是否有缓存数据
            BasePagingResponse<WallpaperDataBean> response = AdCache.getCache(classification);
            if (response != null) {
                showWallpapers(response, 2, "", page);
            }
        }
        // The adapter used here and below is built in initView, so initView must run before the
        // first initData.
        mPresenter.loadWallpapers(classification,typeNumber, contentType, page, pageSize);
        //列表为空时先隐藏无网络连接的提示页面
        if (adapter.getData().size() == 0) {
            adapter.isUseEmpty(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent  = getIntent();
        title = intent.getStringExtra("title");
        classification = intent.getStringExtra("classification");
        contentType   = intent.getIntExtra("type", 1);
        typeNumber = intent.getIntExtra("type_number", 1);

        title_name.setText(title);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperListAdapter(dataList);
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager,position));
        adapter.setLargeTopMargin(false);
        // Load-more stays off until a page fills pageSize rows; showWallpapers decides this.
        adapter.setEnableLoadMore(false);

        // Empty view with a network-failed image and text, shown when the list has no rows and
        // use-empty is on. Tapping it reloads from page 1 through onEmptyRetry.
        View recoveryView = LayoutInflater.from(this).inflate(R.layout.recycler_empty_layout, null, false);
        TextView tv_text = recoveryView.findViewById(R.id.tv_text);
        ImageView imageView = recoveryView.findViewById(R.id.image_view);
        imageView.setImageResource(R.mipmap.pic_video_failed);
        tv_text.setText(getString(R.string.empty_network_failed));
        recoveryView.setOnClickListener(view -> onEmptyRetry(view));
        adapter.setEmptyView(recoveryView);
        adapter.isUseEmpty(true);

        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter,view,position));
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);

        // Ad rows appear whether the ad arrives before or after the data: showWallpapers inserts
        // them into new pages, and onAdLoaded inserts them into the rows already shown.
        loadAds();
    }

    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        WallpaperDataBean dataBean = adapter.getItem(position);
        // Ad rows span all 3 columns and wallpapers span 1, so each ad takes a full row.
        if (dataBean.isAd) {
            return 3;
        }else {
            return 1;
        }
    }

    private void onEmptyRetry(View view) {
        page = 1;
        initData();
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        WallpaperDataBean dataBean = adapter.getItem(i);
        // Ad rows ignore taps. For a wallpaper, the adapter position is passed to the preview
        // screen with the item, and that position counts any ad rows before it.
        if (!dataBean.isAd) {
            BasePreViewActivity.startPreviewActivity(this, i, adapter.getItem(i));
        }
    }

    private void loadNextPage() {
        page ++;
        initData();
    }

    @Override
    public WallpaperPresenter getPresenter() {
        return new WallpaperPresenter();
    }

    @Override
    public void showWallpapers(BasePagingResponse<WallpaperDataBean> response, int dataType, String msg, int pageIndex) {
        switch (dataType) {
            case 3:
                //加载数据失败
                // A later page that failed is asked for again when its footer is tapped.
                if (pageIndex > 1) {
                    // Moving page back lets the next loadNextPage ask for the same page: page 3
                    // fails, page becomes 2, and the retry raises it to 3 again.
                    page = pageIndex - 1;
                    adapter.loadMoreFail();
                    break;
                }
                // A failed first page turns off load-more and enables the network-failed empty
                // view, which appears only while the list has no rows.
                adapter.setEnableLoadMore(false);
                adapter.isUseEmpty(true);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Any code other than 1, or a reply without a list, leaves the list as it is; on a
                // later page it fails that page.
                if (pageIndex > 1 && (response.getCode() != 1 || response.getData().getList() == null)) {
                    showWallpapers(response, 3, msg, pageIndex);
                    break;
                }
                // On page 1 a bad code or a missing list falls through here and does nothing,
                // which keeps any cached rows from initData.
                if (response.getCode() == 1) {
                    BasePagingResponse.Data<WallpaperDataBean> data = response.getData();
                    if (data.getList() != null) {
                        if (pageIndex == 1) {
                            //这里保存缓存数据
                            AdCache.saveCache(response, classification);
                        }
                        if (data.getList().getList() != null && data.getList().getList().size() > 0) {

                            List<WallpaperDataBean> list = data.getList().getList();

                            insertAds(list);
                            if (pageIndex == 1) {
                                dataList.clear();
                                dataList.addAll(list);
                                adapter.setNewData(dataList);
                            } else {
                                adapter.loadMoreComplete();
                                adapter.addData(list);
                            }
                            // The size counts inserted ad rows. With an ad loaded, 24 wallpapers
                            // become 26 rows, which is at least pageSize 24, so load-more stays
                            // on. 10 wallpapers stay 10 rows and turn it off.
                            adapter.setEnableLoadMore(pageSize <= list.size());
                        } else {
                            // An empty inner list ends paging; the empty view appears only if no
                            // rows are shown.
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                            adapter.setEnableLoadMore(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 事件更新
     *
     * @param event 列表项更新事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(WallpaperCollectEvent event) {
        if (event != null) {
            // Applies the update only when the position is inside the list and still holds an item
            // with the same id. An event whose position now holds a different item is ignored.
            if (adapter.getData().size() > event.position) {
                if (event.bean.id.equals(adapter.getItem(event.position).id)) {
                    adapter.updateItem(event.bean, event.position);
                }
            }
        }
    }


    /**
     * 在列表中插入广告占位元素
     *
     * @param list 要插入广告元素的列表
     * @return 填充广告元素的对象
     */
    public final List<WallpaperDataBean> insertAds(List<WallpaperDataBean> list) {
        // insert only if a native ad exists
        if (adapter.nativeAd == null) {
            return list;
        }
        // Number of rows from the last inserted ad to the end of the list, that ad included; it
        // stays 0 if no ad was inserted.
        int count = 0;
        //every 13th position becomes an ad
        for (int i = 0; i < list.size(); i++) {
            // Indices are checked against i % 13 == 12 on the list as it grows, so ads land at 12,
            // 25 and so on. The isAd check skips a slot that already holds an ad.
            if (i % 13 == 12 && !list.get(i).isAd) {
                WallpaperDataBean adRow = new WallpaperDataBean();
                adRow.isAd = true;
                list.add(i, adRow);
                count = list.size() - i;
            }
        }

        // A trailing ad is appended when more than 5 rows follow the last inner ad, or when the
        // list has exactly 5 or 6 rows. For example, 24 rows get an ad at 12 (count 13) plus one
        // at the end, giving 26 rows; 5 rows become 6, while 7 to 12 rows get none.
        if (count > 5 || list.size() == 5 || list.size() == 6) {
            WallpaperDataBean adRow = new WallpaperDataBean();
            adRow.isAd = true;
            list.add(list.size(), adRow);
        }
        return list;
    }



    public NativeAdHelper adLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Because the subscription is sticky, the last posted
        // WallpaperCollectEvent is delivered right after registering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(adLoader != null) {
            adLoader.removeCachedAd();
        }
    }

    public final void loadAds() {
        adLoader = new NativeAdHelper(this);
        adLoader.cacheEnabled = false;
        adLoader.setListener(new AdCallback() {
            @Override
            public void onAdClosed(boolean closeOnDismiss) {

            }

            @Override
            public void onAdStart() {
                Logger.log("SSSSSSSSS", "onLoadAdStart");
            }

            @Override
            public void onAdLoaded() {
                Logger.log("SSSSSSSSS", "onLoadAdSuccess");
                // Only the first loaded ad is used; later loads leave the adapter alone.
                if (adapter.nativeAd == null) {
                    NativeAd nativeAd = adLoader.nativeAd;
                    boolean showChoices = adLoader.isNativeClickAdEnabled();
                    adLoader.showAd();
                    // nativeAd has to be set before insertAds, which returns the list unchanged
                    // while nativeAd is null. The rows already shown then get their ad rows and
                    // are handed back to the adapter.
                    adapter.nativeAd = nativeAd;
                    adapter.showAdChoices = showChoices;
                    List<WallpaperDataBean> list = adapter.getData();
                    insertAds(list);
                    adapter.setNewData(list);
                }
            }

            @Override
            public void onAdFailed() {
                Logger.log("SSSSSSSSS", "onLoadAdFail");
            }
        });
        adLoader.loadAd(AdManager.getPlacement().P2, null);
    }
}
