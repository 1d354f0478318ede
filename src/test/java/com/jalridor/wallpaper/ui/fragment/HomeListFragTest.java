/*
 * Tests HomeListFrag, the paged list for one category, created by newInstance(title, category,
 * position) and hosted alone against the local backend, which serves 24 items per page. The tests
 * cover paging, the cached first page in AdCache, the empty view and footer retry after failures,
 * and native ad rows and their grid span. They also cover tap-through to the previews, EventBus
 * updates and Glide images. Position 0 loads the native ad at once, so page 1 has 26 entries.
 * Position 1 waits for selection, so page 1 holds the plain 24.
 */
package com.jalridor.wallpaper.ui.fragment;

import static com.jalridor.wallpaper.ui.BrowseTestSupport.host;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.row;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.FourKPreViewActivity;
import com.jalridor.wallpaper.ui.activity.ThreeDPreViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.Hosts;
import app.shared.core.event.WallpaperCollectEvent;
import app.util.AdCache;
import server.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class HomeListFragTest {
    @Rule
    public final StartSupport.Backend backend = new StartSupport.Backend();

    /** Trending lists all 60: each full page of 24 asks for the next at the list's end; the short third stops. */
    @Test
    public void pagesOnWhileFullAndStopsAfterAShortPage() {
        // Position 1, so no ad rows: sizes run 24, 48, then 60.
        HomeListFrag list = host(HomeListFrag.newInstance("Trending", "trending", 1));
        waitFor("page 1", () -> list.adapter.getData().size() == 24);
        assertEquals("a footer follows a full page", 25, list.adapter.getItemCount());
        row(list.recyclerView, 24);
        waitFor("page 2", () -> list.adapter.getData().size() == 48);
        row(list.recyclerView, 48);
        waitFor("page 3", () -> list.adapter.getData().size() == 60);
        assertEquals("no footer after a short page", 60, list.adapter.getItemCount());
        // Reaching the last row after a short page must not ask again, so page stays 3.
        row(list.recyclerView, 59);
        assertEquals(3, list.page);
        // Only the ends are compared: the first row has at least as many likes as the last across
        // all three pages.
        assertTrue(list.adapter.getItem(0).like_count >= list.adapter.getItem(59).like_count);
    }

    /** The cached first page shows at once; the reply replaces it and becomes the new cache. */
    @Test
    public void cachedFirstPageShowsWhileTheReplyLoads() {
        // Caches a one-item first page under the "3d" key; id c1 isn't one the backend returns, so
        // seeing it proves the cache was read.
        AdCache.saveCache(MyApp.getGson().fromJson("{\"code\":1,\"data\":{\"list\":{\"list\":[{\"id\":\"c1\",\"type\":2}]}}}",
                new TypeToken<BasePagingResponse<WallpaperDataBean>>() {}.getType()), "3d");
        HomeListFrag list = host(HomeListFrag.newInstance("3D", "3d", 1));
        // Checked straight after hosting, with no wait, so the cached page must be rendered while
        // the fragment is created.
        assertEquals("c1", list.adapter.getItem(0).id);
        waitFor("reply", () -> list.adapter.getData().size() == 12);
        for (WallpaperDataBean item : list.adapter.getData()) assertEquals(2, item.type);
        // The reply overwrote the cached single item with the backend's 12.
        assertEquals(12, AdCache.getCache("3d").getData().getList().getList().size());
        assertEquals("short page: no footer", 12, list.adapter.getItemCount());
    }

    /** A failed load shows the network-failed view; a tap on it loads page 1 again. */
    @Test
    public void failureShowsTheEmptyViewAndItsTapReloads() {
        // Stops the backend and points the host at port 1, where nothing listens, so the first
        // page fails.
        backend.server.stop();
        System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:1");
        HomeListFrag list = host(HomeListFrag.newInstance("Video", "video", 1));
        // With no data, the adapter holds a single item, its empty view.
        waitFor("failure", () -> list.adapter.getItemCount() == 1
                && list.adapter.getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW);
        android.widget.TextView text = row(list.recyclerView, 0).findViewById(R.id.tv_text);
        assertEquals(list.getString(R.string.empty_network_failed), text.getText().toString());
        // A new backend takes the stopped one's place in the rule's field before the tap, so the
        // reload has a server to answer.
        backend.server = LocalBackend.start(0);
        ((android.view.View) text.getParent()).performClick();
        waitFor("reload", () -> list.adapter.getData().size() == 12);
        // The video category's wallpapers carry type 3.
        assertEquals(3, list.adapter.getItem(0).type);
    }

    /** A later page that fails turns the footer into a retry; its tap asks for that page again. */
    @Test
    public void failedLaterPageIsAskedForAgainFromTheFooter() throws java.io.IOException {
        HomeListFrag list = host(HomeListFrag.newInstance("Trending", "trending", 1));
        waitFor("page 1", () -> list.adapter.getData().size() == 24);
        StartSupport.backendUnreachable();
        row(list.recyclerView, 24);
        waitFor("failure", () -> row(list.recyclerView, 24).findViewById(R.id.load_more_load_fail_view).getVisibility() == android.view.View.VISIBLE);
        // The failed page leaves the counter at 1, so the retry asks for page 2 again.
        assertEquals(1, list.page);
        // Points requests back at the running backend before the retry tap.
        System.setProperty(Hosts.PROPERTY, backend.server.baseUrl());
        row(list.recyclerView, 24).performClick();
        waitFor("page 2", () -> list.adapter.getData().size() == 48);
    }

    /** On the first tab the P2 native ad loads at once: ad rows take slot 12 and the end, over all 3 columns. */
    @Test
    public void nativeAdRowsGoInEvery13thSlot() {
        HomeListFrag list = host(HomeListFrag.newInstance("4K", "image", 0));
        waitFor("page 1", () -> list.adapter.getData().size() == 26);
        assertNotNull(list.adapter.nativeAd);
        int ads = 0;
        for (WallpaperDataBean item : list.adapter.getData()) if (item.isAd) ads++;
        assertEquals(2, ads);
        // 12 wallpapers, an ad at index 12, 12 more, then an ad at 25: every 13th slot.
        assertTrue(list.adapter.getItem(12).isAd);
        assertTrue(list.adapter.getItem(25).isAd);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanSizeLookup();
        // An ad row takes all 3 columns of the grid; a wallpaper takes 1.
        assertEquals(3, spans.getSpanSize(12));
        assertEquals(1, spans.getSpanSize(11));
        // The ad rows count toward a full page, so 26 entries get a footer.
        assertEquals("26 entries count as a full page", 27, list.adapter.getItemCount());
    }

    /** A tap opens the preview chosen by the item's type; an ad row opens nothing. */
    @Test
    public void tapOpensThePreviewOfTheItemsType() {
        HomeListFrag list = host(HomeListFrag.newInstance("Trending", "trending", 0));
        waitFor("page 1", () -> list.adapter.getData().size() == 26);
        // Row 12 is an ad; tapping it starts nothing, so no activity is waiting.
        row(list.recyclerView, 12).performClick();
        assertEquals(null, shadowOf(list.requireActivity()).getNextStartedActivity());
        for (int i = 0; i < 12; i++) {
            WallpaperDataBean item = list.adapter.getItem(i);
            // Only types 1 and 2 map to a preview here: 1 to the 4K preview, 2 to the 3D one.
            if (item.type != 1 && item.type != 2) continue;
            row(list.recyclerView, i).performClick();
            Intent intent = shadowOf(list.requireActivity()).getNextStartedActivity();
            assertEquals((item.type == 1 ? FourKPreViewActivity.class : ThreeDPreViewActivity.class).getName(),
                    intent.getComponent().getClassName());
            // The whole bean travels as the Serializable extra "wallpaper"; the id shows it is the
            // row tapped.
            assertEquals(item.id, ((WallpaperDataBean) intent.getSerializableExtra("wallpaper")).id);
        }
    }

    /** The preview's collect event swaps the row at its position when the id matches there. */
    @Test
    public void collectEventUpdatesTheRow() {
        HomeListFrag list = host(HomeListFrag.newInstance("Trending", "trending", 1));
        waitFor("page 1", () -> list.adapter.getData().size() == 24);
        // A round trip through Gson makes a separate object with the same id, so assertSame proves
        // the row was swapped for the event's bean rather than edited.
        WallpaperDataBean liked = MyApp.getGson().fromJson(MyApp.getGson().toJson(list.adapter.getItem(3)), WallpaperDataBean.class);
        liked.isLike = true;
        // The assertion right after post relies on the subscriber handling the event before post
        // returns.
        EventBus.getDefault().post(new WallpaperCollectEvent(liked, 3));
        assertSame(liked, list.adapter.getItem(3));
        WallpaperDataBean other = list.adapter.getItem(4);
        // Position 4 holds a different id, so the event is ignored and the row keeps its object.
        EventBus.getDefault().post(new WallpaperCollectEvent(liked, 4));
        assertSame(other, list.adapter.getItem(4));
    }

    /** Preview pictures come from the backend through Glide. */
    @Test
    public void previewPicturesLoadFromTheBackend() {
        HomeListFrag list = host(HomeListFrag.newInstance("3D", "3d", 1));
        waitFor("page 1", () -> list.adapter.getData().size() == 12);
        ImageView preview = row(list.recyclerView, 0).findViewById(R.id.item_iv_preview);
        // Waits until Glide has put a bitmap fetched from the backend into the preview; it must
        // still be usable, not recycled.
        waitFor("picture", () -> preview.getDrawable() instanceof BitmapDrawable);
        assertFalse(((BitmapDrawable) preview.getDrawable()).getBitmap().isRecycled());
    }
}
