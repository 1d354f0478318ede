/*
 * Tests HomeFrag's four-page pager and its tab strip, the HomeListFrag pages it creates as
 * children, and its native ad template, against the local backend. page() finds a list page by its
 * position field among the child fragments. It returns null when the pager holds no such page.
 * Clicks and pager moves are followed by idle() or a wait so that fragment transactions and
 * backend replies land before the assertions.
 */
package com.jalridor.wallpaper.ui.fragment;

import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.host;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.idle;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.row;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.PhotoAlbumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
public class HomeFragTest {
    @Rule
    public final StartSupport.Backend backend = new StartSupport.Backend();

    /**
     * Searches only the child fragment manager, so it sees just the pages the pager has created;
     * the page next to the current one already exists.
     */
    private HomeListFrag page(HomeFrag home, int position) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeListFrag && ((HomeListFrag) fragment).position == position) {
                return (HomeListFrag) fragment;
            }
        }
        return null;
    }

    /** A tab click moves the pager and a swipe marks the tab; the page selected loads its native ad. */
    @Test
    public void tabStripAndPagerFollowEachOther() {
        HomeFrag home = host(HomeFrag.newInstance());
        idle();
        assertEquals(4, home.mVp.getAdapter().getCount());
        assertTrue(home.item_tv1.isSelected());
        assertEquals("trending", page(home, 0).category);
        // The page beside tab 1 already exists, but its adLoader stays null until that page is
        // selected; each page loads its ad on selection.
        assertNull("tab 3 waits for its selection", page(home, 1).adLoader);

        // ll_layout3 is the third tab, pager index 2; the tab's selection and its visible
        // indicator both move with it.
        click(home.getView().findViewById(R.id.ll_layout3));
        assertEquals(2, home.mVp.getCurrentItem());
        assertTrue(home.item_tv3.isSelected());
        assertFalse(home.item_tv1.isSelected());
        assertEquals(View.VISIBLE, home.item_index3.getVisibility());
        assertEquals(View.INVISIBLE, home.item_index1.getVisibility());
        assertEquals("image", page(home, 2).category);
        assertNotNull(page(home, 2).adLoader);

        // Moving the pager directly, as a swipe does, must update the tab strip in the other
        // direction.
        home.mVp.setCurrentItem(1);
        assertTrue(home.item_tv2.isSelected());
        assertFalse(home.item_tv3.isSelected());
        assertNotNull(page(home, 1).adLoader);
        waitFor("video list", () -> page(home, 1).adapter.getData().size() >= 11);
    }

    /** A list page the pager has let go and rebuilds shows each wallpaper once, and pages on from where it was. */
    @Test
    public void rebuiltListPageKeepsItsRowsAndPagesOn() {
        HomeFrag home = host(HomeFrag.newInstance());
        idle();
        HomeListFrag trending = page(home, 0);
        // 26 entries are 24 wallpapers plus 2 ad rows, because this page is at position 0 and its
        // ad loads at once.
        waitFor("page 1", () -> trending.adapter.getData().size() == 26);
        row(trending.recyclerView, 26);
        waitFor("page 2", () -> trending.adapter.getData().size() == 52);
        // Tab 4 is pager index 3, two pages from trending, so the pager destroys trending's view
        // while the fragment and its adapter survive.
        click(home.getView().findViewById(R.id.ll_layout4));
        assertNull("two tabs away, its view is gone", trending.getView());
        click(home.getView().findViewById(R.id.ll_layout1));
        // Gives the rebuilt view time to settle; 52 entries afterwards show the rebuild neither
        // refetched page 1 nor added rows twice.
        StartSupport.run(2_000);
        assertEquals(52, trending.adapter.getData().size());
        row(trending.recyclerView, 52);
        // The page counter must have survived the rebuild, so page 3 comes next; entry 52 being a
        // wallpaper and not an ad shows page 3's rows followed on directly.
        waitFor("page 3", () -> trending.adapter.getData().size() > 52 && !trending.adapter.getItem(52).isAd);
        Set<String> ids = new HashSet<>();
        // Set.add returns false on a repeat, so any wallpaper shown twice fails the test; ad rows
        // are skipped.
        for (WallpaperDataBean item : trending.adapter.getData()) assertTrue(item.isAd || ids.add(item.id));
        // 60 is every trending wallpaper the backend has: 24, 24, then 12.
        assertEquals(60, ids.size());
    }

    /** The P1 native ad shows in the template once loaded; one that arrives after the page has gone is dropped. */
    @Test
    public void nativeAdShowsOnceLoaded() {
        HomeFrag home = host(HomeFrag.newInstance());
        idle();
        assertEquals(View.VISIBLE, home.my_template.getVisibility());
        assertEquals(View.VISIBLE, home.view_interval.getVisibility());
        assertEquals(View.GONE, home.lay_diy_ad.getVisibility());
        // commitNow removes the fragment synchronously, so the late onAdLoaded call meets a
        // fragment that is gone; the test passes only if that call throws nothing.
        home.requireFragmentManager().beginTransaction().remove(home).commitNow();
        home.adLoader.listener.onAdLoaded();
    }

    /** Video and Picture open the album for their media type once storage is granted. */
    @Test
    public void videoAndPictureOpenTheAlbum() {
        // Storage is granted before hosting, so the taps open the album directly instead of asking
        // for permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeFrag home = host(HomeFrag.newInstance());
        idle();
        click(home.getView().findViewById(R.id.layout_video));
        Intent video = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), video.getComponent().getClassName());
        // The album's type extra is 3 for video and 1 for pictures.
        assertEquals(3, video.getIntExtra("type", 0));
        click(home.getView().findViewById(R.id.layout_picture));
        Intent picture = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1, picture.getIntExtra("type", 0));
    }
}
