/*
 * Loads native ads into a map kept in AdCache under the placement type, with all ads in one list
 * under the fixed key P999, and renders one into a TemplateView. loadAd checks the limits and the
 * show decision, then reuses the first cached ad or fetches through loadAdFromList, whose AdLoader
 * hands each ad to cacheNativeAd. showAd binds the chosen ad to the view, removes it from the
 * cache and, for caching placements, preloads a replacement with no listener and no view. A call
 * without a listener skips the show decision, which is how that preload fills the cache.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.jalridor.wallpaper.bean.AdInfos;

import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdHelper extends BaseAdLoader {




    public NativeAdHelper(Activity activity) {
        super(activity);
    }

    public NativeAd nativeAd;
    /**
     * When false, showAd leaves the shown ad in the cache list.
     */
    public boolean cacheEnabled=true;
    public Map<String, List<NativeAd>> cachedAds;

    /**
     * Counts as a show and takes the current ad out of the cached list.
     */
    public void removeCachedAd() {
        if (cachedAds != null) {
            List<NativeAd> loadedAds = cachedAds.get(getCacheKey());
            if (loadedAds != null) {
                Logger.debug("删除缓存广告,"+this);
                reportShow();
                loadedAds.remove(nativeAd);
            }
        }
    }

    public boolean isNativeClickAdEnabled() {
        return adInfo.getIsenabledNativeClickAd();
    }


    /**
     * Called by AdLoader for each loaded ad: makes it the current ad, appends it to the P999 list
     * and stores the whole map under the placement type.
     */
    private void cacheNativeAd(NativeAd ad) {

        nativeAd = ad;
        if (cachedAds == null) {
            cachedAds = new HashMap<>();
        }
        List<NativeAd> loadedAds = cachedAds.get(getCacheKey());
        if (loadedAds == null) {
            loadedAds = new ArrayList<>();
        }
        loadedAds.add(nativeAd);
        cachedAds.put(getCacheKey(), loadedAds);
        AdCache.putEntry(adInfo.type, cachedAds);
        Logger.debug("缓存广告," + this);
    }

    /**
     * Every placement uses this one key, so ads are kept apart only by the AdCache type key.
     */
    public final String getCacheKey() {
        return "P999";
    }

    public TemplateView templateView;

    public void loadAd(AdInfos adInfo, TemplateView templateView) {
        Logger.debug("loadAd=,"+this);
        this.adInfo = adInfo;
        if(AdManager.isAdsDisabled()){
            Logger.debug("会员不展示广告=,"+this);
            readyToShow = true;
            if(listener!=null){
                listener.onAdFailed();
            }
            return;
        }
        boolean preFlag = this.adInfo.getIsShowAd();
        // A preload without a view stores its decision; the later load with a view reuses it once.
        if (templateView == null) {
            AdCache.putFlag(adInfo.position, preFlag);
        } else {
            this.templateView = templateView;
            Boolean flag = AdCache.getFlag(adInfo.position);
            if (flag != null) {
                preFlag = flag;
                AdCache.removeFlag(adInfo.position);
            }
        }
        AdCache.CacheEntry cacheEntry = AdCache.getEntry(adInfo.type);
        boolean hasCache = false;
        if (cacheEntry != null) {
            cachedAds = (Map<String, List<NativeAd>>) cacheEntry.value;
            if (cachedAds != null && cachedAds.size() > 0) {
                List<NativeAd> loadedAds = cachedAds.get(getCacheKey());
                if (loadedAds != null && loadedAds.size() > 0) {
                    hasCache = true;
                }
            }
        }


        // With no listener the condition is false, so the show decision is skipped and loading
        // goes ahead; with one, a false decision reports failure and stops.
        if (listener == null ? false : !preFlag) {
            Logger.debug("不展示广告=,"+this);
            readyToShow = true;
            if (listener != null) {
                listener.onAdFailed();
            }
        } else {

            if (listener != null) {
                listener.onAdStart();
            }
            readyToShow = false;
            loadFailed = false;
            if (hasCache) {
                if (cachedAds != null && cachedAds.size() > 0) {
                    List<NativeAd> loadedAds = cachedAds.get(getCacheKey());
                    if (loadedAds != null && loadedAds.size() > 0) {
                        // The oldest cached ad is reused at once and stays listed until showAd or
                        // removeCachedAd removes it.
                        nativeAd = loadedAds.get(0);
                        Logger.debug("有缓存广告 直接用缓存=" + nativeAd+","+this);
                        readyToShow = true;

                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        return;
                    }
                }
            }
            reportLoad();
            loadAdFromList(0);
        }
    }



    // Tries the ad unit ids one after another until one loads.
    public final void loadAdFromList(int index){
        List<String> pidlist = getPidList();
        String pid = "";
        if (pidlist != null && pidlist.size() > 0) {
            try {
                // An index past the end throws and is swallowed, leaving pid empty, so after the
                // last id fails the chain ends.
                pid = pidlist.get(index);
            } catch (Throwable e) {

            }
        } else if (index == 0) {
            // Without a list, m_pid is the only id, tried at index 0.
            pid = adInfo.m_pid;
        }
        if (StringUtils.isEmpty(pid)) {
            cancelTimeOut();
            // Exhausted ids set loadFailed, which makes showAd report a close instead of showing.
            loadFailed = true;
            if (listener != null&&!destroyed) {
                listener.onAdFailed();
            }
            return;
        }
        Logger.debug("goLoadAd=" + index + ",ad=" + this);
        Logger.debug("goLoadAd=" + pid);



        AdLoader adLoader = new AdLoader.Builder(activity, pid)
                .forNativeAd(this::cacheNativeAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Logger.debug("onAdLoaded,"+this);
                        reportLoadSuccess();
                        // Marks the helper ready so showAd can proceed once nativeAd is set.
                        readyToShow = true;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        reportLoadFailed(loadAdError);
                    // Moves on to the next id after each failure.
                    loadAdFromList(index+1);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Logger.debug("onAdOpened,"+this);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Logger.debug("onAdClosed,"+this);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Logger.debug("onAdClicked,"+this);
                        NativeAdHelper.this.reportClick();
                        // The view is told whether limits still allow ads, so setClick gets false
                        // once a show or click limit is reached.
                        boolean b = AdManager.isAdAllowed();

                        if (templateView != null) {
                            templateView.setClick(b);
                        }
                    }

                }).withNativeAdOptions(
                        new NativeAdOptions.Builder().setMediaAspectRatio(3).build())
                .build();

        adLoader.loadAd(AdManager.buildAdRequest());
    }
    public void showAd() {


        showing = false;
        Logger.debug("showAd :" + nativeAd+","+this);
        // Any of these reports a close at once, so callers carry on as if the ad had been
        // dismissed.
        if (AdManager.isAdsDisabled()||loadFailed || !readyToShow || nativeAd == null) {
            if (listener != null) {
                listener.onAdClosed(closeOnDismiss);
            }
            return;
        }
        boolean b = false;
        if (templateView != null) {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

            templateView.setStyles(styles);

            // The placement's native-click setting is passed to the view along with the ad.
            b = adInfo.getIsenabledNativeClickAd();
            Logger.debug("getIsClickableAd=" + b);
            templateView.setNativeAd(nativeAd, b);
        }
        if (cachedAds != null) {

            List<NativeAd> nativeAds = cachedAds.get(getCacheKey());
            if (nativeAds != null&&cacheEnabled) {
                Logger.debug("删除缓存广告,"+this);
                reportShow();
                nativeAds.remove(nativeAd);

            }

            // Stores the map back under the placement type after the removal.
            AdCache.putEntry(adInfo.type, cachedAds);

            if (nativeAds.size() == 0) {

                if (adInfo.isCache) {
                    Logger.debug("缓存广告已用尽，从新加载一个,"+this);
                    // Dropping the listener and passing no view makes loadAd preload quietly and
                    // record the show decision under the position, which the next load with a view
                    // reuses; the current templateView is kept.
                    listener=null;
                        loadAd(adInfo, null);

                }
            } else {
                Logger.debug("缓存广告=" + nativeAds.size()+","+this);
            }
        }
    }

}
