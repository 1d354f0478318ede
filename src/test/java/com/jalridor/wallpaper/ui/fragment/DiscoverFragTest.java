/*
 * Tests DiscoverFrag, hosted alone by host(), against the local backend. Classification counts
 * show first from AdCache and are then replaced by the backend's. Tapping its tiles and entries
 * must start WallpaperListActivity with the extras that activity reads. Started intents are taken
 * one at a time from the host activity's shadow.
 */
package com.jalridor.wallpaper.ui.fragment;

import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.host;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.idle;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.row;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.ClassificationCountBean;
import com.jalridor.wallpaper.ui.activity.WallpaperListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AdCache;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragTest {
    @Rule
    public final StartSupport.Backend backend = new StartSupport.Backend();

    /** Cached counts show at once, the backend's replace them; a tile opens its category list. */
    @Test
    public void countsShowAndATileOpensItsCategory() {
        // Saves a count reply before the fragment exists so its first render can read it; 99 and 7
        // differ from the backend's 30 and 6, which shows which source is on screen.
        AdCache.saveClassificationCount(MyApp.getGson().fromJson("{\"code\":1,\"data\":{\"list\":{\"4k\":99,\"Animal\":7}}}",
                new TypeToken<BaseSingleResponse<ClassificationCountBean>>() {}.getType()));
        DiscoverFrag discover = host(DiscoverFrag.newInstance());
        // Checked before any wait, so the cached counts must be applied while the fragment is
        // being created.
        assertEquals("99", discover.tv_4k_number.getText().toString());
        assertEquals("7", discover.adapter.getItem(1).info);
        // The wait ends when the backend's 4K count has replaced the cached 99.
        waitFor("counts", () -> "30".equals(discover.tv_4k_number.getText().toString()));
        assertEquals("12", discover.tv_3d_number.getText().toString());
        // The tile list holds 12 entries; the tile at index 1 is Animal, and its info now shows
        // the backend's 6.
        assertEquals(12, discover.adapter.getData().size());
        assertEquals("Animal", discover.adapter.getItem(1).title);
        assertEquals("6", discover.adapter.getItem(1).info);

        // Tapping the Animal tile opens a category list: classification and title both Animal,
        // type 1 and no type_number, the same mode WallpaperListActivityTest opens with null.
        row(discover.recyclerView, 1).performClick();
        Intent intent = shadowOf(discover.requireActivity()).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Animal", intent.getStringExtra("classification"));
        assertEquals("Animal", intent.getStringExtra("title"));
        assertEquals(1, intent.getIntExtra("type", 0));
    }

    /** The 4K and 3D entries open the lists by type number. */
    @Test
    public void staticAnd3dEntriesOpenTheTypeLists() {
        DiscoverFrag discover = host(DiscoverFrag.newInstance());
        // Runs pending main-looper work so the view is laid out and its clicks reach their
        // listeners.
        idle();
        click(discover.getView().findViewById(R.id.ll_layout_static));
        Intent image = shadowOf(discover.requireActivity()).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), image.getComponent().getClassName());
        // The 4K entry passes type_number 1, type 2 and classification image, matching the type
        // list that WallpaperListActivityTest pages through.
        assertEquals(1, image.getIntExtra("type_number", 0));
        assertEquals(2, image.getIntExtra("type", 0));
        assertEquals("image", image.getStringExtra("classification"));
        click(discover.getView().findViewById(R.id.ll_layout_3d));
        // getNextStartedActivity consumes what it returns, so this call sees only the 3D intent.
        Intent threeD = shadowOf(discover.requireActivity()).getNextStartedActivity();
        assertEquals(2, threeD.getIntExtra("type_number", 0));
        assertEquals("3d", threeD.getStringExtra("classification"));
        assertEquals(discover.getString(R.string.classification_3d), threeD.getStringExtra("title"));
    }
}
