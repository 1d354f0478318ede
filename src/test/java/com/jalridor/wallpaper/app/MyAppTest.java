package com.jalridor.wallpaper.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.jalridor.wallpaper.bean.WallpaperDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.activity.ActivityHolder;
import app.ads.AdManager;
import app.network.ApiClient;
import app.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    /** The start sets up what the screens read before any server answer, and keeps the current screen. */
    @Test
    public void startSetsUpAdsClientsStoreAndDatabase() {
        assertEquals("P8", AdManager.getPlacement().P8.position);
        assertNotNull(ApiClient.client);
        assertNotNull(AppConstants.cacheDir);
        assertNotNull(MyApp.getUserStore());
        assertEquals("", MyApp.gaid);

        Activity screen = Robolectric.setupActivity(Activity.class);
        assertSame(screen, ActivityHolder.getInstance().getActivity());

        WallpaperDataBean kept = new WallpaperDataBean();
        kept.id = "7";
        kept.isDown = true;
        MyApp.getDatabase().getWallpaperDao().insert(kept);
        assertEquals("7", MyApp.getCachedWallpapers().get(0).id);
        assertEquals(0, MyApp.reloadWallpapers().size());
    }
}
