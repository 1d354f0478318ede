/*
 * Robolectric tests for FeedbackActivity against the test backend from StartSupport. A user with a
 * known uid is stored before the screen opens. Sending text and an email must post one feedback
 * JSON, then show the thanks toast and finish the screen. Empty text sends nothing and keeps the
 * screen open, and the back button closes it.
 */
package com.jalridor.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.StartSupport;
import com.jalridor.wallpaper.app.MyApp;
import com.jalridor.wallpaper.bean.UserStoreBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Stands in for the server; server.feedback() lists the JSON bodies the activity posted.
     */
    @Rule
    public final StartSupport.Backend backend = new StartSupport.Backend();
    private FeedbackActivity feedback;

    @Before
    public void setUp() {
        // The sent feedback's "uid" field is taken from this stored user.
        UserStoreBean user = new UserStoreBean();
        user.uid = "u-feedback";
        MyApp.setUserStore(user);
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void sendsTextEmailAndUserThenThanksAndCloses() {
        feedback.edit_text.setText("Lovely wallpapers");
        feedback.edit_email.setText("user@mail.example");
        feedback.rl_right.performClick();
        // Sending is asynchronous, so the test waits for the screen to finish, with a 30_000
        // bound.
        assertTrue(StartSupport.waitFor(feedback::isFinishing, 30_000));

        JsonObject sent = backend.server.feedback().get(0);
        assertEquals("u-feedback", sent.get("uid").getAsString());
        assertEquals("Lovely wallpapers", sent.get("content").getAsString());
        assertEquals("user@mail.example", sent.get("email").getAsString());
        // No images were attached, so img_documents is sent as an empty string.
        assertEquals("", sent.get("img_documents").getAsString());
        // The thanks toast is only checked after StartSupport.run(100).
        StartSupport.run(100);
        assertEquals(feedback.getString(R.string.feedback_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsNotSent() {
        feedback.edit_email.setText("user@mail.example");
        feedback.rl_right.performClick();
        StartSupport.run(2000);
        assertTrue(backend.server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void backCloses() {
        feedback.findViewById(R.id.rl_back).performClick();
        assertTrue(feedback.isFinishing());
    }
}
