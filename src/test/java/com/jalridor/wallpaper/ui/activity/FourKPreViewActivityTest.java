package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.ui.activity.PreviewFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.View;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.WallpaperDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import app.util.Prefs;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FourKPreViewActivityTest {

    @Before
    public void setUp() {
        freshPrefs();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void downloadsThenAppliesToBothScreens() throws Exception {
        startServer();
        WallpaperDataBean bean = item(1, 0);
        FourKPreViewActivity a = open(FourKPreViewActivity.class, bean);
        assertEquals(a.getString(R.string.preview_bottom_download), a.tv_apply.getText().toString());
        waitFor(() -> pictureShown(a.iv_preview));
        screen(a, "preview_4k");

        Object cdnPicture = a.iv_preview.getDrawable();
        a.ll_layout_apply_btn.performClick();
        waitFor(() -> a.applied);
        assertTrue(MyApp.getDatabase().getWallpaperDao().findById(bean.id).get(0).isDown);
        assertEquals(View.VISIBLE, a.ll_layout_delete_btn.getVisibility());
        assertTrue(a.originalPath.startsWith(dir(bean) + "/"));
        waitFor(() -> pictureShown(a.iv_preview) && a.iv_preview.getDrawable() != cdnPicture);
        screen(a, "preview_4k_downloaded");

        a.ll_layout_apply_btn.performClick();
        popup().findViewById(R.id.tv_apply_all).performClick();
        waitFor(() -> bean.id.equals(Prefs.get(a, "wallpaper_image_home_applied_bitmap", "")));
        assertEquals(bean.id, Prefs.get(a, "wallpaper_image_clock_applied_bitmap", ""));
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(a.getString(R.string.wallpaper_has_been_changed), ShadowToast.getTextOfLatestToast());
    }
}
