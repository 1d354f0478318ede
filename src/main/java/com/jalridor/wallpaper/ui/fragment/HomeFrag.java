/*
 * Home screen that ties a four-page ViewPager to a four-item tab strip, opens the video or picture
 * album after a storage permission request, and shows ads. selectTab is the one place that marks a
 * tab, moves the pager and posts TabSelectEvent, and both tab clicks and swipes go through it.
 * initData loads a single native ad into the template view. The custom ad layout opens
 * diyUrlTemplate after filling in device values. The fragment stays registered with EventBus from
 * onCreate until onDestroy.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.ads.nativetemplates.TemplateView;
import com.jalridor.device_sdk.SDKUtils;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseContract;
import com.jalridor.wallpaper.base.BaseFragment;
import com.jalridor.wallpaper.bean.AdInfos;
import com.jalridor.wallpaper.ui.activity.PhotoAlbumActivity;
import com.jalridor.wallpaper.ui.adapter.HomeViewPageAdapter;
import com.jalridor.wallpaper.ui.view.CustomViewPager;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.InterstitialAdHelper;
import app.ads.NativeAdHelper;
import app.wallpaper.presenter.PlaceholderPresenter;
import app.util.AppUtils;

import app.wallpaper.core.event.HomeEvent;
import app.core.base.event.TabSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 首页
 */
public class HomeFrag extends BaseFragment<PlaceholderPresenter> implements BaseContract.BaseView {

    /**
     * Holds the pages from HomeViewPageAdapter; selectTab keeps its current item in step with the
     * marked tab.
     */
    @BindView(R.id.view_page)
    public CustomViewPager mVp;

    /**
     * Tab labels; selectTab clears all four and then sets at most one of them selected.
     */
    @BindView(R.id.item_tv1)
    public TextView item_tv1;
    @BindView(R.id.item_tv2)
    public TextView item_tv2;
    @BindView(R.id.item_tv3)
    public TextView item_tv3;
    @BindView(R.id.item_tv4)
    public TextView item_tv4;

    /**
     * Indicator views under the tabs: the selected tab's view is VISIBLE and the others are
     * INVISIBLE, so they still take up their space.
     */
    @BindView(R.id.item_index1)
    public View item_index1;
    @BindView(R.id.item_index2)
    public View item_index2;
    @BindView(R.id.item_index3)
    public View item_index3;
    @BindView(R.id.item_index4)
    public View item_index4;

    /**
     * Made visible together with view_interval only when the native ad loads.
     */
    @BindView(R.id.my_template)
    public TemplateView my_template;

    @BindView(R.id.view_interval)
    public View view_interval;

    @BindView(R.id.iv_logo)
    public ImageView iv_logo;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_body)
    public TextView tv_body;
    @BindView(R.id.tv_install)
    public TextView tv_install;
    @BindView(R.id.iv_diy_bg)
    public ImageView iv_diy_bg;
    @BindView(R.id.lay_diy_ad)
    public LinearLayout lay_diy_ad;


    /**
     * Set once by loadNativeAd and used as the guard against a second load for this fragment
     * instance.
     */
    public NativeAdHelper adLoader;
    /**
     * Link template for the custom ad; its {gaid}, {android}, {ua} and {lang} placeholders are
     * filled in when lay_diy_ad is clicked.
     */
    public String diyUrlTemplate;


    /**
     * Empty argument Bundle; no arguments are read back.
     */
    public static HomeFrag newInstance() {
        HomeFrag fragment = new HomeFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // Goes through the guarded load, so calling initData again does not request another native
        // ad.
        loadNativeAd();
    }

    @Override
    public PlaceholderPresenter getPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    public void initView(View root) {
        mVp.setCanScroll(true);
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        HomeViewPageAdapter mViewPageAdapter = new HomeViewPageAdapter(getChildFragmentManager(), getActivity());
        mVp.setAdapter(mViewPageAdapter);
        mVp.setCurrentItem(0);
        // Swipes update the tab strip. selectTab then sets the same pager
        // item, which does not select the page again, so there is no loop.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Marks tab 0 at startup. This also posts the TabSelectEvent at the end of selectTab.
        selectTab(0);
    }

    @OnClick(value = {
            R.id.layout_video,
            R.id.layout_picture,
            R.id.ll_layout1,
            R.id.ll_layout2,
            R.id.ll_layout3,
            R.id.ll_layout4,
            R.id.lay_diy_ad
    })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_video:
                // The album opens inside the callback passed to AppUtils.requestPermissions for
                // WRITE_EXTERNAL_STORAGE, not directly on the click.
                AppUtils.requestPermissions(getActivity(), () -> { openVideoAlbum(); }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.layout_picture:
                AppUtils.requestPermissions(getActivity(), () -> { openPictureAlbum(); }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // The four tab layouts map to indices 0 to 3.
            case R.id.ll_layout1:
                selectTab(0);
                break;
            case R.id.ll_layout2:
                selectTab(1);
                break;
            case R.id.ll_layout3:
                selectTab(2);
                break;
            case R.id.ll_layout4:
                selectTab(3);
                break;
            case R.id.lay_diy_ad:
                // diyUrlTemplate must be set before this click. Each placeholder is replaced by
                // its URL-encoded value, e.g. "?lang={lang}" becomes "?lang=" followed by the
                // encoded language string.
                String ad_url = diyUrlTemplate.replace("{gaid}", Uri.encode(MyApp.gaid))
                        .replace("{android}", Uri.encode(SDKUtils.getAndroidId(getActivity())))
                        .replace("{ua}",  Uri.encode(SDKUtils.getUserAgent(getActivity())))
                        .replace("{lang}", Uri.encode(SDKUtils.getLanguage(getActivity())));
                // ACTION_VIEW with the built URL lets whichever app handles that link open it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ad_url));//Url 就是你要打开的网址
                startActivity(intent);
                break;
        }
    }


    //打开视频相册
    private void openVideoAlbum(){
        // Starts the album first and requests the interstitial right after; media type 3 selects
        // placement P5.
        PhotoAlbumActivity.start(getActivity(), 3, getString(R.string.main_home_video));
        showInterstitialAd(getActivity(), 3);
    }

    //打开图片
    private void openPictureAlbum(){
        // Media type 1 selects placement P4 in showInterstitialAd.
        PhotoAlbumActivity.start(getActivity(), 1, getString(R.string.main_home_picture));
        showInterstitialAd(getActivity(), 1);
    }

    /**
     * 显示插页广告
     */
    public static void showInterstitialAd(Activity activity,int mediaType) {
        // Creates a new helper on each call, so each album open makes its own ad request; the
        // callbacks below do nothing.
        InterstitialAdHelper interstitialAdHelper = new InterstitialAdHelper(activity);
        interstitialAdHelper.setListener(new AdCallback() {
            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdClosed(boolean isRewarded) {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {
            }
        });
        // Only mediaType 1 maps to P4; any other value, including the 3 used for video, maps to
        // P5.
        interstitialAdHelper.requestAd(mediaType == 1 ?
                AdManager.getPlacement().P4 : AdManager.getPlacement().P5);
        interstitialAdHelper.showAd();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(HomeEvent event) {
    }


    /**
     * Clears all four tabs first and then marks one, so only the chosen tab stays marked. An index
     * outside 0 to 3 leaves no tab marked but is still passed to the pager and the event. Example:
     * selectTab(2) marks item_tv3 and item_index3 and posts TabSelectEvent(2).
     */
    public final void selectTab(int index) {
        item_tv1.setSelected(false);
        item_index1.setVisibility(View.INVISIBLE);
        item_tv2.setSelected(false);
        item_index2.setVisibility(View.INVISIBLE);
        item_tv3.setSelected(false);
        item_index3.setVisibility(View.INVISIBLE);
        item_tv4.setSelected(false);
        item_index4.setVisibility(View.INVISIBLE);
        //设置颜色
        switch (index) {
            case 0:
                item_tv1.setSelected(true);
                item_index1.setVisibility(View.VISIBLE);
                break;
            case 1:
                item_tv2.setSelected(true);
                item_index2.setVisibility(View.VISIBLE);
                break;
            case 2:
                item_tv3.setSelected(true);
                item_index3.setVisibility(View.VISIBLE);
                break;
            case 3:
                item_tv4.setSelected(true);
                item_index4.setVisibility(View.VISIBLE);
                break;
        }
        //显示对于fragment
        mVp.setCurrentItem(index, false);
        EventBus.getDefault().post(new TabSelectEvent(index));
    }

    public final void loadNativeAd() {
        // The loader already exists for this fragment instance, so no second ad is requested.
        if (adLoader != null){
            return;
        }
        // Native ads use placement P1 and are rendered into my_template.
        AdInfos ad = AdManager.getPlacement().P1;
        adLoader = new NativeAdHelper(getActivity());
        adLoader.setListener(new AdCallback() {
            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdClosed(boolean isRewarded) {

            }

            @Override
            public void onAdLoaded() {
                // Skipped if the page has left its activity, or the activity is finishing, by the
                // time the ad arrives.
                if (isAdded() && !getActivity().isFinishing()) {
                    my_template.setVisibility(View.VISIBLE);
                    view_interval.setVisibility(View.VISIBLE);
                    adLoader.showAd();
                }
            }
        });
        // Starts the request; the result comes back through the onAdLoaded callback above.
        adLoader.loadAd(ad, my_template);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy for the same fragment instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call, EventBus would keep the destroyed fragment registered and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
