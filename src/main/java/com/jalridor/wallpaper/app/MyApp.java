/*
 * In onCreate, stores itself as the process-wide context, creates the Room database, starts the
 * ad, network and analytics layers, and begins tracking the current activity. Other classes reach
 * this state only through static fields and getters, so they depend on onCreate having run;
 * ToastUtils, for one, uses getAppContext. gaid is set twice: first from the value SDKUtils has
 * stored, then replaced when the asynchronous lookup returns a non-empty id.
 */
package com.jalridor.wallpaper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.room.Room;

import com.google.gson.Gson;
import com.jalridor.device_sdk.SDKUtils;
import com.jalridor.wallpaper.bean.MainImageAdBean;
import com.jalridor.wallpaper.bean.UserStoreBean;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.db.CaCheDataBase;

import java.util.List;

import app.activity.ActivityHolder;
import app.ads.AdManager;
import app.ads.AnalyticsTracker;
import app.network.ApiClient;
import app.util.AppConstants;
import app.util.Logger;

/**
 * The application: sets up the ad layer, the HTTP clients, the database and the shared state the
 * screens read.
 */
public class MyApp extends Application {
    public static String gaid = "";
    public static boolean isReady = true;
    public static MainImageAdBean mainImageAd;

    private static Context appContext;
    private static final Gson gson = new Gson();
    /**
     * Never null: it starts as an empty record, and setUserStore ignores null.
     */
    private static UserStoreBean userStore = new UserStoreBean();
    private static CaCheDataBase database;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Set first among the set-up steps, before the ad, API and analytics layers are
        // initialised.
        AppConstants.cacheDir = new java.io.File(getCacheDir(), "http").getPath();
        // allowMainThreadQueries lets the static getters below query synchronously from whichever
        // thread calls them, the main thread included.
        database = Room.databaseBuilder(this, CaCheDataBase.class, "wallpaper.db")
                .allowMainThreadQueries()
                .build();
        AdManager.init(this, gson);
        ApiClient.init(this);
        AnalyticsTracker.getInstance().init(this);
        // Both creation and resumption record the activity, so ActivityHolder holds the one most
        // recently created or resumed; nothing is cleared when an activity is destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Stored value first, so gaid holds whatever was saved earlier until the lookup answers.
        gaid = SDKUtils.getGaid(this);
        SDKUtils.getGoogleAdId(this, googleAdId -> {
            // A null or empty answer keeps the earlier id; a real one is both saved through
            // SDKUtils and published in gaid.
            if (googleAdId != null && googleAdId.length() > 0) {
                SDKUtils.setGaid(this, googleAdId);
                gaid = googleAdId;
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Gson getGson() {
        return gson;
    }

    /** The user's store record; an empty one until the backend answers. */
    public static UserStoreBean getUserStore() {
        return userStore;
    }

    public static void setUserStore(UserStoreBean store) {
        // Null is ignored, so getUserStore keeps returning the last non-null record.
        if (store != null) {
            userStore = store;
        }
    }

    public static CaCheDataBase getDatabase() {
        return database;
    }

    /** The downloaded wallpapers, newest first. */
    public static List<WallpaperDataBean> getCachedWallpapers() {
        // A synchronous Room query on the calling thread, run again on every call.
        return database.getWallpaperDao().findByDownloaded(true);
    }

    /** The collected wallpapers, newest first. */
    public static List<WallpaperDataBean> getCollectedWallpapers() {
        return database.getWallpaperDao().findLiked(true);
    }

    public static void trackEvent(String event, String type, String id, String category) {
        // Only the event name reaches AnalyticsTracker; type, id and category go to the log alone.
        Logger.log("trackEvent", event + " type=" + type + " id=" + id + " category=" + category);
        AnalyticsTracker.getInstance().reportEvent(event);
    }
}
