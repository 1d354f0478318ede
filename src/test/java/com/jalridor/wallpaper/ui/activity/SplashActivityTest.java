package com.jalridor.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.jalridor.wallpaper.MainActivity;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.UserStoreBean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;

import app.ads.AdManager;
import app.network.Hosts;
import app.util.AdCache;
import app.util.Prefs;
import server.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static LocalBackend backend;
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartSupport.reset(app);
        System.setProperty(Hosts.PROPERTY, backend.baseUrl());
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.vv2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private String nextScreen(long maxAppMillis) {
        StartSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, maxAppMillis);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void backendUnreachable() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    private static void storeUser(String uid, boolean purchase) {
        AdCache.saveUserStore(MyApp.getGson().fromJson("{code:1,data:{uid:'" + uid + "',purchase:" + purchase + "}}",
                new TypeToken<BaseSingleResponse<UserStoreBean>>() {}.getType()));
    }

    @Test
    public void firstStartReportsRegistersRefreshesAdsShowsTheAdThenTheGuide() {
        int reports = backend.reports().size();
        JsonObject served = backend.adConfig(), p8 = served.getAsJsonObject("placement").getAsJsonObject("P8");
        JsonElement limit = served.get("adShowLimit"), probability = p8.get("probability");
        served.addProperty("adShowLimit", 50);
        p8.addProperty("probability", 1);
        try {
            SplashActivity splash = launch();
            assertEquals("the app-open ad closes before the video ends",
                    GuideActivity.class.getName(), nextScreen(1000));
            assertEquals(1, AdManager.showCount);
            assertTrue(splash.isFinishing());

            StartSupport.waitFor(() -> AdManager.adConfig.adShowLimit == 50 && MyApp.getUserStore().uid != null, 30_000);
            assertEquals(reports + 1, backend.reports().size());
            assertEquals("en-US", backend.reports().get(reports).get("language").getAsString());
            String uid = MyApp.getUserStore().uid;
            assertTrue(backend.users().values().stream().anyMatch(u -> u.get("uid").getAsString().equals(uid)));
            assertEquals(uid, AdCache.loadUserStore().getData().uid);
            assertFalse(MyApp.getUserStore().purchase);
            assertEquals("the refreshed ad config is saved", 50,
                    MyApp.getGson().fromJson((String) Prefs.get(app, "ad_config_1.json", ""), com.jalridor.wallpaper.bean.AdBean.class).adShowLimit);
        } finally {
            served.add("adShowLimit", limit);
            p8.add("probability", probability);
        }
    }

    @Test
    public void laterStartReplaysTheStoredUserAndOpensMain() throws Exception {
        backendUnreachable();
        storeUser("u-saved", false);
        Prefs.put(app, "guide", true);
        SplashActivity splash = launch();
        assertEquals("u-saved", MyApp.getUserStore().uid);
        assertEquals(MainActivity.class.getName(), nextScreen(5000));
    }

    @Test
    public void withoutAnAdTheMutedVideoLeadsOn() throws Exception {
        backendUnreachable();
        AdManager.getPlacement().P8.probability = 0;
        SplashActivity splash = launch();
        StartSupport.run(500);
        assertTrue(splash.mediaPlayer.isPlaying());
        assertEquals(0f, shadowOf(splash.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(splash.mediaPlayer).getRightVolume(), 0f);
        assertNull(nextScreen(2000));
        assertEquals(GuideActivity.class.getName(), nextScreen(2000));
        assertEquals(0, AdManager.showCount);
    }

    @Test
    public void splashInterstitialShowsOverMainButNotForPurchaseUsers() throws Exception {
        backendUnreachable();
        AdManager.getPlacement().P9.probability = 1;
        launch();
        assertEquals(MainActivity.class.getName(), nextScreen(5000));
        StartSupport.run(100);
        assertEquals(1, AdManager.showCount);

        shadowOf(app).clearNextStartedActivities();
        storeUser("u-paid", true);
        launch();
        assertEquals(GuideActivity.class.getName(), nextScreen(5000));
        StartSupport.run(100);
        assertEquals("no further ad", 1, AdManager.showCount);
    }

    @Test
    public void backIsIgnored() throws Exception {
        backendUnreachable();
        SplashActivity splash = launch();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }
}
