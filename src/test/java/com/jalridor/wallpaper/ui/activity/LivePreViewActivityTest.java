/*
 * Covers the three live wallpaper previews, 3D, video and clock, which share one flow. The flow
 * opens the preview for a catalogue item, waits for its picture, and taps apply once to download.
 * A second tap hands the matching wallpaper service to the system's live-wallpaper chooser.
 * downloaded() does the common first half and assertChooserFor the common check of the chooser
 * intent and the stored preview id. One test also covers a 3D item the database calls downloaded
 * although none of its files were unpacked.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.ui.activity.PreviewFixture.*;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.StartSupport.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.wallpapers.clock.WallpaperClockService;
import com.jalridor.wallpaper.wallpapers.dynamic3d.Wallpaper3DService;
import com.jalridor.wallpaper.wallpapers.video.WallpaperVideoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import app.util.Prefs;

/** 3D, video and clock: preview, download, the local live preview, and apply through the live-wallpaper chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePreViewActivityTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Returns only after applied is set, so callers can read unpacked file paths and the live
     * preview at once. The screen name is for the PNG taken while the CDN picture shows.
     */
    private static <T extends BasePreViewActivity> T downloaded(Class<T> cls, WallpaperDataBean bean, String screen) throws Exception {
        T a = open(cls, bean);
        waitFor(() -> pictureShown(a.iv_preview));
        screen(a, screen);
        click(a.ll_layout_apply_btn);
        waitFor(() -> a.applied);
        return a;
    }

    /**
     * Consumes the next started activity, so it must come right after the apply click. The intent
     * must carry the chooser action with this service's component, and the preview id in Prefs
     * must match the shown wallpaper.
     */
    private static void assertChooserFor(BasePreViewActivity a, Class<?> service) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(a, service), chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertEquals(a.wallpaper.id, Prefs.get(a, "wallpaper_preview_id", ""));
    }

    @Test
    public void threeDLayersPreviewInGlAndApplyThroughTheChooser() throws Exception {
        WallpaperDataBean bean = item(2, 0);
        ThreeDPreViewActivity a = downloaded(ThreeDPreViewActivity.class, bean, "preview_3d");
        assertEquals(View.VISIBLE, a.gl_sv_preview.getVisibility());
        // Index 2 is the third texture layer, which must be the l3.png unpacked into this
        // wallpaper's directory.
        assertTrue(a.wallpaperManager.renderer.texturePaths.get(2).equals(dir(bean) + "/l3.png"));
        click(a.ll_layout_apply_btn);
        assertChooserFor(a, Wallpaper3DService.class);
        // The stored applied path must contain res/l1.png, the first layer.
        assertTrue(((String) Prefs.get(a, "wallpaper_threed_path_applied", "")).contains("res/l1.png"));
    }

    @Test
    public void threeDWhoseFilesAreGoneSaysSoOnApplyInsteadOfCrashing() throws Exception {
        WallpaperDataBean bean = item(2, 0);
        // Stored as downloaded, but nothing was unpacked for it. So the preview builds no GL
        // manager, and the next assertion expects it null.
        bean.isDown = true;
        MyApp.getDatabase().getWallpaperDao().insert(bean);
        ThreeDPreViewActivity a = open(ThreeDPreViewActivity.class, bean);
        assertNull(a.wallpaperManager);
        click(a.ll_layout_apply_btn);
        assertEquals(a.getString(R.string.sorry_try_again), ShadowToast.getTextOfLatestToast());
        // A toast instead of any started activity: no chooser opens.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void videoNeedsOneRewardedUnlockThenAppliesThroughTheChooser() throws Exception {
        WallpaperDataBean bean = item(3, 0);
        bean.is_video = 1;
        VideoPreViewActivity a = downloaded(VideoPreViewActivity.class, bean, "preview_video");
        assertEquals(View.VISIBLE, a.sv_preview.getVisibility());
        assertEquals(dir(bean) + "/wallpaper.mp4", a.mediaPath);

        click(a.ll_layout_apply_btn);
        // On a video the first apply shows the unlock popup rather than the chooser. Only after
        // the unlock click, once isLock turns true, is the chooser expected.
        View dialog = popup();
        assertEquals(a.getString(R.string.preview_dialog_unlock_msg_2), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        click(dialog.findViewById(R.id.btn_unlock));
        waitFor(() -> a.wallpaper.isLock);
        assertChooserFor(a, WallpaperVideoService.class);
        assertEquals(a.mediaPath, Prefs.get(a, "wallpaper_media_path_applied", ""));
    }

    @Test
    public void clockPreviewsItsImagesAndAppliesThroughTheChooser() throws Exception {
        WallpaperDataBean bean = item(4, 0);
        ClockPreViewActivity a = downloaded(ClockPreViewActivity.class, bean, "preview_clock");
        assertEquals(View.VISIBLE, a.sv_preview.getVisibility());
        // The clock previewer must have decoded its background, and the second-hand image must
        // come from the unpacked directory.
        assertNotNull(a.clockPreviewer.clock.backgroundBitmap);
        assertEquals(dir(bean) + "/secImg.png", a.clockWallpaper.secImg);
        click(a.ll_layout_apply_btn);
        assertChooserFor(a, WallpaperClockService.class);
        // This key is read from the default shared preferences, not through Prefs, and its path
        // must contain res/bg.png.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("wallpaper_image_clock_applied", "").contains("res/bg.png"));
    }
}
