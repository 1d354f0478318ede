/*
 * Runs the app's splash screen: it plays a muted bundled video on a SurfaceView, starts a device
 * SDK, reports device data, and may show an app-open or interstitial ad before opening
 * GuideActivity or MainActivity. The DeviceSDK callback drives the reporting chain:
 * handleDeviceSdkResult calls reportData and checkInstallReferrer, whose every listener path ends
 * in reportDeviceInfo, which sends storeUser and fetchAdConfig through the presenter. Separately,
 * 500 ms after initData the ad loader is picked from the P9 placement, and the video, built on the
 * first onResume, calls navigateToNextScreen when it completes. Ad and user-store responses are
 * persisted, and initView restores a cached user store through the same handler.
 */
package com.jalridor.wallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.jalridor.device_sdk.DeviceSDK;
import com.jalridor.wallpaper.MainActivity;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.AdBean;
import com.jalridor.wallpaper.bean.GpReferrerBean;
import com.jalridor.wallpaper.bean.UserStoreBean;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AppOpenAdLoader;
import app.ads.InterstitialAdHelper;
import app.wallpaper.presenter.AppDataPresenter;
import app.wallpaper.view.AppDataView;
import app.util.AdCache;
import app.util.AppUtils;
import app.util.Logger;
import app.util.Prefs;
import app.util.StringUtils;

public class SplashActivity extends BaseActivity<AppDataPresenter> implements AppDataView {
    @BindView(R.id.surface)
    public SurfaceView surface;
    /**
     * Created on the first onResume by setupVideoBackground and null before that; onPause pauses
     * it, later onResume calls restart it, and onDestroy releases it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Read from the manifest meta-data key CHANNEL_VALUE in initData and passed to storeUser;
     * stays null when the package lookup fails.
     */
    public String channelValue;
    /**
     * Set only by showSplashAppOpenAd; navigateToNextScreen shows it when readyToShow is true and
     * appOpenAd is loaded.
     */
    public AppOpenAdLoader splashDialog;
    /**
     * Set only by showSecondSplashAd; its callbacks do nothing, so it is shown only from
     * navigateToNextScreen once readyToShow is true.
     */
    public InterstitialAdHelper secondSplashDialog;

    /**
     * Run 100 ms after playback starts, replacing the surface's background with the
     * transparency_bg colour.
     */
    private void makeSurfaceTransparent() {
      surface.setBackgroundColor(getColor(R.color.transparency_bg));
    }

    /**
     * Left empty so the back key cannot close the splash; it ends only through
     * navigateToNextScreen, an ad's close callback or the early finishes in initData.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void showReportResult(String message, int type, String data) {

    }

    @Override
    public void showAdConfig(BaseSingleResponse<AdBean> baseSingleResponse, int type,String errorMsg) {
        // Only a type 2 response with code 1 and non-null data is saved; anything else, for
        // example type 2 with code 0, leaves AdManager's stored config unchanged.
        if (type == 2) {
            if (baseSingleResponse.getCode() == 1) {
                if (baseSingleResponse.getData() != null) {
                    AdBean data = baseSingleResponse.getData();
                    AdManager.saveConfig(MyApp.getGson().toJson(data));
                }
            }
        }
    }

    @Override
    public void showUserStored(BaseSingleResponse<UserStoreBean> baseSingleResponse, int type,String errorMsg) {
        // Same filter as showAdConfig; a match updates the in-memory store that this class reads
        // (purchase, system_config_new) and caches the whole response so initView can restore it
        // later.
        if (type == 2) {
            if (baseSingleResponse.getCode() == 1) {
                if (baseSingleResponse.getData() != null) {
                    MyApp.setUserStore(baseSingleResponse.getData());
                    AdCache.saveUserStore(baseSingleResponse);

                }
            }
        }

    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() {

        // A launcher MAIN intent landing on an activity that is not the task root means the app's
        // task already exists, so this copy finishes and the existing screen stays in front
        // instead of the splash running again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // An intent that only brought an existing instance to the front also ends here, before the
        // SDK, reporting or ad steps start.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelValue = appInfo.metaData.getString("CHANNEL_VALUE");
            Logger.log("dsadas", channelValue);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The second argument is true only when the stored user config has system_config_new with
        // is_post_sensors equal to 1; the SDK's result string arrives in handleDeviceSdkResult,
        // which starts the reporting chain.
        DeviceSDK.init(this, MyApp.getUserStore().system_config_new != null && MyApp.getUserStore().system_config_new.is_post_sensors == 1, result -> handleDeviceSdkResult(result));


        // The ad choice runs 500 ms later on the surface's handler and reads whatever placement
        // config AdManager holds at that moment.
        surface.postDelayed(() -> showSplashAdIfEligible()
                , 500);




    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // A cached response goes through showUserStored as type 2, so it passes the same code and
        // data checks as a fresh one before it becomes the current store.
        BaseSingleResponse<UserStoreBean> store = AdCache.loadUserStore();
        if (store != null) {
            showUserStored(store, 2, "");
        }
    }

    private void handleDeviceSdkResult(String result) {
        Logger.log("DeviceSDK", result);

        // Once the activity is finishing, nothing is reported, and the referrer lookup, and with
        // it reportDeviceInfo, is skipped.
        if (!isFinishing()) {
            mPresenter.reportData(result);
            checkInstallReferrer();
        }

    }

    @Override
    public AppDataPresenter getPresenter() {
        return new AppDataPresenter();
    }

    public final void checkInstallReferrer() {
        // A saved non-empty gp_referrer means the referrer was already read on an earlier run, so
        // the client is not connected again and reporting goes straight on.
        if (!StringUtils.isEmpty((String) Prefs.get(this, "gp_referrer", ""))) {
            reportDeviceInfo();
            return;
        }
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Logger.log("InstallReferrerClient", "responseCode=" + responseCode);
                // Only OK reads the details; every other response code goes straight to
                // endConnection and reporting with nothing saved, so a later launch tries again.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            if (response != null) {
                                GpReferrerBean bean = new GpReferrerBean();
                                bean.install_referrer = response.getInstallReferrer();
                                bean.referrer_click_timestamp_seconds = response.getReferrerClickTimestampSeconds();
                                bean.install_begin_timestamp_seconds = response.getInstallBeginTimestampSeconds();
                                bean.referrer_click_timestamp_server_seconds = response.getReferrerClickTimestampServerSeconds();
                                bean.install_begin_timestamp_server_seconds = response.getInstallBeginTimestampServerSeconds();
                                bean.install_version = response.getInstallVersion();
                                bean.google_play_instant = response.getGooglePlayInstantParam();
                                Logger.log("AAAAA", MyApp.getGson().toJson(bean));
                                // Saved with the application context; this JSON is the value the
                                // gp_referrer check at the start of checkInstallReferrer finds
                                // next time.
                                Prefs.put(MyApp.getAppContext(), "gp_referrer", MyApp.getGson().toJson(bean));
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        break;
                }
                referrerClient.endConnection();
                reportDeviceInfo();

            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger.log("onInstallReferrerServiceDisconnected");
                // A lost service connection still lets reporting go on without referrer data.
                reportDeviceInfo();
            }
        });
    }

    private void showSplashAdIfEligible() {
        if (this.isFinishing()) return;

        // The interstitial path needs P9 to have probability above 0 and both m_pid and pid_list
        // non-empty; for example probability 0.5 with an empty pid_list gives the app-open path.
        boolean hasAdMobConfig = AdManager.getPlacement().P9.probability > 0f &&
                !StringUtils.isEmpty(AdManager.getPlacement().P9.m_pid);

        boolean hasAdManagerConfig = AdManager.getPlacement().P9.probability > 0f &&
                !StringUtils.isEmpty(AdManager.getPlacement().P9.pid_list);

        if (hasAdMobConfig && hasAdManagerConfig) {
            showSecondSplashAd(this);
        } else {
            showSplashAppOpenAd(this);
        }
    }

    public final void showSplashAppOpenAd(Activity mContext) {
        Logger.log(mContext.getClass().toString());
        splashDialog = new AppOpenAdLoader(mContext);
        splashDialog.setListener(new AdCallback() {
            @Override
            public void onAdStart() {

            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed(boolean closeOnDismiss) {
                // Closing the ad leaves the splash: GuideActivity while the guide flag is unset,
                // MainActivity after it, and this activity finishes in both cases.
                if (SplashActivity.this.isFinishing()) return;
                if (!((boolean) Prefs.get(SplashActivity.this, "guide", false))) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }                   finish();
            }

            @Override
            public void onAdLoaded() {
                // A loaded ad is not shown over an activity that is already finishing, nor to a
                // purchase user (navigateToNextScreen then moves on without it).
                if (mContext.isFinishing() || MyApp.getUserStore().purchase) return;
                splashDialog.showLoadedAd();

            }
        });
        // The load uses placement P8, while showSplashAdIfEligible reads only P9 when choosing
        // this path.
        splashDialog.start(AdManager.getPlacement().P8);
    }

    public final void showSecondSplashAd(Activity mContext) {
        secondSplashDialog = new InterstitialAdHelper(mContext);
        secondSplashDialog.setListener(new AdCallback() {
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
        // Requested with P9; since the listener ignores the load event, the ad waits for
        // navigateToNextScreen.
        secondSplashDialog.requestAd(AdManager.getPlacement().P9);
    }

    /**
     * Registered as the prepared listener; it reads the mediaPlayer field rather than mp and
     * starts only when not already playing.
     */
    private void startVideoPlayback(MediaPlayer mp) {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            surface.postDelayed(this::makeSurfaceTransparent, 100);
        }
    }
    /**
     * The player does not loop, so reaching the end of the video is the usual moment the splash
     * hands over.
     */
    private void onVideoCompleted(MediaPlayer mp) {
        navigateToNextScreen();
    }
    /**
     * Collects device fields first and returns before sending if the activity is finishing; appuid
     * is always sent empty and channelValue may be null.
     */
    public final void reportDeviceInfo() {
        String packageID = AppUtils.getDeviceId(this);
        String manufacturer = AppUtils.getManufacturer();
        String versionName = AppUtils.getVersionName(this);
        String versionNo = AppUtils.getVersionCode(this);
        String osSource = AppUtils.getOsName();
        String osVersion = AppUtils.getOsVersion();
        String lang = AppUtils.getLanguage(this);
        String networkCountry = AppUtils.getCountryCode(this);
        String simCountry = AppUtils.getLocaleCountry(this);
        String appuid = "";
        String deviceModel = AppUtils.getDeviceModel();

        if(isFinishing()) return;
        mPresenter.storeUser(packageID, manufacturer, versionName, osSource, osVersion, lang, networkCountry, simCountry, appuid, deviceModel, channelValue);
        mPresenter.fetchAdConfig(versionNo, versionName);
    }

    public final void setupVideoBackground() {
        // Any Throwable while building the player skips the video and leaves the splash at once
        // through navigateToNextScreen.
        try {


            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(this::startVideoPlayback);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            // The stream type is set, but setVolume(0, 0) keeps playback silent.
            mediaPlayer.setVolume(0, 0);
            int rawId = R.raw.vv2;
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + rawId);
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Preparation runs asynchronously and startVideoPlayback begins playback when it
            // completes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(this::onVideoCompleted);

            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override public void surfaceCreated(@NonNull SurfaceHolder holder) {}
                @Override public void surfaceDestroyed(@NonNull SurfaceHolder holder) {}
                // The display is attached whenever the surface changes; a failure there is only
                // printed.
                @Override public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.setDisplay(holder);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable t) {
            navigateToNextScreen();
        }
    }

    /**
     * Three outcomes for a non-purchasing user: a ready app-open ad is shown and this method
     * returns without finishing, leaving the ad's close callback to navigate; a ready interstitial
     * opens MainActivity, shows the ad and finishes; otherwise the guide flag picks GuideActivity
     * or MainActivity. A purchaser always takes the last branch, unless the activity is already
     * finishing.
     */
    public final void navigateToNextScreen() {
        if (!MyApp.getUserStore().purchase && splashDialog != null && splashDialog.readyToShow && splashDialog.appOpenAd != null) {
            // The loaded ad finishes the flow itself when it is closed
            splashDialog.showLoadedAd();
            return;
        } else if (!MyApp.getUserStore().purchase && secondSplashDialog != null && secondSplashDialog.readyToShow) {
            // MainActivity is started before the interstitial is shown, so the guide screen is
            // never offered on this branch.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            secondSplashDialog.showAd();
        } else {
            // Returns without starting anything if a close callback or earlier call already
            // finished the activity.
            if(SplashActivity.this.isFinishing()) return;
            if (!((boolean) Prefs.get(this, "guide", false))) {
                startActivity(new Intent(this, GuideActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume builds the player; later ones restart the existing one.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }else {
            setupVideoBackground();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
