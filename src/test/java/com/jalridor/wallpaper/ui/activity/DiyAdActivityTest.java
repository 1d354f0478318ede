/*
 * Robolectric tests for DiyAdActivity, which shows MyApp.mainImageAd full screen. With no ad the
 * screen finishes during setup. With an ad, its image loads from a local JPEG file URI, and a tap
 * starts an ACTION_VIEW intent for clickUrl with the {gaid} and {lang} placeholders replaced. The
 * static ad is cleared after each test so it does not leak into the next one.
 */
package com.jalridor.wallpaper.ui.activity;

import static com.jalridor.wallpaper.StartSupport.screen;
import static com.jalridor.wallpaper.StartSupport.waitFor;
import static com.jalridor.wallpaper.ui.activity.DiyTestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.MainImageAdBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** House ad: MyApp.mainImageAd full screen, its click URL opened with the ad id filled in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiyAdActivityTest {

    @After
    public void tearDown() {
        MyApp.mainImageAd = null;
    }

    @Test
    public void houseAdClosesWhenThereIsNone() {
        DiyAdActivity ad = Robolectric.buildActivity(DiyAdActivity.class).setup().get();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void houseAdOpensItsClickUrlWithTheAdIdFilledIn() throws Exception {
        MainImageAdBean bean = new MainImageAdBean();
        Application app = RuntimeEnvironment.getApplication();
        // A file URI to a 90x160 JPEG lets the image load without a network.
        bean.img3Cdn = Uri.fromFile(writeJpeg(new File(app.getCacheDir(), "ad.jpg"), 90, 160, 0xFFC04080)).toString();
        bean.clickUrl = "https://app.example/go?gaid={gaid}&lang={lang}";
        MyApp.mainImageAd = bean;
        MyApp.gaid = "g-123";
        // ANDROID_ID is given a fixed value so that the ad runs with a known device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a-1");
        DiyAdActivity ad = Robolectric.buildActivity(DiyAdActivity.class).setup().get();
        waitFor(() -> ad.iv_ad_img.getDrawable() != null);
        screen(ad, "diy_house_ad");
        StartSupport.click(ad.findViewById(R.id.iv_ad_img));
        Intent view = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the gaid part is fixed by the test. For lang the test checks just that the
        // placeholder was replaced, not which value went in.
        assertTrue(view.getDataString(), view.getDataString().startsWith("https://app.example/go?gaid=g-123&lang="));
        assertFalse(view.getDataString().contains("{lang}"));
    }
}
