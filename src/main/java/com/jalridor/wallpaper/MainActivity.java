/*
 * Runs the main screen: a row of radio buttons switches the pages of a ViewPager, and a start-side
 * drawer holds a six-entry menu plus a native ad. initView builds the drawer menu and then the
 * pager. The ad loads lazily on the first menu-button tap, and the third menu entry submits the
 * stored uid through UidPresenter, whose progress comes back through showUidResult.
 */
package com.jalridor.wallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.AdInfos;
import com.jalridor.wallpaper.bean.MainLeftBean;
import com.jalridor.wallpaper.ui.activity.FeedbackActivity;
import com.jalridor.wallpaper.ui.activity.WebActivity;
import com.jalridor.wallpaper.ui.adapter.MainLeftAdapter;
import com.jalridor.wallpaper.ui.adapter.ViewPagerAdapter;
import com.jalridor.wallpaper.ui.dialog.TipDialog;
import com.jalridor.wallpaper.ui.view.CustomViewPager;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.NativeAdHelper;
import app.wallpaper.presenter.UidPresenter;
import app.wallpaper.view.UidView;
import app.shared.core.support.cleanup.CleanupHelper;
import app.util.AppActions;
import app.util.AppUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<UidPresenter> implements RadioGroup.OnCheckedChangeListener, UidView {

    @BindView(R.id.view_page)
    public CustomViewPager mVp;
    @BindView(R.id.rg_oper)
    public RadioGroup mRadioButtonRg;
    @BindView(R.id.dl_home)
    public DrawerLayout dl_home;
    @BindView(R.id.left_recycler)
    public RecyclerView left_recycler;
    @BindView(R.id.tv_version)
    public TextView tv_version;
    @BindView(R.id.card_view)
    public CardView card_view;
    @BindView(R.id.my_template)
    public TemplateView my_template;


    /**
     * 左侧菜单栏
     */
    public MainLeftAdapter leftAdapter;
    /**
     * Rebuilt from the string array on every initLeftMenu call; index i is both the list position
     * and the bean id.
     */
    public List<MainLeftBean> leftItems = new ArrayList<>();


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initLeftMenu();
        initViewPager();
    }

    @Override
    public UidPresenter getPresenter() {
        return new UidPresenter();
    }

    /**
     * Opens the drawer for the menu button and starts the ad load the first time; adHelper stays
     * set afterwards, so later taps do not reload.
     */
    @OnClick({R.id.iv_nav_menu, R.id.ll_navigation, R.id.iv_nav_search, R.id.iv_nav_vip})
    @SuppressLint("WrongConstant")
    public void OnClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_nav_menu) {
            try {
                dl_home.openDrawer(Gravity.START);
                if (adHelper == null) {
                    initAd();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public NativeAdHelper adHelper;

    public final void initAd() {
        // Loads the P3 placement into my_template; the template and its card become visible only
        // once the ad has loaded.
        AdInfos adInfos = AdManager.getPlacement().P3;

        adHelper = new NativeAdHelper(this);
        adHelper.setListener(new AdCallback() {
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
                // Skips showing if the activity is already finishing when the load completes.
                if (!isFinishing()) {
                    my_template.setVisibility(View.VISIBLE);
                    card_view.setVisibility(View.VISIBLE);
                    adHelper.showAd();
                }
            }
        });
        adHelper.loadAd(adInfos, my_template);
    }

    /**
     * Pages and radio buttons are kept in step by index: selecting page i checks radio child i,
     * and checking a radio child selects the page at its index, so both must follow the same
     * order.
     */
    public final void initViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(adapter);
        mVp.setCurrentItem(0, false);
        mVp.setCanScroll(false);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast requires every child of the radio group to be a RadioButton.
                RadioButton radioButton = (RadioButton) mRadioButtonRg.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRadioButtonRg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Scans children for the checked id; the page change is instant because smooth scrolling
        // is off.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == checkedId) {
                mVp.setCurrentItem(i, false);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final void initLeftMenu() {
        tv_version.setText(getString(R.string.main_drawer_version) + AppUtils.getVersionInfo(this));
        String[] left_names = getResources().getStringArray(R.array.home_left_names);
        // Icons are indexed by menu position, so the string array must have at most six names in
        // the same order; a seventh name would throw ArrayIndexOutOfBoundsException.
        int[] menu_icons = new int[]{
                R.mipmap.icon_menu_share,
                R.mipmap.icon_menu_evaluate,
                R.mipmap.icon_menu_delete,
                R.mipmap.icon_menu_praise,
                R.mipmap.icon_menu_policy,
                R.mipmap.icon_menu_service
        };

        leftItems.clear();
        for (int i = 0; i < left_names.length; i++) {
            leftItems.add(new MainLeftBean(menu_icons[i], i, left_names[i]));
        }

        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        left_recycler.setLayoutManager(linearlayoutmanager);
        leftAdapter = new MainLeftAdapter(leftItems);
        leftAdapter.setEnableLoadMore(false);
        leftAdapter.setOnItemClickListener((adapter, view, position) -> onLeftItemClick(adapter, view, position));
        left_recycler.setAdapter(leftAdapter);
    }

    /**
     * Dispatches on list position, which matches the order built in initLeftMenu: share, feedback,
     * uid submission, rating, privacy policy page and terms page. The drawer is closed after any
     * item.
     */
    private void onLeftItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        switch (position) {
            case 0:
                AppActions.shareApp(this);
                break;
            case 1:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case 2:
                // The presenter reports back through showUidResult.
                mPresenter.submitUid(MyApp.getUserStore().uid);
                break;
            case 3:
                AppActions.rateApp(this);
                break;
            case 4:
                String policy_name = getResources().getString(R.string.privacy_policy);
                String privacy_url = "https://app.example/api/webview/privacypolicy";
                WebActivity.start(this, policy_name, privacy_url);
                break;
            case 5:
                String service_name = getResources().getString(R.string.terms_of_service);
                String user_url = "https://app.example/api/webview/termsofservice";
                WebActivity.start(this, service_name, user_url);
                break;
        }

        if (dl_home.isDrawerOpen(Gravity.START)) {
            dl_home.closeDrawer(Gravity.START);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it launches the home screen instead of
        // finishing, so this activity is not finished.
        if (dl_home.isDrawerOpen(Gravity.START)) {
            dl_home.closeDrawer(Gravity.START);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CleanupHelper.release();
    }

    @Override
    public void showUidResult(BaseSingleResponse response, int type, String desc) {
        // Type 1 shows the loading indicator, 2 closes it and shows a dialog with the
        // delete-user-data message, 3 closes it and shows a failure toast; other types are
        // ignored.
        switch (type) {
            case 1:
                showLoading();
                break;
            case 2:
                closeLoading();
                TipDialog dialog = new TipDialog(MainActivity.this);
                dialog.setMessage(getString(R.string.msg_delete_user_data));
                dialog.showPopupWindow();
                break;
            case 3:
                closeLoading();
                ToastUtils.show(R.string.down_load_failed);
                break;
        }
    }
}
