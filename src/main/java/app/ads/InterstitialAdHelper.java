/*
 * Loads and shows one full-screen interstitial per helper, backed by a list of loaded ads kept in
 * AdCache under the placement type. requestAd decides whether to show, then either reuses the
 * first cached ad or walks the placement's ad unit ids through loadAdFromList. attachCallback
 * wires the display callbacks and marks the ad ready. showAd displays it, drops it from the shared
 * list and, for caching placements, starts a reload once the list is empty.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalridor.wallpaper.bean.AdInfos;

import app.activity.ActivityHolder;
import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdHelper extends BaseAdLoader {

    public InterstitialAdHelper(Activity activity) {
        super(activity);
    }

    public InterstitialAd interstitialAd;

    /**
     * The same list object held in AdCache, so removing from it here also changes the cache.
     */
    public List<InterstitialAd> loadedAds;
    public void requestAd(AdInfos adInfo) {
        this.adInfo=adInfo;
        boolean isShowAdCon = adInfo.getIsShowAd();

        // Limits reached: report failure without loading.
        if(AdManager.isAdsDisabled()){
            Logger.debug("会员不展示广告=,"+this);
            readyToShow = true;
            if(listener!=null){
                listener.onAdFailed();
            }
            return;
        }

        AdCache.CacheEntry cacheEntry = AdCache.getEntry(adInfo.type);

        boolean hasCache = false;
        if (cacheEntry != null) {
            loadedAds = (List<InterstitialAd>) cacheEntry.value;
            if (loadedAds != null && loadedAds.size() > 0) {
                hasCache = true;
            }
        }


        // A destroyed helper is reloading for the cache, so it loads regardless of the placement's
        // show decision.
        boolean isAdShow = destroyed ? true : isShowAdCon;
        if (!isAdShow) {
            readyToShow = true;
            Logger.debug("概率不展示广告 ="+interstitialAd+","+this);
            if (listener != null&&!destroyed) {
                listener.onAdFailed();
            }

        } else {
            if (listener != null&&!destroyed) {
                listener.onAdStart();
            }
            readyToShow = false;
            loadFailed = false;
            if (hasCache) {

                if (loadedAds != null) {

                    // Takes the oldest cached ad; it stays in the list until showAd removes it.
                    interstitialAd = loadedAds.get(0);
                    Logger.debug("有缓存广告 直接用缓存=" + interstitialAd + "," + this);
                    attachCallback();
                    return;
                }
            }
            reportLoad();
            // The timeout is started only for network loads; the cached path returns before
            // reaching it.
            startTimeOut();
            loadAdFromList(0);
        }
    }

    // Tries the ad unit ids one after another until one loads.
    public final void loadAdFromList(int index){
        List<String> pidlist = getPidList();
        String pid = "";
        if (pidlist != null && pidlist.size() > 0) {
            try {
                // An index past the end throws and is swallowed, leaving pid empty; with two ids,
                // failures at 0 and 1 lead to index 2, which ends the chain as a failure.
                pid = pidlist.get(index);
            } catch (Throwable e) {

            }
        } else if (index == 0) {
            // Without a list, m_pid is tried once as index 0 and later indexes get no id.
            pid = adInfo.m_pid;
        }
        if (StringUtils.isEmpty(pid)) {
            cancelTimeOut();
            readyToShow = true;
            if (listener != null&&!destroyed) {
                listener.onAdFailed();
            }
            return;
        }
        Logger.debug("goLoadAd=" + index + ",ad=" + this);
        Logger.debug("goLoadAd=" + pid);


        InterstitialAd.load(activity, pid, AdManager.buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                if (loadedAds == null) {
                    loadedAds = new ArrayList<>();
                }
                interstitialAd = ad;
                loadedAds.add(interstitialAd);
                reportLoadSuccess();
                Logger.debug("缓存广告="+interstitialAd+","+this);
                // Every loaded ad is added to the shared list, so a reload refills the cache.
                AdCache.putEntry(adInfo.type, loadedAds);
                cancelTimeOut();


                // A failed show since requestAd leaves the new ad cached but not announced.
                if (!loadFailed) {
                    attachCallback();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                reportLoadFailed(loadAdError);
                // Moves to the next id in the list; the chain ends when no id is left.
                loadAdFromList(index+1);
            }
        });
    }


    public final void attachCallback(){

        readyToShow = true;

        interstitialAd.setImmersiveMode(true);//全屏的模式
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug("onAdClicked.,"+this);
                InterstitialAdHelper.this.reportClick();

                Activity activity = ActivityHolder.getInstance().getActivity();
                // Once a show or click limit is reached, a click finishes the activity currently
                // held by ActivityHolder.
                if(!AdManager.isAdAllowed()&&activity!=null){
                    activity.finish();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Logger.debug( "The ad was dismissed."+","+this);
                // Clearing the ad makes a later showAd without a new request report a close
                // instead of showing.
                interstitialAd = null;
                if (listener != null) {

                    listener.onAdClosed(closeOnDismiss);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Logger.debug( "The ad failed to show."+","+this);
                Logger.debug("adm inter fail:" + adError.getMessage());
                loadFailed = true;
                if (listener != null&&!destroyed) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger.debug("The ad was shown."+","+this);
            }
        });

        if (listener != null&&!destroyed) {
            listener.onAdLoaded();
        }

    }

    public void showAd() {
        showing = false;
        Logger.debug("showAd :" + interstitialAd+","+this);
        // Any of these makes showAd report a close at once, so callers carry on as if the ad had
        // been dismissed.
        if (AdManager.isAdsDisabled()||loadFailed || !readyToShow || interstitialAd == null) {
            if (listener != null&&!destroyed) {
                listener.onAdClosed(closeOnDismiss);
            }
            return;
        }

        reportShow();
        interstitialAd.show(activity);
        // Zero animations make the switch to the ad happen without a transition.
        activity.overridePendingTransition(0, 0);
        Logger.debug("删除缓存广告,"+this);
        if(loadedAds!=null) {
            loadedAds.remove(interstitialAd);
        }
        AdCache.putEntry(adInfo.type, loadedAds);

        // Setting destroyed before requestAd skips the show decision and the load path's listener
        // calls, so the refill runs quietly.
        if (loadedAds.size() == 0) {

            if (adInfo.isCache) {
                Logger.debug("缓存广告已用尽，从新加载一个,"+this);
                destroyed=true;
                    requestAd(adInfo);

            }
        } else {
            Logger.debug("缓存广告=" + loadedAds.size()+","+this);
        }
    }
}
