/*
 * Checks that a reloaded profile keeps what the first load stored, from device id and counters to
 * a queued payload. It also checks that an opted-out profile is not carried over, and that getters
 * throw while the load is held up but work once it finishes. Every profile is built with the
 * harness's context and task manager and a fixed launch time of 1000 ms.
 */
package app.profile;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;

import com.kochava.core.profile.internal.ProfileLoadException;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.tracker.payload.internal.PayloadType;
import com.kochava.tracker.privacy.internal.ConsentState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import app.job.TrackerHarness;
import app.sdk.core.task.manager.internal.TaskManager;
import sdk.mobile.tracker.payload.internal.Payload;

/** ProfileLoader: its stores and queues, kept across a reload, and the wait for the load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileLoaderTest {
    /**
     * Its backend is started only where a test needs it; tearDown stops it either way.
     */
    private final TrackerHarness h = new TrackerHarness(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        h.stopServer();
    }

    private ProfileAccess load() {
        return ProfileLoader.create(h.context, h.taskManager, 1000L);
    }

    @Test
    public void storesAndQueuesAreKeptAcrossAReload() throws Exception {
        ProfileAccess first = load();
        String deviceId = first.getProfile().getDeviceId();
        // Generated device ids start with KA; the second load must return the same one.
        assertTrue(deviceId.startsWith("KA"));
        assertEquals(1, first.getProfile().getStartCount());
        assertTrue(first.getSessionStore().isFirstLaunch());
        // The install time on first launch is the launch time passed to create.
        assertEquals(1000L, first.getSessionStore().getInstallTime());
        first.getUpdateStore().setPushToken("tok");
        first.getConsentStore().setConsent(ConsentState.GRANTED);
        first.getTimingStore().setFirstStart(7);
        first.getPayloadStore().setCount(3);
        // Starts the server only to learn a free port and then stops it, so the click below is
        // queued while nothing listens there.
        int port = Uri.parse(h.startServer().backend.baseUrl()).getPort();
        Uri click = Uri.parse(PayloadType.Click.getUrl() + "?n=1");
        h.stopServer();
        // The reloaded profile's queue must send this click once the server is back on the same
        // port.
        first.getClicksQueue().add(Payload.buildGet(PayloadType.Click, 1, 1, 2, click));
        Thread.sleep(300); // its send fails while the server is down; the reloaded queue sends it

        // The same port again, so the queued click's target answers this time.
        h.startServer(port);
        ProfileAccess second = load();
        assertEquals(deviceId, second.getProfile().getDeviceId());
        // The start count goes up by one per load.
        assertEquals(2, second.getProfile().getStartCount());
        assertFalse(second.getSessionStore().isFirstLaunch());
        assertEquals("tok", second.getUpdateStore().getPushToken());
        assertEquals(ConsentState.GRANTED, second.getConsentStore().getConsent());
        assertEquals(7, second.getTimingStore().getFirstStart());
        // The count of 3 set before the reload reads back as sequence 3.
        assertEquals(3, second.getPayloadStore().getSequence());
        // Each load builds its own queues, yet the click still arrives below, so a queued payload
        // outlives the first load.
        assertNotSame(first.getEventsQueue(), second.getEventsQueue());
        TrackerHarness.waitFor(() -> h.endpoints.clicks.size() == 1);
        assertEquals("n=1", h.endpoints.clicks.get(0));
    }

    @Test
    public void optedOutProfileIsNotMigrated() {
        ProfileAccess first = load();
        first.getUpdateStore().setOptedOut(true);
        // After the reload, tracking must stay off and this zero install time must remain.
        first.getSessionStore().setInstallTime(0);
        ProfileAccess second = load();
        assertFalse(second.getProfile().isTracking());
        assertEquals(0, second.getSessionStore().getInstallTime());
    }

    @Test
    public void gettersFailWhenTheLoadDoesNotFinishInTime() throws Exception {
        TaskManager busy = TaskManager.create();
        CountDownLatch release = new CountDownLatch(1);
        // Four tasks block on the latch in the IO queue; the test relies on them keeping the
        // profile load from finishing.
        for (int i = 0; i < 4; i++) {
            busy.schedule(TaskQueue.IO, () -> {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }, 0);
        }
        ProfileAccess profile = ProfileLoader.create(h.context, busy, 1000L);
        try {
            // The getter waits a bounded time for the load and throws ProfileLoadException when it
            // has not finished.
            profile.getProfile();
            fail();
        } catch (ProfileLoadException expected) {
        } finally {
            // Released in finally so the blocked tasks end even when the assertion fails.
            release.countDown();
        }
        // Once released, the load completes and the same getter returns a profile.
        assertNotNull(profile.getProfile());
    }
}
