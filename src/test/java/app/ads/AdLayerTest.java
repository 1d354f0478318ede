/*
 * Drives the ad loaders on a live activity and checks the order of their callbacks, the show
 * counter, the daily limit and how a saved config is applied. Each callback appends one word to
 * events, so the assertions compare whole sequences. A main-looper idle delivers the callbacks
 * that a show posts instead of running at once. Shared ad state is reset through StartSupport
 * before and after every test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.AdInfos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jalridor.wallpaper.StartSupport;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private Activity activity;
    /**
     * An ordered record of callbacks; the assertions compare the order of these words.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Ignores the restart flag of onAdClosed, so the tests cannot tell two kinds of close apart.
     */
    private final AdCallback recorder = new AdCallback() {
        @Override public void onAdFailed() { events.add("failed"); }
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdClosed(boolean restart) { events.add("closed"); }
        @Override public void onAdStart() { events.add("start"); }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the loaders get a live
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartSupport.reset(activity);
    }

    private void idle() {
        // Runs the tasks queued on the paused main looper; the close that follows a show arrives
        // only then.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveNoSettings() {
        StartSupport.reset(activity);
    }

    @Test
    public void appOpenAdLoadsAtOnceShowsThenCloses() {
        AppOpenAdLoader loader = new AppOpenAdLoader(activity);
        loader.setListener(recorder);
        // start and loaded are already recorded when start returns, so this load completes
        // synchronously.
        loader.start(AdManager.getPlacement().P8);
        assertEquals(List.of("start", "loaded"), events);

        loader.showLoadedAd();
        assertEquals("the show returns before the ad's callbacks", List.of("start", "loaded"), events);
        // The cached value for entry 5 must be an empty list once the loaded ad is shown.
        assertTrue("the shown ad left the cache", ((List<?>) AdCache.getEntry(5).value).isEmpty());
        idle();
        assertEquals(List.of("start", "loaded", "closed"), events);
        // A single show leaves showCount at 1.
        assertEquals(1, AdManager.showCount);
    }

    @Test
    public void interstitialShowsOnlyWhenLoaded() {
        InterstitialAdHelper helper = new InterstitialAdHelper(activity);
        helper.setListener(recorder);
        helper.showAd();
        // No start or loaded event: a show before any request reports only a close.
        assertEquals("not ready: closed at once", List.of("closed"), events);

        events.clear();
        AdInfos p9 = AdManager.getPlacement().P9;
        p9.probability = 1;
        helper.requestAd(p9);
        // The request completes synchronously, so the show that follows finds the ad loaded.
        helper.showAd();
        assertEquals(List.of("start", "loaded"), events);
        idle();
        assertEquals(List.of("start", "loaded", "closed"), events);
    }

    @Test
    public void rewardedLoadWithNoPidLeavesTheNextLoaderFreeToLoad() {
        AdInfos noPid = new AdInfos();
        // Nothing else is set on noPid, so it carries no pid.
        noPid.probability = 1;
        noPid.position = "P7";
        RewardedAdManager first = new RewardedAdManager(activity);
        first.setListener(recorder);
        first.showAd(noPid);
        // No loaded event: with nothing to load, the manager closes straight after starting.
        assertEquals("no ad to load: closed as rewarded", List.of("start", "closed"), events);

        events.clear();
        RewardedAdManager next = new RewardedAdManager(activity);
        next.setListener(recorder);
        next.showAd(AdManager.getPlacement().P7);
        // A second manager for P7 still loads, so the failed attempt left no state that blocks
        // later loads.
        assertEquals(List.of("start", "loaded"), events);
    }

    @Test
    public void dailyShowLimitStopsAdsAndANewDayClearsTheCounts() {
        AdManager.adConfig.adShowLimit = 3;
        AdManager.incrementShowCount();
        assertTrue(AdManager.isAdAllowed());
        AdManager.incrementShowCount();
        assertFalse("a limit of 3 allows 2 a day", AdManager.isAdAllowed());

        AppOpenAdLoader loader = new AppOpenAdLoader(activity);
        loader.setListener(recorder);
        loader.start(AdManager.getPlacement().P8);
        loader.showLoadedAd();
        // Once ads are disallowed, the loader neither starts nor loads, and showLoadedAd reports
        // only a close.
        assertEquals("disabled: no load, closed at once", List.of("closed"), events);

        // Copies the stored counts and flips day between 1 and 2, so the saved day always differs
        // from the value just read: day 1 becomes 2, and anything else becomes 1.
        Map<String, Integer> yesterday = new HashMap<>(app.util.AdCache.getDailyCounts());
        yesterday.put("day", yesterday.get("day") == 1 ? 2 : 1);
        app.util.AdCache.saveDailyCounts(yesterday);
        // The refresh sees a different day and clears the counts it keeps.
        AdManager.refreshDailyCounts();
        assertEquals(0, AdManager.showCount);
        assertEquals("down credits start at rewardFreeTime", 3, AdManager.getDownCount());
    }

    @Test
    public void savedConfigIsAppliedAndABrokenOneFallsBackToTheAsset() {
        AdManager.adConfig.placement.P8.probability = 0;
        // Serialises the live config with the app's Gson and saves it, so the next assertion reads
        // the saved value back.
        AdManager.saveConfig(MyApp.getGson().toJson(AdManager.adConfig));
        assertEquals(0f, AdManager.getPlacement().P8.probability, 0f);

        // Saving this config replaces the edited one: P8 comes back with the asset's probability
        // and position.
        AdManager.saveConfig("{\"adShowLimit\":0,\"placement\":{\"P0\":{}}}");
        assertEquals("asset config", 1f, AdManager.getPlacement().P8.probability, 0f);
        assertEquals("P8", AdManager.getPlacement().P8.position);
    }
}
