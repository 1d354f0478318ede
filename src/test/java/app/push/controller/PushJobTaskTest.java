package app.push.controller;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.job.TrackerHarness;
import app.profile.UpdateStore;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.init.response.InitResponse;

/** PushJobTask's rules, with the token queue sending to the local tracker stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushJobTaskTest {
    /**
     * An init answer that turns push on for the app.
     */
    private static final String PUSH_ON = "{\"push_notifications\":{\"enabled\":true}}";
    @Rule
    public final TrackerHarness h = new TrackerHarness(RuntimeEnvironment.getApplication());
    private UpdateStore store;

    private void push(String token, Boolean enabled) throws InterruptedException {
        // The size is taken before the start so only this job's completion ends the wait.
        int before = h.completed.size();
        // A null enabled passes a token with no on/off change; true and false switch push for the
        // device.
        PushJobTask.create(h, h.profile, h.params(null, false), h, h, token, enabled).start();
        TrackerHarness.waitFor(() -> h.completed.size() > before);
    }

    /** Waits for the requests the stand-in should have received; a wrongly queued one comes first. */
    private void received(String... requests) throws InterruptedException {
        // Waits for at least as many requests as expected, then compares the whole list, so an
        // extra request arriving first shows up as a mismatch.
        TrackerHarness.waitFor(() -> h.endpoints.pushRequests.size() >= requests.length);
        assertEquals(List.of(requests), h.endpoints.pushRequests);
    }

    @Test
    public void newTokenIsStoredAndRegisteredThenRemovedWhenDisabledAndWaitsWhileDisabled() throws Exception {
        h.loadProfile(PUSH_ON);
        store = h.profile.getUpdateStore();
        push("tok-1", null);
        String device = h.getDeviceId();
        assertEquals("tok-1", store.getPushToken());
        assertEquals("tok-1", h.pushToken);
        received("add " + device + " tok-1");
        assertEquals(Map.of(device, "tok-1"), h.endpoints.pushTokens);
        assertFalse(store.isAppPushDisabled());

        // The same token with push on adds no request; only the switch off produces a remove.
        push("tok-1", true);
        push("tok-1", false);
        assertFalse(store.isPushEnabled());
        received("add " + device + " tok-1", "remove " + device);
        assertTrue(h.endpoints.pushTokens.isEmpty());

        // A new token while the device stays disabled waits until push is on again.
        push("tok-2", null);
        push("tok-2", true);
        received("add " + device + " tok-1", "remove " + device, "add " + device + " tok-2");
    }

    @Test
    public void tokenIsKeptUntilPushIsOnForTheApp() throws Exception {
        h.loadProfile("{}");
        store = h.profile.getUpdateStore();
        store.setPushTimeMillis(5);
        push("tok-2", null);
        assertEquals("tok-2", store.getPushToken());
        // With no push setting in the init answer, push stays off for the app, so the token is
        // only kept.
        assertTrue(store.isAppPushDisabled());
        // Only the payload store's config changes, and that is enough for the next job to see push
        // on.
        h.profile.getPayloadStore().setConfigResponse(InitResponse.fromJson(JsonObject.fromString(PUSH_ON)));
        push("tok-3", null);
        // Only tok-3 is sent; tok-2 was replaced while push was off.
        received("add " + h.getDeviceId() + " tok-3");
    }

    @Test
    public void disabledDeviceWithNothingSentSendsNothing() throws Exception {
        h.loadProfile(PUSH_ON);
        store = h.profile.getUpdateStore();
        // Device push is off before any token, so there is no registration to remove.
        store.setPushEnabled(false);
        push("tok-3", null);
        assertEquals("tok-3", store.getPushToken());
        assertTrue(store.isAppPushDisabled());
        // Switching on sends the stored token once.
        push("tok-3", true);
        received("add " + h.getDeviceId() + " tok-3");
    }
}
