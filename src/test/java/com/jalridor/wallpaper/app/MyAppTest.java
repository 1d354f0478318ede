/*
 * Checks what the application's start leaves in place. Robolectric runs MyApp's start before each
 * test, so ad placements, the HTTP client, the cache directory, the user store and the database
 * are already set and can be read directly. The second test checks that SDKUtils.getGoogleAdId
 * still answers when its service cannot be bound.
 */
package com.jalridor.wallpaper.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.jalridor.device_sdk.SDKUtils;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.activity.ActivityHolder;
import app.ads.AdManager;
import app.network.ApiClient;
import app.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    /** The start sets up what the screens read before any server answer, and keeps the current screen. */
    @Test
    public void startSetsUpAdsClientsStoreAndDatabase() {
        // The placement table is loaded at start, so P8's position is readable before any server
        // reply.
        assertEquals("P8", AdManager.getPlacement().P8.position);
        assertNotNull(ApiClient.client);
        assertNotNull(AppConstants.cacheDir);
        assertNotNull(MyApp.getUserStore());
        // gaid stays empty until an advertising id arrives.
        assertEquals("", MyApp.gaid);

        Activity screen = Robolectric.setupActivity(Activity.class);
        // The application records each resumed activity in ActivityHolder.
        assertSame(screen, ActivityHolder.getInstance().getActivity());

        WallpaperDataBean kept = new WallpaperDataBean();
        kept.id = "7";
        kept.isDown = true;
        // A record marked downloaded and not liked appears in the cached list but not in the
        // collected one.
        MyApp.getDatabase().getWallpaperDao().insert(kept);
        assertEquals("7", MyApp.getCachedWallpapers().get(0).id);
        assertEquals(0, MyApp.getCollectedWallpapers().size());
    }

    /** The advertising id fetch answers "" when the id service cannot be bound. */
    @Test
    public void googleAdIdAnswersWhenItsServiceCannotBeBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // With the store package installed, the fetch tries to bind the id service; declaring that
        // action unbindable makes the bind fail.
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        CompletableFuture<String> id = new CompletableFuture<>();
        // The answer may arrive on any thread; get with a 5 s timeout fails the test if the
        // callback never runs.
        SDKUtils.getGoogleAdId(app, id::complete);
        assertEquals("", id.get(5, TimeUnit.SECONDS));
    }
}
