package com.jalridor.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.jalridor.wallpaper.bean.WallpaperDataBean;
import com.jalridor.wallpaper.ui.activity.ClockPreViewActivity;
import com.jalridor.wallpaper.ui.activity.FourKPreViewActivity;
import com.jalridor.wallpaper.ui.activity.ThreeDPreViewActivity;
import com.jalridor.wallpaper.ui.activity.VideoPreViewActivity;
import com.jalridor.wallpaper.wallpapers.image4k.Wallpaper4KService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The test screen's buttons: the four sample previews, the wallpaper-set check and the chooser
 * (clear reaches WallpaperManager.clearWallpaper, which Robolectric leaves unrecorded). */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        StartSupport.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void buttonsOpenTheSamplesCheckAndChoose() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.SET_WALLPAPER_COMPONENT");
        TestActivity a = Robolectric.setupActivity(TestActivity.class);
        int[] buttons = {R.id.btn, R.id.btn1, R.id.btn7, R.id.btn6};
        Class<?>[] screens = {FourKPreViewActivity.class, VideoPreViewActivity.class, ThreeDPreViewActivity.class, ClockPreViewActivity.class};
        String[] ids = {"1007", "1009", "1035", "1010"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(ids[i], ((WallpaperDataBean) next.getSerializableExtra("wallpaper")).id);
        }

        a.findViewById(R.id.btn4).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        WallpaperManager wm = WallpaperManager.getInstance(a);
        ReflectionHelpers.callInstanceMethod(wm, "setWallpaperComponent",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(a, Wallpaper4KService.class)));
        a.findViewById(R.id.btn3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("是本app设置的壁纸", ShadowToast.getTextOfLatestToast());
    }
}
