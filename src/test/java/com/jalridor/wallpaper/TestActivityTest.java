/*
 * Runs TestActivity's buttons end to end under native graphics, so sample pictures really decode.
 * For each of the four samples, the test taps the button and checks the started intent's screen
 * and wallpaper id. It then builds that preview from the same intent, waits for the picture, and
 * taps apply twice: once to download and once to apply. The 4K sample must end with a system
 * bitmap; the live samples must start the live-wallpaper chooser. The PreviewFixture.Screens rule
 * prepares the screens' state around the test.
 */
package com.jalridor.wallpaper;

import static org.junit.Assert.*;
import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.BasePreViewActivity;
import com.jalridor.wallpaper.ui.activity.ClockPreViewActivity;
import com.jalridor.wallpaper.ui.activity.FourKPreViewActivity;
import com.jalridor.wallpaper.ui.activity.PreviewFixture;
import com.jalridor.wallpaper.ui.activity.ThreeDPreViewActivity;
import com.jalridor.wallpaper.ui.activity.VideoPreViewActivity;
import com.jalridor.wallpaper.wallpapers.image4k.Wallpaper4KService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.util.Prefs;

/** The test screen's buttons: the four samples previewed, downloaded from the local backend and applied, the
 * wallpaper-set check and the chooser (clear reaches WallpaperManager.clearWallpaper, which Robolectric leaves
 * unrecorded). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestActivityTest {

    @Rule
    public final PreviewFixture.Screens fixture = new PreviewFixture.Screens();

    @Test
    public void buttonsOpenTheSamplesCheckAndChoose() throws Exception {
        // Granted before the screen starts, so the download and apply paths do not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.SET_WALLPAPER_COMPONENT");
        TestActivity a = Robolectric.setupActivity(TestActivity.class);
        // Parallel arrays: index i pairs a button, its preview screen and the sample id it must
        // carry.
        int[] buttons = {R.id.btn, R.id.btn1, R.id.btn7, R.id.btn6};
        Class<?>[] screens = {FourKPreViewActivity.class, VideoPreViewActivity.class, ThreeDPreViewActivity.class, ClockPreViewActivity.class};
        String[] ids = {"1007", "1009", "1035", "1010"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(ids[i], ((WallpaperDataBean) next.getSerializableExtra("wallpaper")).id);
            // Built from the captured intent, so the preview receives the wallpaper extra exactly
            // as the button sent it.
            ActivityController<? extends BasePreViewActivity> controller =
                    Robolectric.buildActivity(screens[i].asSubclass(BasePreViewActivity.class), next).setup();
            BasePreViewActivity preview = controller.get();
            waitFor(ids[i] + "'s picture", () -> PreviewFixture.pictureShown(preview.iv_preview));
            // The first apply tap downloads the package; preview.applied turns true once it is
            // ready.
            click(preview.ll_layout_apply_btn);
            if (i == 3) {
                // the three free downloads are spent: the fourth comes after the rewarded unlock
                click(PreviewFixture.popup().findViewById(R.id.btn_unlock));
            }
            waitFor(ids[i] + "'s package", () -> preview.applied);
            // A second tap on the same button now applies instead of downloading.
            click(preview.ll_layout_apply_btn);
            if (i == 0) {
                // For the 4K sample the apply popup offers targets; choosing the home screen
                // stores the id in prefs and sets the system bitmap.
                PreviewFixture.popup().findViewById(R.id.tv_apply_desktop).performClick();
                waitFor("the home screen", () -> "1007".equals(Prefs.get(preview, "wallpaper_image_home_applied_bitmap", "")));
                assertNotNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            } else {
                // The live samples store their id under wallpaper_preview_id and start the
                // live-wallpaper chooser.
                Intent chooser = shadowOf(preview).getNextStartedActivity();
                assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
                assertEquals(ids[i], Prefs.get(preview, "wallpaper_preview_id", ""));
            }
            // Each preview is destroyed before the next one starts, so popup() finds only the
            // current screen's popup.
            controller.pause().stop().destroy();
        }

        a.findViewById(R.id.btn4).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        WallpaperManager wm = WallpaperManager.getInstance(a);
        // Called reflectively because setWallpaperComponent is hidden; it makes this app's
        // Wallpaper4KService the current wallpaper, so btn3's check takes its positive branch.
        ReflectionHelpers.callInstanceMethod(wm, "setWallpaperComponent",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(a, Wallpaper4KService.class)));
        a.findViewById(R.id.btn3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The toast text the check shows when the current wallpaper belongs to this app.
        assertEquals("是本app设置的壁纸", ShadowToast.getTextOfLatestToast());
    }
}
