/*
 * Checks the guide pager. Its radio buttons and pages stay in step both ways, dragging on from the
 * second page records the guide as seen and opens MainActivity exactly once, and back does
 * nothing. Each test builds a fresh, resumed guide and resets the start state through
 * StartSupport.
 */
package com.jalridor.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.jalridor.wallpaper.MainActivity;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private GuideActivity guide;

    @Before
    public void setUp() {
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        StartSupport.reset(guide);
    }

    @Test
    public void radioButtonsFollowAndPickThePage() {
        // Pages are zero-based, so the third button selects item 2.
        guide.findViewById(R.id.rb_guide_3).performClick();
        assertEquals(2, guide.mVp.getCurrentItem());
        guide.mVp.setCurrentItem(1);
        // Lets the pager's page-change callback run before the checked state is read.
        StartSupport.run(500);
        assertTrue(((RadioButton) guide.findViewById(R.id.rb_guide_2)).isChecked());
    }

    @Test
    public void draggingOnFromTheSecondPageOpensMainOnce() {
        guide.mVp.setCurrentItem(1, false);
        guide.mVp.beginFakeDrag();
        // Five drags of -20 pixels keep pushing past the page. The final null check below proves
        // these repeated drag events start MainActivity only once.
        for (int i = 0; i < 5; i++) guide.mVp.fakeDragBy(-20);

        assertTrue((boolean) Prefs.get(guide, "guide", false));
        assertTrue(guide.isFinishing());
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void backIsIgnored() {
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
    }
}
