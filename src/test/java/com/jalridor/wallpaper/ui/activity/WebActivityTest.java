/*
 * Checks that WebActivity.start builds an intent that the web screen shows as its title and that
 * loads the given URL's path against the host in Hosts.PROPERTY. The intent is taken from a bare
 * activity's shadow and replayed into a new WebActivity.
 */
package com.jalridor.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalridor.wallpaper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.Hosts;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @After
    public void clearHost() {
        // The property is process-wide, so clearing it keeps the override from reaching later
        // tests.
        System.clearProperty(Hosts.PROPERTY);
    }

    @Test
    public void showsTheTitleAndLoadsThePageFromTheServerSetting() {
        System.setProperty(Hosts.PROPERTY, "http://127.0.0.1:8123");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(main, "Terms of service", "https://app.example/api/webview/termsofservice");
        Intent intent = shadowOf(main).getNextStartedActivity();

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Terms of service", web.tvTitle.getText().toString());
        // Only the path is kept from the URL passed in; scheme, host and port come from the
        // property.
        assertEquals("http://127.0.0.1:8123/api/webview/termsofservice", shadowOf(web.wvContent).getLastLoadedUrl());
        web.findViewById(R.id.rl_back).performClick();
        assertTrue(web.isFinishing());
    }
}
