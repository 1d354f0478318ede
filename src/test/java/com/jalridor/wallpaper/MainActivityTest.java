/*
 * Drives the main screen under Robolectric against the local backend, which the
 * StartSupport.Backend rule starts and stops around each test so every test begins from a clean
 * app state. setUp builds a fresh activity for each test. tap opens the drawer, clicks one row by
 * adapter position and returns the activity that row started. The drawer tests therefore rely on
 * the row order: 0 share, 1 feedback, 2 delete data, 3 rate, 4 policy, 5 terms. Drawer animations,
 * network replies and popups only show up after StartSupport.settle or waitFor steps the main
 * looper, and popupText finds the delete popup's message by walking every window root.
 */
package com.jalridor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.UserStoreBean;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jalridor.wallpaper.ui.activity.FeedbackActivity;
import com.jalridor.wallpaper.ui.activity.WebActivity;
import com.jalridor.wallpaper.ui.fragment.HomeFrag;
import com.jalridor.wallpaper.ui.fragment.HomeListFrag;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.NativeAdHelper;
import app.network.ApiClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Public because JUnit requires rule fields to be public; the delete test also reads
     * backend.server to inspect the stored users.
     */
    @Rule
    public final StartSupport.Backend backend = new StartSupport.Backend();
    private MainActivity main;

    @Before
    public void setUp() {
        // setup() runs create, start, resume and visible, so the drawer, pager and bound views
        // exist before any test clicks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Asserts that the drawer opens before the tap and is closed after it, so every drawer test
     * also checks that its row closes the drawer; it returns null if the row started nothing,
     * which tap(2) ignores.
     */
    private Intent tap(int item) {
        main.findViewById(R.id.iv_nav_menu).performClick();
        // The drawer only steps its animation when the window draws, so without settle
        // isDrawerOpen would still be false here.
        StartSupport.settle(main);
        assertTrue(main.dl_home.isDrawerOpen(Gravity.START));
        // Rows exist only once laid out, which the settle above provides; item is the adapter
        // position, not a view index.
        main.left_recycler.findViewHolderForAdapterPosition(item).itemView.performClick();
        StartSupport.settle(main);
        assertFalse("every tap closes the drawer", main.dl_home.isDrawerOpen(Gravity.START));
        return shadowOf(main).getNextStartedActivity();
    }

    /** The radio buttons move the pager; Home, let go two pages away, comes back with its list pages. */
    @Test
    public void radioButtonsSwitchThePages() {
        // One radio button per pager page, so the buttons and the pages cannot drift apart.
        assertEquals(main.mRadioButtonRg.getChildCount(), main.mVp.getAdapter().getCount());
        StartSupport.settle(main);
        // The pager adapter tags its fragments "android:switcher:<pager id>:<position>", so this
        // fetches the Home fragment at position 0 through the fragment manager.
        HomeFrag home = (HomeFrag) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_page + ":0");
        main.findViewById(R.id.rb_my).performClick();
        assertEquals(2, main.mVp.getCurrentItem());
        StartSupport.settle(main);
        // Position 2 is two pages away from 0, so Home's view is destroyed while the fragment
        // object is kept; home still refers to the same instance afterwards.
        assertNull(home.getView());
        main.findViewById(R.id.rb_home).performClick();
        assertEquals(0, main.mVp.getCurrentItem());
        StartSupport.settle(main);
        // After its view is recreated, home.mVp must be the new view's pager and not the destroyed
        // one.
        assertSame(home.mVp, home.getView().findViewById(R.id.view_page));
        HomeListFrag trending = (HomeListFrag) home.getChildFragmentManager().getFragments().get(0);
        // Waits up to 100 s of app time for the backend's data to reach the first child list.
        StartSupport.waitFor("trending", () -> trending.adapter.getData().size() > 0);
        // Filled data alone is not enough: the list must also be attached and have rows, which
        // fails if the adapter was filled on a detached view.
        assertTrue(trending.recyclerView.isAttachedToWindow());
        assertTrue(trending.recyclerView.getChildCount() > 0);
    }

    @Test
    public void menuOpensTheDrawerAndLoadsTheNativeAdOnce() {
        // The ad card stays hidden until the drawer first opens.
        assertEquals(View.GONE, main.card_view.getVisibility());
        main.findViewById(R.id.iv_nav_menu).performClick();
        StartSupport.settle(main);
        assertTrue(main.dl_home.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, main.card_view.getVisibility());
        assertEquals(View.VISIBLE, main.my_template.getVisibility());
        assertTrue("an ad is bound", ((TextView) main.my_template.getChildAt(0)).getText().toString().startsWith("Ad · "));
        assertEquals(main.getString(R.string.main_drawer_version) + "1.0.0.1", main.tv_version.getText().toString());

        // Kept so the assertion below can prove that reopening the drawer reuses the helper
        // instead of loading a second ad.
        NativeAdHelper first = main.adHelper;
        main.onBackPressed();
        StartSupport.settle(main);
        assertFalse("back closes the drawer", main.dl_home.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.iv_nav_menu).performClick();
        assertSame(first, main.adHelper);
    }

    @Test
    public void backWithTheDrawerClosedGoesHome() {
        // With the drawer closed, back starts a HOME intent rather than finishing, so the activity
        // stays alive.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        // The share row starts a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent chooser = tap(0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.jalridor.wallpaper"));
    }

    @Test
    public void feedbackItemOpensFeedback() {
        assertEquals(FeedbackActivity.class.getName(), tap(1).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        // Robolectric does not check by default whether an intent resolves, so the first tap
        // starts the store URI as is.
        assertEquals(Uri.parse("market://details?id=com.jalridor.wallpaper"), tap(3).getData());

        // With checkActivities on, starting an unresolvable intent throws; nothing handles the
        // store URI, so the row falls back to the web page, and the browser ResolveInfo lets that
        // web intent resolve and be recorded.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalridor.wallpaper"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), tap(3).getData());
    }

    @Test
    public void policyAndTermsOpenTheWebScreen() {
        // Policy and terms share the WebActivity path and differ only in title and url.
        Intent policy = tap(4);
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(main.getString(R.string.privacy_policy), policy.getStringExtra("title"));
        assertEquals("https://app.example/api/webview/privacypolicy", policy.getStringExtra("url"));
        assertEquals("https://app.example/api/webview/termsofservice", tap(5).getStringExtra("url"));
    }

    @Test
    public void deleteMyDataRemovesTheUserAndSaysSo() throws Exception {
        // Registers a user with the backend first, so there is a server record and a uid to
        // delete; the latch is needed because OkHttp calls back on its own thread.
        CountDownLatch registered = new CountDownLatch(1);
        ApiClient.postJson("https://service.example/api/user/storeUser", "{\"uuid\":\"device-to-delete\"}", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parses the reply and stores the user the same way the app does, so the delete
                // row reads this uid from MyApp.getUserStore.
                BaseSingleResponse<UserStoreBean> reply = MyApp.getGson().fromJson(response.body().string(),
                        new TypeToken<BaseSingleResponse<UserStoreBean>>() {}.getType());
                MyApp.setUserStore(reply.getData());
                registered.countDown();
            }
        });
        assertTrue(registered.await(10, TimeUnit.SECONDS));
        String uid = MyApp.getUserStore().uid;

        // The delete row shows a progress dialog, calls the backend, and then shows a message
        // popup.
        tap(2);
        // The boolean result is ignored; if no popup appears within 30 000 ms of app time, the
        // assertEquals below fails instead.
        StartSupport.waitFor(() -> popupText() != null, 30_000);
        assertEquals(main.getString(R.string.msg_delete_user_data), popupText());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The latest dialog is the progress dialog, and it must already be dismissed once the
        // popup shows.
        assertFalse("loading closed", ShadowDialog.getLatestDialog().isShowing());
        // No stored user may still carry the deleted uid.
        assertFalse(backend.server.users().values().stream().anyMatch(u -> u.get("uid").getAsString().equals(uid)));
    }

    @Test
    public void deleteWithTheBackendUnreachableSaysItFailed() throws Exception {
        // Points the hosts at a closed port before tapping; the Backend rule clears that setting
        // after the test.
        StartSupport.backendUnreachable();
        UserStoreBean user = new UserStoreBean();
        user.uid = "u-offline";
        // A stored uid lets the delete path get as far as sending its request.
        MyApp.setUserStore(user);
        tap(2);
        StartSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30_000);
        assertEquals(main.getString(R.string.down_load_failed), ShadowToast.getTextOfLatestToast());
        // On failure only a toast appears, never the message popup.
        assertEquals(null, popupText());
    }

    /** The text of the message popup over the screen, if one shows. */
    private static String popupText() {
        // Roots come in order, activity window first; a root that holds a tv_msg but is not shown
        // is skipped, so a dismissed popup still in the list does not count.
        for (View root : StartSupport.windowRoots()) {
            TextView msg = findMessage(root);
            if (msg != null && root.isShown()) return msg.getText().toString();
        }
        return null;
    }

    /** findViewById stops at a popup's own window root, which BasePopup nests in its root: walk by hand. */
    private static TextView findMessage(View view) {
        if (view.getId() == R.id.tv_msg) return (TextView) view;
        // Depth first, returning the first match; the instanceof test guards the cast, so leaf
        // views return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findMessage(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
