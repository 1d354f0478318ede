/*
 * Tests splash start-up. A first launch reports, registers the user, refreshes and saves the ad
 * config, shows the app-open ad and goes on to the guide. A later launch replays the stored user
 * and opens MainActivity. Most tests make the backend unreachable, so stored state and ad
 * probabilities alone decide the path. setUp gives the splash video a 3000 ms length with the
 * shadow media player, which the timing checks rely on.
 */
package com.jalridor.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.jalridor.wallpaper.MainActivity;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.UserStoreBean;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ads.AdManager;
import app.network.Hosts;
import app.util.AdCache;
import app.util.Prefs;
import app.wallpaper.presenter.AppDataPresenter;
import app.wallpaper.view.AppDataView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final StartSupport.Backend backend = new StartSupport.Backend();
    private Application app;
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the splash clip with the shadow player as 3000 ms long; the timing checks
        // below count against that length.
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.vv2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Starts through the launcher intent, and keeps the controller so a test can destroy the
     * screen later.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return controller.get();
    }

    private String nextScreen(long maxAppMillis) {
        // Returns null if nothing starts within the time, which lets a test prove no screen has
        // opened yet.
        StartSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, maxAppMillis);
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void storeUser(String uid, boolean purchase) {
        // Saves a canned store-user reply with code 1, the given uid and the purchase flag, as an
        // earlier start would have.
        AdCache.saveUserStore(MyApp.getGson().fromJson("{code:1,data:{uid:'" + uid + "',purchase:" + purchase + "}}",
                new TypeToken<BaseSingleResponse<UserStoreBean>>() {}.getType()));
    }

    @Test
    public void firstStartReportsRegistersRefreshesAdsShowsTheAdThenTheGuide() {
        JsonObject served = backend.server.adConfig();
        // adShowLimit 50 marks the served config, so a saved or loaded 50 proves the refresh
        // happened.
        served.addProperty("adShowLimit", 50);
        // Probability 1 makes placement P8, the app-open ad here, always show.
        served.getAsJsonObject("placement").getAsJsonObject("P8").addProperty("probability", 1);
        SplashActivity splash = launch();
        // 1000 ms is under the 3000 ms clip, so reaching the guide this soon means the ad's close
        // led on, not the end of the video.
        assertEquals("the app-open ad closes before the video ends",
                GuideActivity.class.getName(), nextScreen(1000));
        assertEquals(1, AdManager.showCount);
        assertTrue(splash.isFinishing());

        // Reporting, registration and the ad refresh continue after the splash finishes, so this
        // waits for them.
        StartSupport.waitFor(() -> AdManager.adConfig.adShowLimit == 50 && MyApp.getUserStore().uid != null, 30_000);
        assertEquals(1, backend.server.reports().size());
        assertEquals("en-US", backend.server.reports().get(0).get("language").getAsString());
        String uid = MyApp.getUserStore().uid;
        assertTrue(backend.server.users().values().stream().anyMatch(u -> u.get("uid").getAsString().equals(uid)));
        assertEquals(uid, AdCache.loadUserStore().getData().uid);
        assertFalse(MyApp.getUserStore().purchase);
        // ad_config_1.json is the Prefs key under which the refreshed config is stored as JSON.
        assertEquals("the refreshed ad config is saved", 50,
                MyApp.getGson().fromJson((String) Prefs.get(app, "ad_config_1.json", ""), com.jalridor.wallpaper.bean.AdBean.class).adShowLimit);
    }

    /** A gateway's error page in place of the backend: each request of the start ends in 2 or 3, none stays at 1. */
    @Test
    public void anErrorPageEndsEachRequestOfTheStart() throws Exception {
        // A loopback server on a free port that answers every path with 502 and a short HTML page.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:" + gateway.getAddress().getPort());
        Map<String, Object> seen = new ConcurrentHashMap<>();
        AppDataPresenter presenter = new AppDataPresenter();
        // A proxy view records each callback by method name. It stores args[0] when args[1] equals
        // 2, and args[1] otherwise. So a status of 3 is stored as 3, while status 2 keeps the
        // reply passed as the first argument.
        presenter.attachView((AppDataView) Proxy.newProxyInstance(AppDataView.class.getClassLoader(), new Class<?>[]{AppDataView.class},
                (view, method, args) -> seen.put(method.getName(), args[1].equals(2) ? args[0] : args[1])));
        try {
            presenter.reportData("{}");
            presenter.fetchAdConfig("1", "1.0.0");
            presenter.storeUser("device", "maker", "1.0.0", "Android", "15", "en", "us", "US", "", "model", "apk_default");
            StartSupport.waitFor(() -> !seen.containsValue(1), 10_000);
        } finally {
            // Stopped in finally so a failed wait leaves no server bound.
            gateway.stop(0);
        }
        assertEquals("the report hands on the reply as it came", "<html>Bad gateway</html>", seen.get("showReportResult"));
        // On the error page, both the ad config and user store requests end with status 3.
        assertEquals(3, seen.get("showAdConfig"));
        assertEquals(3, seen.get("showUserStored"));
    }

    @Test
    public void laterStartReplaysTheStoredUserAndOpensMain() throws Exception {
        StartSupport.backendUnreachable();
        storeUser("u-saved", false);
        // A saved user plus the guide flag stand for an earlier start, so the splash goes to
        // MainActivity without the backend.
        Prefs.put(app, "guide", true);
        launch();
        assertEquals("u-saved", MyApp.getUserStore().uid);
        assertEquals(MainActivity.class.getName(), nextScreen(5000));
    }

    @Test
    public void withoutAnAdTheMutedVideoLeadsOn() throws Exception {
        StartSupport.backendUnreachable();
        // Probability 0 keeps the app-open ad from showing, so only the video leads on.
        AdManager.getPlacement().P8.probability = 0;
        SplashActivity splash = launch();
        StartSupport.run(500);
        assertTrue(splash.mediaPlayer.isPlaying());
        assertEquals(0f, shadowOf(splash.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(splash.mediaPlayer).getRightVolume(), 0f);
        // After 500 plus 2000 ms, 2.5 s into a 3 s clip, nothing has opened; the next 2000 ms
        // passes the clip's end and reaches the guide.
        assertNull(nextScreen(2000));
        assertEquals(GuideActivity.class.getName(), nextScreen(2000));
        assertEquals(0, AdManager.showCount);
        MediaPlayer player = splash.mediaPlayer;
        // Destroying the screen must release its player, leaving it in the END state.
        controller.pause().stop().destroy();
        assertEquals("the player goes with the screen", ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void splashInterstitialShowsOverMain() throws Exception {
        StartSupport.backendUnreachable();
        // P9, at probability 1, is the interstitial expected over MainActivity. The 100 ms run
        // lets it show after MainActivity starts.
        AdManager.getPlacement().P9.probability = 1;
        launch();
        assertEquals(MainActivity.class.getName(), nextScreen(5000));
        StartSupport.run(100);
        assertEquals(1, AdManager.showCount);
    }

    @Test
    public void purchaseUsersSeeNoSplashAd() throws Exception {
        StartSupport.backendUnreachable();
        storeUser("u-paid", true);
        launch();
        // With no guide flag stored the paying user still reaches the guide, and showCount stays
        // 0.
        assertEquals(GuideActivity.class.getName(), nextScreen(5000));
        StartSupport.run(100);
        assertEquals(0, AdManager.showCount);
    }

    @Test
    public void backIsIgnored() throws Exception {
        StartSupport.backendUnreachable();
        SplashActivity splash = launch();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }
}
