/*
 * Loads and shows one app-open ad for an AdInfos configuration, reusing ads kept in AdCache under
 * that configuration's type. start decides whether to show an ad at all, then either takes the
 * first cached ad or walks the placement ids through loadAdAt, which calls itself with the next
 * index after each load failure until an id is empty. A loaded or cached ad goes through
 * attachCallback, which marks it ready and notifies the listener. showLoadedAd shows the ad and
 * drops it from the cache. When the cache runs empty and isCache is set, it runs start again with
 * reloading set, which holds back most listener callbacks.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalridor.wallpaper.bean.AdInfos;

import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppOpenAdLoader extends BaseAdLoader {
    public AppOpenAd appOpenAd;
    public List<AppOpenAd> cachedAds;

    public AppOpenAdLoader(Activity activity) {
        super(activity);
    }

    /**
     * When ads are disabled, or getIsShowAd says no ad this time, readyToShow is set without
     * loading anything.
     */
    public void start(AdInfos adInfos) {
        this.adInfo = adInfos;
        if (AdManager.isAdsDisabled()) {
            readyToShow = true;
            return;
        }

        boolean prob = adInfo.getIsShowAd();//是否展示广告的概率

        AdCache.CacheEntry cacheEntry = AdCache.getEntry(adInfos.type);
        boolean hasCache = false;
        if(cacheEntry!=null){
            // Unchecked cast: the entry for this type is expected to hold the List<AppOpenAd> that
            // onAdLoaded and showLoadedAd write.
            cachedAds = (List<AppOpenAd>) cacheEntry.value;
            hasCache = cachedAds!=null&&cachedAds.size()>0;
        }
        if(!prob){  //不展示广告
            readyToShow = true;
            Logger.debug("概率不展示广告 =" + appOpenAd + "," + this);
        }
        else {
            if(listener!=null&&!reloading) listener.onAdStart();
            readyToShow = false;
            loadFailed = false;
            // Only the first cached ad is used, and it stays in the list until showLoadedAd
            // removes it.
            if(hasCache&&cachedAds!=null) {
                appOpenAd = cachedAds.get(0);
                Logger.debug("有缓存广告 直接用缓存=" + appOpenAd + "," + this);
                attachCallback();
            }
            else {
                // startTimeOut runs once for the whole chain of ids, not once per id; loadAdAt
                // calls cancelTimeOut when the chain ends, on success or when it runs out of ids.
                reportLoad();
                startTimeOut();
                loadAdAt(0);
            }
        }
    }

    /**
     * Tries the placement id at index: it comes from getPidList when that list is non-empty, and
     * otherwise from adInfo.m_pid, used only for index 0. An index past the end of the list is
     * caught and leaves pid empty, which ends the chain as a failure. Example: with two ids that
     * both fail, indexes 0 and 1 lead to index 2, an empty pid, loadFailed and onAdFailed.
     */
    public final void loadAdAt(final int index) {
        String pid = "";
        List<String> pidList = getPidList();
        if(pidList!=null&&pidList.size()>0){
            try{
                pid = pidList.get(index);
            }catch (Throwable t){
            }
        }
        else{
            if(index==0){
                pid = adInfo.m_pid;
            }
        }
        if (StringUtils.isEmpty(pid)){ //失败或没有配置ID
            cancelTimeOut();
            loadFailed = true;
            if(listener!=null&&!reloading) listener.onAdFailed();
            return;
        }
        Logger.debug("goLoadAd=" + index + ",ad=" + this);
        Logger.debug("goLoadAd=" + pid);
        AdRequest request = AdManager.buildAdRequest();
        AppOpenAd.load(
                activity,
                pid,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // Each successful load appends to cachedAds and rewrites the AdCache
                        // entry, which also refreshes its timestamp.
                        if(cachedAds==null){
                            cachedAds = new ArrayList<>();
                        }
                        appOpenAd = ad;
                        cachedAds.add(appOpenAd);
                        reportLoadSuccess();
                        Logger.debug("缓存广告=" + appOpenAd + "," + this);
                        AdCache.putEntry(adInfo.type, cachedAds);
                        cancelTimeOut();
                        // When loadFailed is already set, the ad is still cached but not attached,
                        // so the listener gets no onAdLoaded.
                        if(!loadFailed) {
                            attachCallback();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Handle the error.
                        reportLoadFailed(loadAdError);
                        // Falls back to the next placement id; the recursion stops at the first
                        // empty id or the first successful load.
                        loadAdAt(index+1);
                    }
                });
    }


    /**
     * Needs appOpenAd to be non-null; both callers assign it just before calling.
     */
    public final void attachCallback() {
        readyToShow = true;
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Logger.debug("onAdClicked.," + this);
                        reportClick();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Logger.debug("The ad was dismissed.," + this);
                        // Clearing the reference means a later showLoadedAd cannot show the same
                        // ad again.
                        appOpenAd = null;
                        if(listener!=null) listener.onAdClosed(closeOnDismiss);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) { //显示失败
                        // Called when fullscreen content failed to show.
                        Logger.debug("The ad failed to show.," + this);
                        Logger.debug("adm inter fail:" + adError.getMessage());
                        // Setting loadFailed sends any later showLoadedAd call into the close
                        // branch.
                        loadFailed = true;
                        if(listener!=null&&!reloading) listener.onAdFailed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Logger.debug("The ad was shown.," + this);
                    }
                });
        if(listener!=null&&!reloading) listener.onAdLoaded();
    }

    public void showLoadedAd() {
        showing = false;
        Logger.debug("showAd :" + appOpenAd + "," + this);


        // All four conditions must hold for the ad to show; otherwise the listener gets
        // onAdClosed, unless reloading is set.
        if (!AdManager.isAdsDisabled() && !loadFailed && readyToShow && appOpenAd != null) {
            reportShow();
            appOpenAd.show(activity);

            // Zero enter and exit animations turn off the activity transition around the ad.
            activity.overridePendingTransition(0, 0);

            Logger.debug("删除缓存广告," + this);
            if(cachedAds!=null)
                cachedAds.remove(appOpenAd);
            // Stores the shortened list with a new timestamp; an empty list is stored rather than
            // removed, since only a null value removes the entry.
            AdCache.putEntry(adInfo.type, cachedAds);
            // Once the last cached ad has been shown and the configuration enables caching, start
            // runs again with reloading set, which refills the cache without the start, loaded and
            // failed callbacks.
            if(cachedAds.size()==0){ //没有缓存广告了则立即加载新的广告
                if(adInfo.isCache) { //配置为缓存广告才重新加载
                    Logger.debug("缓存广告已用尽，从新加载一个," + this);
                    reloading = true;
                    start(adInfo);
                }
            }else{
                Logger.debug("缓存广告=" + cachedAds.size() + "," + this);
            }
        } else { //广告终归没有成功的展示，回调关闭
            if(listener!=null&&!reloading) listener.onAdClosed(closeOnDismiss);
        }
    }
}
