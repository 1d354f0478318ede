/*
 * Stores each value as one JSON string in the default preferences that Prefs also uses, converted
 * by MyApp's Gson through read and write. Reads return null for a key never saved, so every
 * getter's caller must handle null. Because the preferences are shared, all keys here start with
 * cache_, and writes reach the same listeners as Prefs.put.
 */
package app.util;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.AdRewardBean;
import com.jalridor.wallpaper.bean.ClassificationCountBean;
import com.jalridor.wallpaper.bean.UserStoreBean;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Replies and counters kept across starts, as JSON in the app's preferences. Each save serializes
 * at once, so later changes to the saved object are not kept.
 */
public class AdCache {
    private static final String KEY_LIST = "cache_list_";
    private static final String KEY_CLASSIFICATION_COUNT = "cache_classification_count";
    private static final String KEY_DAILY_COUNTS = "cache_ad_daily_counts";
    private static final String KEY_REWARDS = "cache_ad_rewards";
    private static final String KEY_USER_STORE = "cache_user_store";

    public static BasePagingResponse<WallpaperDataBean> getCache(String key) {
        // One entry per list key, so the "trending" list lives under "cache_list_trending".
        return read(KEY_LIST + key, new TypeToken<BasePagingResponse<WallpaperDataBean>>() {}.getType());
    }

    public static void saveCache(BasePagingResponse<WallpaperDataBean> response, String key) {
        write(KEY_LIST + key, response);
    }

    public static BaseSingleResponse<ClassificationCountBean> getClassificationCount() {
        return read(KEY_CLASSIFICATION_COUNT, new TypeToken<BaseSingleResponse<ClassificationCountBean>>() {}.getType());
    }

    public static void saveClassificationCount(BaseSingleResponse<ClassificationCountBean> response) {
        write(KEY_CLASSIFICATION_COUNT, response);
    }

    public static Map<String, Integer> getDailyCounts() {
        return read(KEY_DAILY_COUNTS, new TypeToken<Map<String, Integer>>() {}.getType());
    }

    public static void saveDailyCounts(Map<String, Integer> counts) {
        write(KEY_DAILY_COUNTS, counts);
    }

    public static List<AdRewardBean> getRewardBeans() {
        return read(KEY_REWARDS, new TypeToken<List<AdRewardBean>>() {}.getType());
    }

    public static BaseSingleResponse<UserStoreBean> loadUserStore() {
        return read(KEY_USER_STORE, new TypeToken<BaseSingleResponse<UserStoreBean>>() {}.getType());
    }

    public static void saveUserStore(BaseSingleResponse<UserStoreBean> response) {
        write(KEY_USER_STORE, response);
    }

    private static <T> T read(String key, Type type) {
        String json = prefs().getString(key, null);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson rebuilds, for
        // example, a BasePagingResponse of WallpaperDataBean instead of plain maps.
        return json == null ? null : MyApp.getGson().fromJson(json, type);
    }

    private static void write(String key, Object value) {
        // apply makes the value readable at once and writes it to disk later.
        prefs().edit().putString(key, MyApp.getGson().toJson(value)).apply();
    }

    private static SharedPreferences prefs() {
        return Prefs.getInstance(MyApp.getAppContext()).sharedPreferences;
    }
}
