/*
 * Runs the preview screen for one wallpaper, from opening it to downloading, applying, collecting
 * and deleting it. startPreviewActivity picks a concrete subclass by wallpaper type. initData
 * merges the intent's bean with its database record and sets the first button state. Clicks then
 * move the screen through a small state machine held in shared boolean flags: download (optionally
 * gated by a rewarded-ad quota), then a finish animation, then onApplied. The rewarded-ad listener
 * resumes whichever flow (unlock-for-download or unlock-for-apply) is marked pending. Subclasses
 * supply the type-specific preview, apply-state display and change detection.
 */
package com.jalridor.wallpaper.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.adapter.DesktopPreviewAdapter;
import com.jalridor.wallpaper.ui.dialog.DeleteWallpaperDialog;
import com.jalridor.wallpaper.ui.dialog.UnlockDialog;

import app.activity.ActivityHolder;
import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.InterstitialAdHelper;
import app.ads.RewardedAdManager;
import app.core.base.media.DesktopPreviewItems;
import app.shared.core.event.WallpaperCollectEvent;
import app.shared.core.event.WallpaperDestroyEvent;
import app.shared.core.event.WallpaperUpdateEvent;
import app.resources.Downloader;
import app.resources.FileUtils;
import app.resources.ResourceLoader;
import app.util.DimenUtils;
import app.util.Logger;
import app.util.Prefs;
import app.shared.core.util.ScreenUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement updateApplyState, loadPreviewContent and isWallpaperChanged, and may
 * override onDiyClick, getPreviewImageCdn and getHostActivity; everything else here drives shared
 * UI and database state.
 */
public abstract class BasePreViewActivity extends BaseActivity {
    /**
     * The bean read from the intent; after initData, wallpaper refers to this same object in both
     * branches, so changes through either field are seen by both.
     */
    public WallpaperDataBean originalWallpaper;
    public WallpaperDataBean wallpaper;
    /**
     * List position from the intent, sent back with WallpaperCollectEvent so the caller can find
     * the changed row.
     */
    public int position;
    @BindView(R.id.iv_detail_collect)
    public ImageView iv_detail_collect;
    @BindView(R.id.iv_top_bg)
    public ImageView iv_top_bg;
    @BindView(R.id.view_status_bar)
    public View view_status_bar;
    @BindView(R.id.rl_layout)
    public RelativeLayout rl_layout;

    @BindView(R.id.gl_sv_preview)
    public GLSurfaceView gl_sv_preview;
    @BindView(R.id.sv_preview)
    public SurfaceView sv_preview;

    @BindView(R.id.iv_preview)
    public ImageView iv_preview;
    @BindView(R.id.ll_layout_bottom_preview)
    public LinearLayout ll_layout_bottom_preview;
    @BindView(R.id.iv_apply)
    public ImageView iv_apply;
    @BindView(R.id.tv_apply)
    public TextView tv_apply;
    @BindView(R.id.ll_layout_apply_btn)
    public LinearLayout ll_layout_apply_btn;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter; onDataLoaded appends at most 8 entries to
     * it.
     */
    public List<DesktopPreviewItems.DesktopPreviewItem> items = new ArrayList<>();
    /**
     * Set when preview is tapped before the item list has arrived; onDataLoaded then opens the
     * panel and closes the loading overlay.
     */
    public boolean waitingForData = false;
    /**
     * Set when preview is tapped on a wallpaper that is not downloaded; onApplied opens the panel
     * afterwards, resetToDownload just drops the overlay.
     */
    public boolean loadingPending = false;
    /**
     * True from showDownloading until onApplied or resetToDownload; while set, back and apply only
     * show a toast.
     */
    public boolean downloading = false;
    /**
     * Marks a download that must consume one unit of the ad quota when its finish animation ends;
     * cleared on failure or a missing URL.
     */
    public boolean adRequired = false;
    /**
     * Pending flags tell the shared rewarded-ad listener which flow to resume: unlock-for-download
     * or unlock-for-apply.
     */
    public boolean adUnlockPending = false;
    public boolean applyAdPending = false;
    public boolean applied = false;
    public RewardedAdManager adManager;
    public DesktopPreviewItems dataSource;
    public DesktopPreviewAdapter previewAdapter;
    /**
     * Only set true in initData, when no database record exists and the category is the DIY one.
     */
    public boolean isDiy = false;
    public List<WallpaperDataBean> dbWallpapers;
    @BindView(R.id.lottie_download)
    public LottieAnimationView lottie_download;
    @BindView(R.id.lottie_download_finsh)
    public LottieAnimationView lottie_download_finsh;
    @BindView(R.id.ll_layout_bottom_btn)
    public LinearLayout ll_layout_bottom_btn;
    @BindView(R.id.ll_layout_collection_btn)
    public LinearLayout ll_layout_collection_btn;
    @BindView(R.id.ll_layout_delete_btn)
    public LinearLayout ll_layout_delete_btn;
    @BindView(R.id.ll_layout_diy_btn)
    public LinearLayout ll_layout_diy_btn;

    //用于开启预览activity
    public static void startPreviewActivity(Activity mContext, int position, WallpaperDataBean wallpaperDataBean) {
        Class<?> cl = null;
        // Maps type to screen: 1 = 4K, 2 = 3D, 3 = video, 4 = clock; any other value, e.g. 5,
        // falls back to the 4K screen.
        if (wallpaperDataBean.type == 1) {
            cl = FourKPreViewActivity.class;
        } else if (wallpaperDataBean.type == 2) {
            cl = ThreeDPreViewActivity.class;
        } else if (wallpaperDataBean.type == 3) {
            cl = VideoPreViewActivity.class;
        } else if (wallpaperDataBean.type == 4) {
            cl = ClockPreViewActivity.class;
        } else {
            cl = FourKPreViewActivity.class;
        }

        Intent intent = new Intent(mContext, cl);
        intent.putExtra("wallpaper", wallpaperDataBean);
        intent.putExtra("position", position);
        intent.putExtra("is_preview", true);//设置预览模式
        mContext.startActivity(intent);
    }

    @OnClick({R.id.iv_detail_back, R.id.iv_detail_share, R.id.ll_layout_collection_btn, R.id.ll_layout_diy_btn, R.id.ll_layout_preview_btn, R.id.ll_layout_delete_btn, R.id.rl_layout, R.id.ll_layout_apply_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_detail_back:
                handleBack();
                break;
            case R.id.ll_layout_collection_btn://收藏
                // The icon's selected state decides the direction; e.g. like_count 10 becomes 11
                // on collect and returns to 10 on the next tap.
                if (!iv_detail_collect.isSelected()) {//目前是没有收藏的\
                    trackCollect();
                    wallpaper.isLike = true;
                    wallpaper.like_count++;
                    iv_detail_collect.setImageResource(R.mipmap.icon_detail_collection_select);
                } else {
                    wallpaper.isLike = false;
                    wallpaper.like_count--;
                    iv_detail_collect.setImageResource(R.mipmap.icon_detail_collection);
                }
                iv_detail_collect.setSelected(wallpaper.isLike);
                //收藏时间变化
                wallpaper.like_time = System.currentTimeMillis();

                // The toggled bean is persisted before the event is posted, so listeners reading
                // the database see the new like state.
                updateWallpaperRecord();
                EventBus.getDefault().post(new WallpaperCollectEvent(wallpaper, position));
                break;
            case R.id.ll_layout_preview_btn:
                // Preview can open right away for DIY, 4K (type 1) or already downloaded
                // wallpapers; otherwise a download starts and loadingPending makes onApplied open
                // the panel once it finishes.
                if (isDiyWallpaper() || wallpaper.type == 1 || wallpaper.isDown)
                {
                    // An empty list means the background load has not delivered yet;
                    // waitingForData lets onDataLoaded finish the job.
                    if (items == null || items.size() == 0) {
                        showLoading();
                        waitingForData = true;
                    } else {
                        setBottomPreviewVisible(true);
                    }
                } else {
                    // not downloaded yet: download first, the preview opens once it is applied
                    loadingPending = true;
                    checkAdAndApply();
                }
                break;
            case R.id.ll_layout_apply_btn:
                // Order matters: an active download blocks everything; an applied video that is
                // not yet unlocked (isLock false) needs a rewarded ad; an applied one is applied;
                // anything else is downloaded first.
                if (downloading) {
                    ToastUtils.show(getString(R.string.down_load_down));
                    return;
                } else if (applied && wallpaper.is_video == 1 && !wallpaper.isLock) {
                    showUnlockDialog();
                } else if (applied) {
                    // Cleared while applying; onDestroy sets it back to true.
                    MyApp.isReady = false;
                    trackApply();
                    // Only when the subclass reports the system wallpaper actually changed is the
                    // applied state saved and the toast shown.
                    if (isWallpaperChanged()) {
                        saveAppliedState();
                        ToastUtils.show(getString(R.string.wallpaper_has_been_changed));
                    }
                } else {
                    checkAdAndApply();
                }
                break;
            case R.id.ll_layout_diy_btn:
                onDiyClick();
                break;
            case R.id.rl_layout:
                // Tapping the background only closes the preview panel when it is open.
                if (ll_layout_bottom_preview.getVisibility() == View.VISIBLE) {
                    setBottomPreviewVisible(false);
                }
                break;
            case R.id.ll_layout_delete_btn:
                showDeleteDialog();

                break;
        }
    }

    public boolean isDiyWallpaper() {
        // Exact, case-sensitive match on the category string.
        return "Make_diy".equals(this.wallpaper.category);
    }

    public void onDiyClick() {

    }

    private void onItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        setBottomPreviewVisible(false);
    }

    /**
     * Priority: close an open preview panel, then refuse while downloading, else show an
     * interstitial and finish. Also used for system back and after a delete.
     */
    public void handleBack() {
        if (ll_layout_bottom_preview.getVisibility() == View.VISIBLE) {
            setBottomPreviewVisible(false);
        } else if (downloading) {
            ToastUtils.show(getString(R.string.down_load_down));
        } else {
            showInterstitialAd(this);
            finish();
        }
    }

    /**
     * Each tracker skips when no wallpaper is loaded and sends the numeric type as a string
     * together with id and category.
     */
    public final void trackApply() {
        if (wallpaper != null) {
            MyApp.trackEvent("wallpaper_apply", "" + wallpaper.type, wallpaper.id, wallpaper.category);
        }
    }

    public final void trackClick() {
        if (wallpaper != null) {
            MyApp.trackEvent("wallpaper_click", "" + wallpaper.type, wallpaper.id, wallpaper.category);
        }
    }

    public final void trackCollect() {
        if (wallpaper != null) {
            MyApp.trackEvent("wallpaper_collect", "" + wallpaper.type, wallpaper.id, wallpaper.category);
        }
    }

    public final void trackDownload() {
        if (wallpaper != null) {
            MyApp.trackEvent("wallpaper_down", "" + wallpaper.type, wallpaper.id, wallpaper.category);
        }
    }

    /**
     * Unlock dialog for applying (flag false); accepting it starts the rewarded ad for the apply
     * flow.
     */
    public final void showUnlockDialog() {
        UnlockDialog unlockDialog = new UnlockDialog(this, false);
        unlockDialog.setOnUnlockListener(() -> requestApplyAd());
        unlockDialog.showPopupWindow();
    }

    /**
     * The pending flag is set first so the ad callbacks know which flow to resume. The showing
     * flag stops a second request while one is in progress; if the ad is not ready, loading shows
     * and a load starts only when loadFailed is set or timeOutActive is not, and onAdLoaded shows
     * it later.
     */
    private void requestApplyAd() {
        applyAdPending = true;
        if (!adManager.showing) {
            adManager.showing = true;
            if (!adManager.readyToShow) {
                Logger.debug("rewardedAdManager没有加载完成  showLoading");
                showLoading();
                if (adManager.loadFailed || !adManager.timeOutActive) {
                    adManager.showAd(AdManager.getAdInfos());
                }
            } else {
                Logger.debug("rewardedAdManager 展示广告");
                adManager.showRewardedAd();
            }
        }
    }

    /**
     * Same sequence as requestApplyAd but for the download quota; a rewarded close resets the
     * count and reruns checkAdAndApply.
     */
    private void requestUnlockAd() {
        adUnlockPending = true;
        if (!adManager.showing) {
            adManager.showing = true;
            if (!adManager.readyToShow) {
                Logger.debug("rewardedAdManager没有加载完成  showLoading");
                showLoading();
                if (adManager.loadFailed || !adManager.timeOutActive) {
                    adManager.showAd(AdManager.getAdInfos());
                }
            } else {
                Logger.debug("rewardedAdManager 展示广告");
                adManager.showRewardedAd();
            }
        }
    }

    /**
     * Reached from initData and at the end of the download-finish animation. Switches the button
     * to "apply", hides the progress animations, shows delete, lets the subclass refresh, marks
     * non-DIY wallpapers downloaded, persists and notifies listeners.
     */
    public final void onApplied() {
        if (loadingPending) {
            closeLoading();
            setBottomPreviewVisible(true);
            loadingPending = false;
        }
        downloading = false;
        applied = true;
        iv_apply.setImageResource(R.mipmap.icon_detail_apply);
        tv_apply.setText(R.string.preview_bottom_apply);
        lottie_download.setProgress(0f);
        lottie_download.setVisibility(View.GONE);
        lottie_download_finsh.setVisibility(View.GONE);
        ll_layout_delete_btn.setVisibility(View.VISIBLE);
        updateApplyState();

        if (!isDiyWallpaper()) {
            wallpaper.isDown = true;

        }
        updateWallpaperRecord();
        EventBus.getDefault().post(new WallpaperUpdateEvent());
    }

    public String getWallpaperId() {
        return wallpaper.id;
    }


    public abstract void updateApplyState();


    public final void showDeleteDialog() {
        // Starts from the live-wallpaper check; for type 1 (image) wallpapers the stored lock/home
        // ids are checked too, since an image wallpaper has no live-wallpaper info.
        boolean isWallpaperApplied = isWallpaperApplied();
        if (originalWallpaper.type == 1) {
            String imageLockWallpaper = (String) Prefs.get(getHostActivity(), "wallpaper_image_clock_applied_bitmap", "");
            String imageDesktopWallpaper = (String) Prefs.get(getHostActivity(), "wallpaper_image_home_applied_bitmap", "");
            boolean applyLockImage = !StringUtils.isEmpty(imageLockWallpaper) && imageLockWallpaper.equals(originalWallpaper.id);
            boolean applyDesktopImage = !StringUtils.isEmpty(imageDesktopWallpaper) && imageDesktopWallpaper.equals(originalWallpaper.id);
            if (applyLockImage || applyDesktopImage) {
                isWallpaperApplied = true;
            }
        }
        DeleteWallpaperDialog deleteWallpaperDialog = new DeleteWallpaperDialog(this, isWallpaperApplied);
        // Copied into an effectively final local so the lambda may capture it.
        boolean finalIsWallpaperApplied = isWallpaperApplied;
        deleteWallpaperDialog.setOnDeleteListener(() -> {
            resetWallpaper(finalIsWallpaperApplied);
        });
        deleteWallpaperDialog.showPopupWindow();
    }

    /**
     * When the wallpaper is in use, the stored applied ids are cleared and the system wallpaper is
     * reset before files and record are removed; API 28+ uses clearWallpaper, older versions
     * clear(), which can throw IOException.
     */
    private void resetWallpaper(boolean isWallpaperApplied) {
        if (isWallpaperApplied) {
            //删除已经使用的 recode记录
            Prefs.put(getHostActivity(), "wallpaper_image_clock_applied_bitmap", "");
            Prefs.put(getHostActivity(), "wallpaper_image_home_applied_bitmap", "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WallpaperManager.getInstance(BasePreViewActivity.this).clearWallpaper();
            } else {
                try {
                    WallpaperManager.getInstance(BasePreViewActivity.this).clear();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        deleteWallpaper();

        // Leaves the screen through the same path as back, including its checks.
        handleBack();
    }

    /**
     * Puts the button back into "download" state; used when a download fails.
     */
    public final void resetToDownload() {
        if (loadingPending) {
            closeLoading();
            loadingPending = false;
        }
        downloading = false;
        applied = false;
        tv_apply.setText(R.string.preview_bottom_download);
        iv_apply.setImageResource(R.mipmap.iv_detail_download);
        lottie_download.setProgress(0f);
        lottie_download.setVisibility(View.GONE);
    }

    /**
     * When placement P7 shows ads and the remaining count is zero or below, the unlock dialog
     * appears and the download waits for a rewarded ad. Otherwise adRequired marks this download
     * to consume one unit, e.g. count 1 downloads and drops to 0, so the next download asks for an
     * ad.
     */
    public final void checkAdAndApply() {
        if (AdManager.getPlacement().P7.getIsShowAd()) {
            if (AdManager.getDownCount() <= 0) {
                UnlockDialog unlockDialog = new UnlockDialog(BasePreViewActivity.this, true);
                unlockDialog.setOnUnlockListener(() -> requestUnlockAd());
                unlockDialog.showPopupWindow();
                return;
            } else {
                adRequired = true;
            }
        }
        downloadWallpaper();
    }

    /**
     * 下载壁纸
     */
    public final void downloadWallpaper() {
        trackDownload();
        // A download needs a non-empty CDN URL; listener callbacks are moved onto the UI thread
        // before touching views.
        if (wallpaper != null && !StringUtils.isEmpty(wallpaper.package_url_cdn)) {
            showDownloading();
            ResourceLoader.download(getHostActivity(), wallpaper.type, wallpaper.category, wallpaper.package_url_cdn, wallpaper.id, new Downloader.DownloadListener() {
                @Override
                public void onSuccess(String localDir) {
                    List<String> files = FileUtils.listFiles(localDir);
                    // Only a directory with at least one file starts the finish animation, whose
                    // end listener calls onApplied.
                    if (files != null && files.size() > 0) {
                        getHostActivity().runOnUiThread(() -> {
                            showFinishAnimation();
                        });
                    }
                }

                @Override
                public void onProgress(int progress) {
                    getHostActivity().runOnUiThread(() -> updateProgress(progress));
                }

                @Override
                public void onError(Exception e) {
                    getHostActivity().runOnUiThread(() -> handleFailure());
                }

                private void updateProgress(int progress) {
                    // Converts a 0–100 percentage to Lottie's 0–1 range, e.g. 42 becomes 0.42.
                    setDownloadProgress(progress / 100f);
                }

                private void handleFailure() {
                    adRequired = false;
                    resetToDownload();
                    ToastUtils.show(R.string.down_load_failed);
                }

                private void showFinishAnimation() {
                    lottie_download_finsh.setVisibility(View.VISIBLE);
                    lottie_download_finsh.setAnimation("downfinsh.json");
                    lottie_download_finsh.playAnimation();
                }
            });
        } else {
            // No download will happen, so the quota flag is cleared to keep the count from being
            // consumed.
            adRequired = false;
            ToastUtils.show(R.string.down_not_find);
        }
    }

    public abstract void loadPreviewContent();

    public final void setDownloadProgress(float progress) {
        // Keeps a visible minimum: 0.01 becomes 0.05, while 0.3 is left as is.
        if (progress < 0.05f) {
            progress = 0.05f;
        }
        lottie_download.setProgress(progress);
    }

    public final void showDownloading() {
        // When the preview was requested, the loading overlay covers the wait until onApplied.
        if (loadingPending) {
            showLoading();
        }
        downloading = true;
        tv_apply.setText(R.string.preview_bottom_downloading);
        iv_apply.setImageResource(R.drawable.preview_bottom_btn_bg);
        lottie_download.setVisibility(View.VISIBLE);
        lottie_download.setProgress(0.05f);
    }

    public final void setBottomPreviewVisible(boolean visible) {
        // The preview panel and the bottom button row are never visible together.
        ll_layout_bottom_preview.setVisibility(visible ? View.VISIBLE : View.GONE);
        ll_layout_bottom_btn.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void emitData(ObservableEmitter<List<DesktopPreviewItems.DesktopPreviewItem>> emitter) throws Exception {
        // Runs on the io scheduler, so dataSource.getItems() stays off the main thread.
        emitter.onNext(dataSource.getItems());
    }

    private void onDataLoaded(List<DesktopPreviewItems.DesktopPreviewItem> list) throws Exception {
        // Keeps the first 8 items, e.g. 12 loaded gives 8 shown and 5 loaded gives 5; runs on the
        // main thread.
        if (list.size() > 8) {
            for (int i = 0; i < 8; i++) {
                items.add(list.get(i));
            }
        } else {
            items.addAll(list);
        }

        previewAdapter.setNewData(items);
        if (waitingForData) {
            setBottomPreviewVisible(true);
            closeLoading();
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_preview);
    }

    @Override
    public void initData() {
        //用于查看该壁纸是否下载，未下载，就添加到数据库,
        Intent intent = getIntent();
        originalWallpaper = (WallpaperDataBean) intent.getSerializableExtra("wallpaper");
        position = intent.getIntExtra("position", 0);
        // A stored record only contributes isDown and isLock; the intent's bean then overwrites
        // the stored row through updateWallpaperRecord.
        dbWallpapers = MyApp.getDatabase().getWallpaperDao().findById(originalWallpaper.id);
        if (dbWallpapers != null && dbWallpapers.size() != 0) {
            wallpaper = dbWallpapers.get(0);
            originalWallpaper.isDown = wallpaper.isDown;
            originalWallpaper.isLock = wallpaper.isLock;
            wallpaper = originalWallpaper;
            updateWallpaperRecord();
        } else {
            wallpaper = originalWallpaper;
            // New wallpapers get a timestamp; DIY ones are not inserted here but in
            // saveAppliedState when applied.
            wallpaper.time = System.currentTimeMillis();
            if (isDiyWallpaper()) {
                isDiy = true;
            } else {
                MyApp.getDatabase().getWallpaperDao().insert(wallpaper);
            }
        }
        trackClick();
        Logger.debug("wallpaperDataBean=" + MyApp.getGson().toJson(wallpaper));
        // Start state: applied or downloaded (or DIY) wallpapers open in "apply" mode via
        // onApplied; others load the subclass preview and hide delete.
        if (isWallpaperApplied()) {
            onApplied();
            ll_layout_delete_btn.setVisibility(View.VISIBLE);
            ll_layout_apply_btn.setVisibility(View.VISIBLE);
        } else {
            if (wallpaper.isDown || isDiyWallpaper()) {
                onApplied();
                ll_layout_delete_btn.setVisibility(View.VISIBLE);
            } else {
                loadPreviewContent();
                ll_layout_delete_btn.setVisibility(View.GONE);
                ll_layout_apply_btn.setVisibility(View.VISIBLE);
            }
        }
        // DIY mode swaps collect for the DIY button and hides delete, overriding what onApplied
        // set.
        if (isDiy) {
            ll_layout_diy_btn.setVisibility(View.VISIBLE);
            ll_layout_collection_btn.setVisibility(View.GONE);
            ll_layout_delete_btn.setVisibility(View.GONE);
        } else {
            ll_layout_diy_btn.setVisibility(View.GONE);
            ll_layout_collection_btn.setVisibility(View.VISIBLE);
        }

        iv_detail_collect.setImageResource(wallpaper.isLike ? R.mipmap.icon_detail_collection_select : R.mipmap.icon_detail_collection);
        iv_detail_collect.setSelected(wallpaper.isLike);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Header height is the status bar plus 65 dp.
        iv_top_bg.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this) + DimenUtils.dpToPx(this, 65.0F);
        view_status_bar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        // Four columns of preview items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        previewAdapter = new DesktopPreviewAdapter(items);
        previewAdapter.setEnableLoadMore(false);
        previewAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClicked(baseQuickAdapter, view, position));
        recyclerView.setAdapter(previewAdapter);
        dataSource = new DesktopPreviewItems(this);
        // Loads items on the io scheduler and delivers them to onDataLoaded on the main thread.
        Observable.create(this::emitData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onDataLoaded(list));

        lottie_download_finsh.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end of the finish animation is where a download counts as complete: one
                // quota unit is spent if required, then the screen switches to applied.
                if (adRequired) {
                    adRequired = false;
                    AdManager.setDownCount(AdManager.getDownCount() - 1);
                }
                onApplied();
            }
        });
        initAdManager();
    }

    public void saveAppliedState() {
        // For types other than 1 the id is stored under both lock and home keys; type 1 does not
        // write them here.
        if (originalWallpaper.type != 1) {
            Prefs.put(getHostActivity(), "wallpaper_image_clock_applied_bitmap", originalWallpaper.id);
            Prefs.put(getHostActivity(), "wallpaper_image_home_applied_bitmap", originalWallpaper.id);
        }
        // DIY wallpapers are stored only now, with the subclass's preview image, and listeners are
        // told.
        if (isDiy) {
            wallpaper.preview_img_cdn = getPreviewImageCdn();
            MyApp.getDatabase().getWallpaperDao().insert(wallpaper);
            EventBus.getDefault().post(new WallpaperUpdateEvent());
        }
    }

    /**
     * Default empty value; subclasses return their preview image.
     */
    public String getPreviewImageCdn() {
        return "";
    }

    public abstract boolean isWallpaperChanged();

    public final void updateWallpaperRecord() {
        MyApp.getDatabase().getWallpaperDao().update(wallpaper);
    }

    public final boolean isWallpaperApplied() {
        // True only when the current system wallpaper is a live wallpaper from this app's package
        // and the stored apply id equals this wallpaper's id; getWallpaperInfo is null for a
        // static image wallpaper.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(BasePreViewActivity.this);
        if (wallpaperManager != null) {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                String packageName = wallpaperInfo.getPackageName();
                String id = (String) Prefs.get(BasePreViewActivity.this, "wallpaper_apply_id", "");
                if (getPackageName().equals(packageName) && getWallpaperId() != null && getWallpaperId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void showInterstitialAd(Activity activity) {
        // Skips when the top activity is already a Google Mobile Ads ad screen, to avoid stacking
        // ads.
        Activity topActivity = ActivityHolder.getInstance().getActivity();
        if (topActivity != null && topActivity.getClass().toString().contains("com.google.android.gms.ads.AdActivity")) {
            return;
        }
        InterstitialAdHelper helper = new InterstitialAdHelper(activity);
        helper.setListener(new AdCallback() {
            @Override
            public void onAdStart() {

            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed(boolean closeOnDismiss) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        // Requests placement P6 and then calls showAd right away.
        helper.requestAd(AdManager.getPlacement().P6);
        helper.showAd();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the sticky subscription below may fire at
        // registration.
        EventBus.getDefault().register(this);

    }

    /**
     * One rewarded-ad manager per screen; its listener reads the pending flags set by
     * requestApplyAd and requestUnlockAd.
     */
    public final void initAdManager() {
        adManager = new RewardedAdManager(this);
        adManager.setListener(new AdCallback() {
            @Override
            public void onAdStart() {

            }

            @Override
            public void onAdFailed() {
                Logger.debug("onLoadAdFail.");
                // Only a failure for a request the user is waiting on clears the pending flows and
                // shows a toast.
                if (adManager.showing) {
                    adManager.showing = false;
                    closeLoading();
                    if (adUnlockPending) {
                        adUnlockPending = false;
                    }
                    if (applyAdPending) {
                        applyAdPending = false;
                    }
                    ToastUtils.show(R.string.video_load_failed);
                }
            }

            @Override
            public void onAdClosed(boolean hadRewarded) {
                // Loading is closed on every close; the flows resume only if the reward was
                // earned.
                closeLoading();
                Logger.debug("onLoadAdDismiss.=" + hadRewarded);
                if (hadRewarded) {
                    if (adUnlockPending) {
                        adUnlockPending = false;
                        // After the count reset, checkAdAndApply finds a positive count and starts
                        // the download.
                        AdManager.resetDownCount();
                        checkAdAndApply();
                    }
                    if (applyAdPending) {
                        applyAdPending = false;
                        // Marks the wallpaper unlocked and persists it, so the repeated click
                        // reaches the plain applied branch.
                        wallpaper.isLock = true;
                        updateWallpaperRecord();
                        ll_layout_apply_btn.callOnClick();//重新应用
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("onLoadAdSuccess.");
                // A loaded ad is shown only when a request is waiting for it.
                if (adManager.showing) {
                    closeLoading();
                    adManager.showRewardedAd();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApp.isReady = true;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(WallpaperDestroyEvent event) {
        if (event == null) return;
        if (isWallpaperApplied()) {
            saveAppliedState();
            ToastUtils.show(getString(R.string.wallpaper_has_been_changed));

        }
    }

    /**
     * Removes the downloaded files for this type, category and id, then the database row, then
     * notifies listeners.
     */
    public final void deleteWallpaper() {
        try {
            FileUtils.deleteFiles(ResourceLoader.listResourceFiles(getHostActivity(), originalWallpaper.type, originalWallpaper.category, originalWallpaper.id));
        } catch (Exception e) {

        }
        MyApp.getDatabase().getWallpaperDao().delete(wallpaper);
        EventBus.getDefault().post(new WallpaperUpdateEvent());
    }

    /**
     * Context used for prefs, downloads and runOnUiThread; returns this activity.
     */
    public Activity getHostActivity() {
        return this;
    }

}
