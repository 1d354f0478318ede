/*
 * Robolectric tests open WallpaperListActivity with the extras it reads and let it fetch from the
 * local backend held by the StartSupport.Backend rule, polling the adapter until replies land.
 * Scrolling to the footer row with row() is what asks for the next page. Each test checks how many
 * wallpaper rows and ad rows arrive. The failure test changes the activity's presenter and host
 * property to force a failed reply and a reply with a code other than 1. It then puts both back,
 * so the footer's retry reaches the real backend.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.ui.BrowseTestSupport.row;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BasePagingResponse;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.network.Hosts;
import app.wallpaper.presenter.WallpaperPresenter;


@RunWith(RobolectricTestRunner.class)
public class WallpaperListActivityTest {
    /**
     * Gives each test its own backend; its server's baseUrl is what the failure test restores as
     * the host once it is done breaking requests.
     */
    @Rule
    public final StartSupport.Backend backend = new StartSupport.Backend();

    /**
     * typeNumber is an Integer, so putExtra binds to the Serializable overload and a null stays
     * null instead of being unboxed. setup() creates, starts and resumes the activity before it is
     * returned.
     */
    private WallpaperListActivity open(String title, Integer typeNumber, int type, String classification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("type_number", typeNumber);
        intent.putExtra("classification", classification);
        return Robolectric.buildActivity(WallpaperListActivity.class, intent).setup().get();
    }

    /** A category list shows that classification's wallpapers (5, then an ad row); back closes it. */
    @Test
    public void categoryListShowsItsClassification() {
        WallpaperListActivity list = open("Abstract", null, 1, "Abstract");
        assertEquals("Abstract", list.title_name.getText().toString());
        // The wait ends once the reply is rendered; getData counts the ad row as an entry, so the
        // 5 wallpapers give 6.
        waitFor("list", () -> list.adapter.getData().size() == 6);
        for (int i = 0; i < 5; i++) assertEquals("Abstract", list.adapter.getItem(i).category);
        assertTrue(list.adapter.getItem(5).isAd);
        assertEquals("a short page has no footer", 6, list.adapter.getItemCount());
        click(list.findViewById(R.id.rl_back));
        assertTrue(list.isFinishing());
    }

    /** The 4K entry's list pages by type number: 24 and two ad rows, then the short rest. */
    @Test
    public void typeListPagesOn() {
        WallpaperListActivity list = open("4K", 1, 2, "image");
        // 26 entries are 24 wallpapers plus 2 ad rows; getItemCount of 27 adds the load-more
        // footer, which appears only after a full page.
        waitFor("page 1", () -> list.adapter.getData().size() == 26);
        assertEquals(27, list.adapter.getItemCount());
        // Row 26 is the footer, and bringing it into view triggers the request for page 2.
        row(list.recyclerView, 26);
        // 33 minus 26 leaves 7 new entries, a short page, so the item count equals the data size
        // and no footer follows.
        waitFor("page 2", () -> list.adapter.getData().size() == 33);
        // Every wallpaper carries type 1, the type_number given in the intent.
        for (WallpaperDataBean item : list.adapter.getData()) assertTrue(item.isAd || item.type == 1);
        assertEquals(33, list.adapter.getItemCount());
    }

    /** A later page that fails, or comes back with another code than 1, turns the footer into a retry; its tap asks again. */
    @Test
    public void failedLaterPageIsAskedForAgainFromTheFooter() throws IOException {
        WallpaperListActivity list = open("4K", 1, 2, "image");
        waitFor("page 1", () -> list.adapter.getData().size() == 26);
        // Makes the next request fail; the backend rule is still running, so only the host is
        // broken.
        StartSupport.backendUnreachable();
        row(list.recyclerView, 26);
        waitFor("failure", () -> row(list.recyclerView, 26).findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE);
        // A failed page leaves page at 1, so the footer's retry asks for page 2 again rather than
        // skipping it.
        assertEquals(1, list.page);
        // Kept so the real presenter can be put back after the code-0 check.
        WallpaperPresenter presenter = list.mPresenter;
        // Answers any load at once, with no network, by handing a code 0 reply to showWallpapers
        // for the page that was asked for.
        list.mPresenter = new WallpaperPresenter() {
            @Override
            public void loadWallpapers(String classification, Integer typeNumber, int type, int page, int pageSize) {
                list.showWallpapers(MyApp.getGson().fromJson("{\"code\":0}", BasePagingResponse.class), 2, "", page);
            }
        };
        row(list.recyclerView, 26).performClick();
        // Lets the main looper settle; page still being 1 shows that a reply whose code isn't 1 is
        // treated like a failure.
        StartSupport.run(500);
        assertEquals(1, list.page);
        list.mPresenter = presenter;
        // Points requests back at the running backend, so the second tap on the retry footer
        // succeeds.
        System.setProperty(Hosts.PROPERTY, backend.server.baseUrl());
        row(list.recyclerView, 26).performClick();
        waitFor("page 2", () -> list.adapter.getData().size() == 33);
    }
}
