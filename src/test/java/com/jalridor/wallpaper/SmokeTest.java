package com.jalridor.wallpaper;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        assertEquals("Wallpaper", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(0x7f090136, R.id.iv_detail_back);
    }
}
