/*
 * Drives one 4K preview, built from the catalogue's first type 1 wallpaper, through both taps of
 * its bottom button. The first tap downloads the picture: the database then marks it downloaded,
 * the delete button appears, and the picture reloads from local storage. The second tap opens the
 * apply popup and chooses both screens. The Screens rule gives the test fresh Prefs and the local
 * backend, and closes the screen afterwards.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.ui.activity.PreviewFixture.*;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static com.jalridor.wallpaper.StartSupport.click;
import static com.jalridor.wallpaper.StartSupport.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.View;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;

/** 4K: the CDN picture, download into the Apply state, then set as home and lock screen image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FourKPreViewActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void downloadsThenAppliesToBothScreens() throws Exception {
        WallpaperDataBean bean = item(1, 0);
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean);
        assertEquals(a.getString(R.string.preview_bottom_download), a.tv_apply.getText().toString());
        waitFor(() -> pictureShown(a.iv_preview));
        screen(a, "preview_4k");

        // Kept so the later wait can tell the locally loaded picture from the one fetched from the
        // CDN. While the drawable is still this same object, the view has not reloaded.
        Object cdnPicture = a.iv_preview.getDrawable();
        click(a.ll_layout_apply_btn);
        // applied marks the end of the download step; checking the database or the path before it
        // would race the download.
        waitFor(() -> a.applied);
        assertTrue(MyApp.getDatabase().getWallpaperDao().findById(bean.id).get(0).isDown);
        assertEquals(View.VISIBLE, a.ll_layout_delete_btn.getVisibility());
        // The trailing slash makes the check require a file inside the wallpaper's unpack
        // directory, not a sibling whose name merely starts the same.
        assertTrue(a.originalPath.startsWith(dir(bean) + "/"));
        waitFor(() -> pictureShown(a.iv_preview) && a.iv_preview.getDrawable() != cdnPicture);
        screen(a, "preview_4k_downloaded");

        click(a.ll_layout_apply_btn);
        // tv_apply_all sets both home and lock screen. The home key in Prefs is written only once
        // that work finishes, so the test polls it before checking the lock key, the shadow
        // WallpaperManager's lock bitmap and the toast.
        popup().findViewById(R.id.tv_apply_all).performClick();
        waitFor(() -> bean.id.equals(Prefs.get(a, "wallpaper_image_home_applied_bitmap", "")));
        assertEquals(bean.id, Prefs.get(a, "wallpaper_image_clock_applied_bitmap", ""));
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(a.getString(R.string.wallpaper_has_been_changed), ShadowToast.getTextOfLatestToast());
    }
}
