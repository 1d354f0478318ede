/*
 * Tests MyFrag's three pages, downloads, collection and DIY, which list records read through
 * WallpaperDao from the app database. reset() clears earlier state before each test, and record()
 * inserts beans straight through the DAO. page() finds a child page by its exact class and fails
 * when the pager has not made it. ids() reduces adapter data to ids so that order can be compared.
 */
package com.jalridor.wallpaper.ui.fragment;

import static com.jalridor.wallpaper.ui.BrowseTestSupport.host;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.idle;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.FourKPreViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.event.WallpaperCollectEvent;
import app.shared.core.event.WallpaperUpdateEvent;
import app.wallpaper.db.WallpaperDao;

@RunWith(RobolectricTestRunner.class)
public class MyFragTest {
    private final WallpaperDao dao = MyApp.getDatabase().getWallpaperDao();

    @Before
    public void setUp() {
        // Clears application state left by earlier tests so that only the records each test
        // inserts are listed.
        StartSupport.reset(RuntimeEnvironment.getApplication());
    }

    /**
     * isDown puts a record on the downloads page, isLike on the collection and category Make_diy
     * on DIY. time and like_time get the same value, which orders the lists. Type 1 makes a tap
     * open the 4K preview.
     */
    private WallpaperDataBean record(String id, String category, boolean down, boolean like, long time) {
        WallpaperDataBean bean = new WallpaperDataBean();
        bean.id = id;
        bean.type = 1;
        bean.category = category;
        bean.preview_img_cdn = "https://media-cdn.example/wallpaper/pictures/Car.png";
        bean.isDown = down;
        bean.isLike = like;
        bean.time = time;
        bean.like_time = time;
        dao.insert(bean);
        return bean;
    }

    /**
     * Compares the class exactly, so a subclass doesn't match; a missing page throws
     * AssertionError instead of returning null.
     */
    @SuppressWarnings("unchecked")
    private <F extends Fragment> F page(MyFrag my, Class<F> type) {
        for (Fragment fragment : my.getChildFragmentManager().getFragments()) {
            if (fragment.getClass() == type) return (F) fragment;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static List<String> ids(List<WallpaperDataBean> list) {
        List<String> ids = new ArrayList<>();
        for (WallpaperDataBean bean : list) ids.add(bean.id);
        return ids;
    }

    /** Downloads, collection and DIY list their records; the tabs and pager follow each other. */
    @Test
    public void pagesListTheRecordsAndFollowTheTabs() {
        // Times 1 to 4 set the order: the downloads list shows d2 (time 2) before d1 (time 1),
        // newest first.
        record("d1", "Car", true, false, 1);
        record("d2", "Car", true, false, 2);
        record("c1", "Car", false, true, 3);
        record("m1", "Make_diy", false, false, 4);
        MyFrag my = host(MyFrag.newInstance());
        idle();
        MyDownLoadFrag downloads = page(my, MyDownLoadFrag.class);
        assertEquals(List.of("d2", "d1"), ids(downloads.adapter.getData()));
        assertTrue(my.tabs[0].isSelected());
        my.tabs[1].performClick();
        idle();
        assertEquals(1, my.mVp.getCurrentItem());
        assertTrue(my.tabs[1].isSelected());
        assertFalse(my.tabs[0].isSelected());
        assertEquals(List.of("c1"), ids(page(my, MyCollectionFrag.class).adapter.getData()));
        my.mVp.setCurrentItem(2);
        idle();
        assertTrue(my.tabs[2].isSelected());
        assertEquals(List.of("m1"), ids(page(my, MyDiyFrag.class).adapter.getData()));
        // The DIY page is two away from downloads, so the downloads view is destroyed; returning
        // to tab 0 must reattach its list and show the same order.
        assertNull("two tabs away, its view is gone", downloads.getView());
        my.tabs[0].performClick();
        idle();
        assertTrue(downloads.recyclerView.isAttachedToWindow());
        assertEquals(List.of("d2", "d1"), ids(downloads.adapter.getData()));
    }

    /** The preview's events reload the lists: records changed (download, DIY), an item collected. */
    @Test
    public void previewEventsReloadTheLists() {
        MyFrag my = host(MyFrag.newInstance());
        idle();
        my.mVp.setCurrentItem(1);
        idle();
        // Records are inserted after the pages loaded; the update event makes the downloads page
        // reread them even though it isn't the current page.
        record("d1", "Car", true, false, 1);
        record("m1", "Make_diy", false, false, 2);
        EventBus.getDefault().post(new WallpaperUpdateEvent());
        assertEquals(List.of("d1"), ids(page(my, MyDownLoadFrag.class).adapter.getData()));
        my.mVp.setCurrentItem(2);
        idle();
        assertEquals(List.of("m1"), ids(page(my, MyDiyFrag.class).adapter.getData()));
        // d1 is recorded again, now liked and with time 5; the collect event makes the collection
        // page reload and list it.
        WallpaperDataBean liked = record("d1", "Car", true, true, 5);
        EventBus.getDefault().post(new WallpaperCollectEvent(liked, 0));
        assertEquals(List.of("d1"), ids(page(my, MyCollectionFrag.class).adapter.getData()));
    }

    /** With no records each page shows its empty view; a tap on it reloads; a row opens the preview. */
    @Test
    public void emptyViewReloadsOnTapAndARowOpensThePreview() {
        MyFrag my = host(MyFrag.newInstance());
        idle();
        MyDownLoadFrag downloads = page(my, MyDownLoadFrag.class);
        // With no records, item 0 is the empty view.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, downloads.adapter.getItemViewType(0));
        TextView text = row(downloads.recyclerView, 0).findViewById(R.id.tv_text);
        assertEquals(my.getString(R.string.empty_my_downloaded), text.getText().toString());
        record("d1", "Car", true, false, 1);
        ((android.view.View) text.getParent()).performClick();
        assertEquals(List.of("d1"), ids(downloads.adapter.getData()));
        // d1 is type 1, so its row opens FourKPreViewActivity.
        row(downloads.recyclerView, 0).performClick();
        Intent intent = shadowOf(my.requireActivity()).getNextStartedActivity();
        assertEquals(FourKPreViewActivity.class.getName(), intent.getComponent().getClassName());
    }
}
