/*
 * Loads and shows rewarded full-screen ads, reusing ads kept in AdCache under the ad type. showAd
 * ends at once when ads are disabled or the ad info says not to show. Otherwise it presents the
 * head of the cached list, or starts a load chain in loadAd that tries placement ids in turn. A
 * load list shared through AdManager lets one manager load at a time. A loaded ad is appended to
 * the cache and prepared by presentCachedAd; showRewardedAd displays it only while it is still the
 * cache head, then removes it. Inherited flags carry state between these steps and the ad
 * callbacks.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jalridor.wallpaper.bean.AdInfos;

import app.activity.ActivityHolder;
import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardedAdManager extends BaseAdLoader {
    /**
     * Ad being prepared or shown, taken from the cache head or a fresh load; cleared when the ad
     * is dismissed.
     */
    public RewardedAd cachedAd;
    /**
     * List read from and written back to AdCache under adInfo.type; loads append to it and shown
     * ads are removed from it.
     */
    public List<RewardedAd> cachedAds;

    public RewardedAdManager(Activity activity) {
        super(activity);
    }

    /**
     * Sets requested to true only when the cache entry holds a non-empty list whose first element
     * is the same object as cachedAd. With no entry, cachedAds keeps its previous value and
     * requested stays false.
     */
    public void updateCacheFlag() {
        requested = false;
        AdCache.CacheEntry entry = AdCache.getEntry(adInfo.type);
        if (entry != null) {
            cachedAds = (List<RewardedAd>) entry.value;
            if (cachedAds != null && cachedAds.size() > 0) {
                requested = (cachedAds.get(0) == cachedAd);
            }
        }
    }

    public void showAd(AdInfos adInfos) {
        adInfo = adInfos;
        // With ads disabled, the listener is told the ad closed with true and nothing is loaded.
        if (AdManager.isAdsDisabled()) {
            readyToShow = true;
            if (listener != null) {
                listener.onAdClosed(true);
            }
            return;
        }
        // When the ad info turns showing off, the reward flag and ready flag are set but the
        // listener gets no callback.
        if (!adInfo.getIsShowAd()) {
            closeOnDismiss = true;
            readyToShow = true;
            return;
        }
        if (listener != null) {
            listener.onAdStart();
        }
        // Clears flags left by an earlier attempt, so a past failure or reward does not carry
        // over.
        readyToShow = false;
        loadFailed = false;
        closeOnDismiss = false;
        if (adInfo.isCache) {
            AdCache.CacheEntry entry = AdCache.getEntry(adInfo.type);

            if (entry != null) {
                cachedAds = (List<RewardedAd>) entry.value;
                if (cachedAds != null && cachedAds.size() > 0) {
                    cachedAd = cachedAds.get(0);
                    Logger.debug("有缓存广告 直接用缓存=" + cachedAd + "," + this);
                    presentCachedAd();
                    return;
                }
            }
        }
        reportLoad();
        // The timeout is skipped only for position "P0" when destroyed is false.
        if (destroyed || !("P0".equals(adInfo.position))) {
            startTimeOut();
        }
        // Only one manager loads at a time. If another is already loading, this one returns after
        // reportLoad and the timeout, without loading anything.
        List<RewardedAdManager> rewardLoadList = AdManager.getRewardLoadList();
        if (rewardLoadList.size() > 0) {
            Logger.debug("getRewardLoadList=" + rewardLoadList.size());
            return;
        }
        // Takes the load slot; it is released in onAdLoaded or when the id chain runs out.
        AdManager.getRewardLoadList().add(this);
        loadAd(0);
    }

    /**
     * Tries the placement id at index; each load failure calls this again with index + 1. Example:
     * with two ids that both fail, index 2 makes get throw, pid stays empty, and the chain ends.
     */
    public final void loadAd(final int index) {
        String pid = "";
        List<String> pidList = getPidList();
        if (pidList != null && pidList.size() > 0) {
            // An index past the end of the list is swallowed here and leaves pid empty.
            try {
                pid = pidList.get(index);
            } catch (Throwable e) {
            }
        } else {
            //一级广告
            if (index == 0) {
                // Without an id list there is a single attempt: index 0 uses m_pid, and any later
                // index yields an empty pid.
                pid = adInfo.m_pid;
            } else if (index == 1) {
                pid = "";
            }
        }

        // An empty pid ends the chain and frees the load slot. The listener sees onAdClosed(true),
        // as it would with ads disabled.
        if (StringUtils.isEmpty(pid)) {
            cancelTimeOut();
            AdManager.getRewardLoadList().remove(this);
            readyToShow = true;
            if (listener != null) {
                listener.onAdClosed(true);
            }
            return;
        }
        Logger.debug("goLoadAd=" + index + ",ad=" + this);
        Logger.debug("goLoadAd=" + pid);
        RewardedAd.load(activity, pid, AdManager.buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                // A freshly loaded ad is cached even if it is never shown in this call.
                cachedAd = rewardedAd;
                reportLoadSuccess();
                Logger.debug("RewardedAd 缓存广告=" + cachedAd + "," + this);
                // No list came from the cache, so a new one is started for this type.
                if (cachedAds == null) {
                    cachedAds = new ArrayList<>();
                }
                cachedAds.add(cachedAd);
                AdCache.putEntry(adInfo.type, cachedAds);
                cancelTimeOut();
                AdManager.getRewardLoadList().remove(RewardedAdManager.this);
                // After a show failure has set loadFailed, the new ad stays cached but is not
                // presented.
                if (!loadFailed) {
                    presentCachedAd();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                cancelTimeOut();
                loadAd(index + 1);
            }
        });
    }

    /**
     * Needs a non-null cachedAd. Marks the ad ready, attaches the full-screen callbacks and tells
     * the listener it loaded. The ad is shown from here only when destroyed is set, which is
     * cleared first so this happens once.
     */
    public final void presentCachedAd() {
        readyToShow = true;
        cachedAd.setImmersiveMode(true);
        cachedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug("onAdClicked," + this);
                reportClick();
                Activity activity = ActivityHolder.getInstance().getActivity();
                // When ads are no longer allowed, a click finishes the activity held by
                // ActivityHolder, if there is one.
                if (!AdManager.isAdAllowed() && activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // closeOnDismiss is true only if onUserEarnedReward fired during this showing, so
                // it reports whether the reward was earned.
                reportReward(closeOnDismiss);
                cachedAd = null;
                readyToShow = false;
                timeOutActive = false;
                if (listener != null) {
                    listener.onAdClosed(closeOnDismiss);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Logger.debug("The ad failed to show.," + this);
                Logger.debug("adm inter fail:" + adError.getMessage());
                // loadFailed blocks later presentation in onAdLoaded and in showRewardedAd until
                // showAd resets it.
                loadFailed = true;
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.debug("onAdImpression," + this);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Logger.debug("The ad was shown.," + this);
            }
        });
        if (listener != null) {
            listener.onAdLoaded();
        }
        if (destroyed) {
            destroyed = false;
            showRewardedAd();
        }
    }

    public void showRewardedAd() {
        // Refreshes requested so the checks below see whether cachedAd still heads the cache.
        updateCacheFlag();
        Logger.debug("showAd isCache=:" + requested);
        Logger.debug("showAd :" + cachedAd + "," + this);
        // If the ad is not the cache head, nothing happens and the listener gets no callback.
        if (requested) {
            showing = false;
            if (!AdManager.isAdsDisabled() && !loadFailed
                    && readyToShow && cachedAd != null) {
                reportShow();
                cachedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem item) {
                        closeOnDismiss = true;
                        Logger.debug("onUserEarnedReward," + this);
                    }
                });
                // The ad leaves the cache as soon as show is called, so the next showAd does not
                // reuse it.
                Logger.debug("删除缓存广告," + this);
                if (cachedAds != null) {
                    cachedAds.remove(cachedAd);
                }
                AdCache.putEntry(adInfo.type, cachedAds);
            } else {
                // Any blocked show is reported as a completed close with true.
                if (listener != null) {
                    listener.onAdClosed(true);
                }
            }
        }
    }
}
