/*
 * Holds the ad configuration and the per-day show, click and down counters as static state that
 * every ad loader reads. init must run first: it parses the config from preferences, falling back
 * to the bundled asset, sets each placement's position and type, and loads today's counters. The
 * counters live in a map persisted through AdCache, and every read or update goes through
 * refreshDailyCounts, so a new calendar day clears them before use. isAdAllowed and isAdsDisabled
 * turn those counters into the gate the helpers check before loading or showing.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.AdBean;
import com.jalridor.wallpaper.bean.AdInfos;
import com.jalridor.wallpaper.bean.AdRewardBean;

import app.util.AdCache;
import app.util.AppUtils;
import app.util.Logger;
import app.util.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    public static Context context;
    public static boolean adsDisabled = false;
    public static AdInfos adInfos = new AdInfos();

    public static int getDownCount() {
        return downCount;
    }

    public static AdBean adConfig;
    public static AdBean.PlacementBean getPlacement() {
        return adConfig.placement;
    }
    public static int showCount,clickCount,downCount;
    /**
     * A limit of 0 means no limit; otherwise the count must stay below limit minus one, so with
     * adShowLimit 5 ads are allowed at counts 0 to 3 and refused from 4. Reaching either limit
     * refuses ads. Reads adConfig, so init must have run.
     */
    public static boolean isAdAllowed(){
        boolean b=true;
        if( adConfig.adShowLimit==0 || showCount<adConfig.adShowLimit-1){}else{
            b=false;
        }
        if( adConfig.adClickLimit==0 || clickCount<adConfig.adClickLimit-1){}else{
            b=false;
        }

        return b;

    }
    public static AdRequest buildAdRequest(){
        // Every ad load uses the configured adRequestTimeout as its HTTP timeout in milliseconds.
        return new AdRequest.Builder().setHttpTimeoutMillis(adConfig.adRequestTimeout).build();
    }

    public static int getAdRequestTimeout() {
        return adConfig.adRequestTimeout;
    }

    public static long getCacheTime() {
        return adConfig.cacheTime;
    }

    // Resets the stored counters when the day changes, then loads them into the static fields.
    public static Map<String,Integer> refreshDailyCounts() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added and the stored month runs 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Map<String,Integer> map = AdCache.getDailyCounts();
        if(map==null){
            map=new HashMap<>();
        }
        Integer y = map.get("year");
        Integer m = map.get("month");
        Integer d = map.get("day");

        // A missing part of the stored date also counts as a new day, so a first run starts with a
        // map holding only today's date.
        if (y == null || y != year || m == null || m != month || d == null || d != day) {
            map.clear();
            map.put("year", year);
            map.put("month", month);
            map.put("day", day);
            AdCache.saveDailyCounts(map);
        }
        showCount = map.get("adShowLimit")==null?0:map.get("adShowLimit");
        clickCount = map.get("adClickLimit")==null?0:map.get("adClickLimit");
        // With no stored value, downCount starts at rewardFreeTime truncated to int.
        downCount = map.get("adDownCount")==null? (int) adConfig.rewardFreeTime :map.get("adDownCount");

        Logger.debug(map.toString());

        return map;
    }
    public static List<RewardedAdManager> rewardLoadList=new ArrayList<>();
    public static List<AdRewardBean> rewardBeans=new ArrayList<>();
    public static List<RewardedAdManager> getRewardLoadList(){
        return rewardLoadList;
    }

    public static AdInfos getAdInfos() {
        return adInfos;
    }

    public static void init(Context context, Gson gson){
        AdManager.context=context;

        // Config stored by saveConfig; if parsing it or reaching its placements throws, the
        // bundled asset copy is used instead.
        String ad_config_1json = (String) Prefs.get(context,"ad_config_1.json","");

        try {
            adConfig = gson.fromJson(ad_config_1json, AdBean.class);
            adConfig.placement.P0.position="P0";
            adConfig.placement.P1.position="P1";
            adConfig.placement.P2.position="P2";
            adConfig.placement.P3.position="P3";
            adConfig.placement.P4.position="P4";
            adConfig.placement.P5.position="P5";
            adConfig.placement.P6.position="P6";
            adConfig.placement.P7.position="P7";
            adConfig.placement.P8.position="P8";
            adConfig.placement.P9.position="P9";
        } catch (Throwable e) {
            e.printStackTrace();
            ad_config_1json = AppUtils.readAssetText(context, "ad_config_1.json");
            // The asset fallback has no catch, so a failure here propagates out of init.
            adConfig = gson.fromJson(ad_config_1json, AdBean.class);
            adConfig.placement.P0.position="P0";
            adConfig.placement.P1.position="P1";
            adConfig.placement.P2.position="P2";
            adConfig.placement.P3.position="P3";
            adConfig.placement.P4.position="P4";
            adConfig.placement.P5.position="P5";
            adConfig.placement.P6.position="P6";
            adConfig.placement.P7.position="P7";
            adConfig.placement.P8.position="P8";
            adConfig.placement.P9.position="P9";
        }
        Logger.debug(ad_config_1json);

        // Runs after adConfig is set because the down counter default reads rewardFreeTime.
        refreshDailyCounts();
        // These types replace whatever the JSON gave; the helpers use the type as their AdCache
        // key.
        adConfig.placement.P0.type=3;
        adConfig.placement.P1.type=3;
        adConfig.placement.P2.type=3;
        adConfig.placement.P3.type=3;
        adConfig.placement.P4.type=2;
        adConfig.placement.P5.type=2;
        adConfig.placement.P6.type=2;
        adConfig.placement.P7.type=4;
        adConfig.placement.P8.type=5;
        adConfig.placement.P9.type=2;
        // P99 is a cached copy of the P7 placement
        AdInfos p99 = adInfos;
        // p99 is the same object as adInfos, not a copy, so these writes change what getAdInfos
        // returns; pid_list is the same list P7 holds.
        p99.type = 4;
        p99.probability = 1;
        p99.m_pid = adConfig.placement.P7.m_pid;
        p99.pid_list =adConfig.placement.P7.pid_list;
        // isCache makes the helpers reload by themselves once their cached ads run out.
        p99.isCache = true;
        p99.position = "P99";
        List<AdRewardBean> adRewardBeans = AdCache.getRewardBeans();
        // A repeated init (saveConfig) reloads the stored entries rather than appending them again.
        rewardBeans.clear();

        if(adRewardBeans!=null){
            rewardBeans.addAll(adRewardBeans);
        }

        Logger.debug("rewardBeanList="+rewardBeans.size());


    }



    public static boolean isAdsDisabled() {
        refreshDailyCounts();
        // adsDisabled only ever becomes true here and nothing shown sets it back, so once a limit
        // is hit ads stay off even after the day rolls over.
        if(!isAdAllowed()){
            adsDisabled=true;
        }
        return adsDisabled;
    }

    public static void saveConfig(String json){
        // Stores the new JSON, then reparses it through init; needs the context kept by an earlier
        // init.
        Prefs.put(context,"ad_config_1.json",json);
        init(context,MyApp.getGson());
    }

    public static void resetDownCount() {
        // Going through refreshDailyCounts first lets a day change clear the map before the full
        // free-time value is written back.
        Map<String,Integer> map = refreshDailyCounts();
        downCount= (int) adConfig.rewardFreeTime;
        map.put("adDownCount", downCount);
        AdCache.saveDailyCounts(map);
    }

    public static void incrementClickCount() {
        Map<String,Integer> map = refreshDailyCounts();
        // Increments the count loaded by refreshDailyCounts and saves it under the adClickLimit
        // key, which refreshDailyCounts reads back.
        clickCount+=1;
        map.put("adClickLimit", clickCount);
        AdCache.saveDailyCounts(map);
    }

    public static void setDownCount(int count) {
        Map<String,Integer> map = refreshDailyCounts();
        downCount=count;
        map.put("adDownCount", downCount);
        AdCache.saveDailyCounts(map);

    }

    public static void incrementShowCount() {
        Map<String,Integer> map = refreshDailyCounts();
        showCount+=1;
        map.put("adShowLimit", showCount);
        AdCache.saveDailyCounts(map);
    }

}
