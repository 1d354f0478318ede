/*
 * Holds the state one ad load shares between its request, its timeout and its show callbacks, and
 * turns each step into an analytics event named "ad_" + position + suffix. A load calls
 * startTimeOut when it sends its request. If cancelTimeOut does not run first, timeOutTask fires
 * on the handler's thread, and handleMessage sets loadFailed and calls listener.onAdFailed once.
 * reportShow and reportClick also bump AdManager's counters and broadcast whether ads are still
 * allowed. adInfo must be set before any report or getPidList call, since each reads it without a
 * null check.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.LoadAdError;
import com.google.gson.reflect.TypeToken;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.AdInfos;

import app.event.AdShowStateEvent;
import app.util.Logger;
import app.util.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Shared state and reporting for ad loaders. The flags are read and written by subclasses across
 * load and show callbacks.
 */
public abstract class BaseAdLoader {
    /**
     * All flags start false except closeOnDismiss. Within this class only timeOutActive and
     * loadFailed are written; subclasses handle the rest.
     */
    public Activity activity;
    public AdCallback listener;
    public AdInfos adInfo;
    public boolean timeOutActive = false;
    public boolean readyToShow = false;
    public boolean loadFailed = false;
    public boolean showing = false;
    public boolean closeOnDismiss = true;
    public boolean requested=false;
    public boolean destroyed=false;
    public boolean reloading=false;
    /**
     * Handler() binds to the looper of the thread that constructs the loader, so loaders must be
     * made on a looper thread, normally the main one. The timeout and listener.onAdFailed then run
     * on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler timeOutHandler = new Handler(){
        // Removing timeOutTask here cancels the re-post that run() queued just before, so each
        // startTimeOut produces at most one failure. Setting loadFailed makes a load that arrives
        // later be cached without being attached.
        @Override
        public void handleMessage(Message msg) {
            Logger.debug("handleMessage timeout");
            timeOutHandler.removeCallbacks(timeOutTask);
            loadFailed=true;
            // listener may be unset; the failure is then recorded only in loadFailed.
            if(listener!=null) listener.onAdFailed();
        }
    };
    /**
     * Runs once the request timeout elapses and hands the failure to handleMessage on the same
     * handler.
     */
    public Runnable timeOutTask=new Runnable() {
        @Override
        public void run() {
            timeOutHandler.sendEmptyMessage(0);
            Logger.debug("sendEmptyMessage="+AdManager.getAdRequestTimeout());
            timeOutHandler.postDelayed(this, AdManager.getAdRequestTimeout());
        }
    };

    public BaseAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * pid_list is a JSON array of strings. Returns null when it is empty or cannot be parsed, and
     * callers then fall back to m_pid. adInfo must be set before this is called.
     */
    public List<String> getPidList() {
        if (!StringUtils.isEmpty(adInfo.pid_list)) {
            try {
                Logger.debug(adInfo.pid_list);
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                return MyApp.getGson().fromJson(adInfo.pid_list, listType);
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * Counts the click first, then broadcasts whether ads are still allowed given the new count.
     * Example event: position home gives "ad_home_click".
     */
    public void reportClick(){
        Logger.debug("点击广告=" + "," + this);
        AdManager.incrementClickCount();//点击次数统计
        boolean adsShowState = AdManager.isAdAllowed();
        EventBus.getDefault().post(new AdShowStateEvent(adsShowState));//是否允许展示广告

        AnalyticsTracker.getInstance().reportEvent("ad_" + adInfo.position + "_click");//位置_点击
    }

    /**
     * Example: position home with isReward true gives "ad_home_reward_1", and false gives
     * "ad_home_reward_0".
     */
    public void reportReward(boolean isReward) {
        Logger.debug("激励视频广告.isReward="+isReward + "," + this);
        AnalyticsTracker.getInstance().reportEvent("ad_" + adInfo.position + "_reward_" + (isReward?1:0));
    }

    /**
     * The event name carries the SDK error code. Example: "ad_home_e_3".
     */
    public void reportLoadFailed(LoadAdError loadAdError) {
        Logger.debug("onAdFailedToLoad=" + loadAdError.toString() + "," + this);
//        错误（位置_e_错误码）
        AnalyticsTracker.getInstance().reportEvent("ad_" + adInfo.position + "_e_" + loadAdError.getCode());
    }

    /**
     * Example events for position home: "ad_home_load" here, "ad_home_load_ok" from
     * reportLoadSuccess and "ad_home_s" from reportShow.
     */
    public void reportLoad() {
        Logger.debug("加载广告," + this);
        AnalyticsTracker.getInstance().reportEvent("ad_" + adInfo.position + "_load");//位置_加载
    }

    public void reportLoadSuccess() {
        Logger.debug("加载广告成功," + this);
        AnalyticsTracker.getInstance().reportEvent("ad_" + adInfo.position + "_load_ok");//位置_加载成功
    }

    /**
     * Counts the show before broadcasting, so the allowed state reflects this show.
     */
    public void reportShow() {
        Logger.debug("显示广告," + this);
        AnalyticsTracker.getInstance().reportEvent("ad_" + adInfo.position + "_s");//位置_显示

        AdManager.incrementShowCount();//广告展示次数统计
        boolean adsShowState = AdManager.isAdAllowed();
        EventBus.getDefault().post(new AdShowStateEvent(adsShowState));//是否允许展示广告
    }


    /**
     * Removes any pending timeout; nothing happens when none is pending.
     */
    public void cancelTimeOut() {
        // Only timeOutActive is cleared; loadFailed keeps any value an earlier timeout set.
        timeOutActive = false;
        Logger.debug("removeTimeOutListener");
        timeOutHandler.removeCallbacks(timeOutTask);
    }


    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * Arms a single timeout of AdManager.getAdRequestTimeout() milliseconds for the current load.
     */
    public void startTimeOut(){
        timeOutActive = true;
        Logger.debug("setTimeOutListener");
        // Posting again before the first copy fires queues a second run. Both cancelTimeOut and
        // handleMessage remove every queued copy, so at most one failure is reported.
        timeOutHandler.postDelayed(timeOutTask, AdManager.getAdRequestTimeout());
    }
}
