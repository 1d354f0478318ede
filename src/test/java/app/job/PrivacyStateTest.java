/*
 * Exercises SdkInfo's version, name and identity strings, JobParams' choice of name,
 * PrivacyStateStore's listeners, ready flags and queues, and DiagnosticLog's shared logger.
 * Listener calls are delivered through the TaskManager's worker. The tests that check them
 * therefore post a latch task and wait for it, which relies on the worker running posted tasks in
 * order.
 */
package app.job;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Log;

import com.kochava.tracker.privacy.internal.ConsentState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.log.ClassLogger;
import app.diagnostic.DiagnosticLog;
import app.sdk.core.identity.internal.BasicIdentity;
import app.sdk.core.task.manager.internal.TaskManager;

/** SdkInfo, JobParams, PrivacyStateStore and DiagnosticLog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyStateTest {
    /**
     * One task manager per test instance; the privacy states built here deliver listener calls on
     * it, so drain must use this same instance.
     */
    private final TaskManager tm = TaskManager.create();

    /** Waits until the task manager's worker has run what was posted before. */
    private void drain() throws InterruptedException {
        // Posted after the work under test, so its count-down means the earlier tasks have run,
        // given the worker runs tasks in posting order.
        CountDownLatch done = new CountDownLatch(1);
        tm.post(done::countDown);
        // Fails the test instead of hanging if the worker does not reach the latch within five
        // seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void sdkInfoAddsAppDetailsOnlyWhenComplete() {
        SdkInfo info = new SdkInfo();
        assertEquals("AndroidTracker 4.3.0", info.getVersion());
        assertEquals("2023-03-13T22:15:15.444Z", info.getSdkName());
        // With no app details set, the identity's name is the empty string, not null.
        assertEquals("", ((BasicIdentity) info.getIdentity()).name);
        info.appName = "Demo";
        // A name alone is not enough: the app details are added only once both name and version
        // are set.
        assertEquals("AndroidTracker 4.3.0", info.getVersion());
        info.appVersion = "1.2";
        info.appSuffix = "beta";
        assertEquals("AndroidTracker 4.3.0 (Demo 1.2)", info.getVersion());
        assertEquals("2023-03-13T22:15:15.444Z (beta)", info.getSdkName());
        BasicIdentity identity = (BasicIdentity) info.getIdentity();
        assertEquals("Demo", identity.name);
        assertEquals("beta", identity.suffix);
    }

    @Test
    public void jobParamsUseTheCustomNameOnlyWhenSetAndChosen() {
        PrivacyState privacy = PrivacyStateStore.create(tm, 10, 1000);
        JobParamsSource chosen = JobParams.create(1L, 0L, RuntimeEnvironment.getApplication(), "name", "custom", "def",
            tm, "guid", "sandbox", "app", true, "sig", privacy, null);
        JobParamsSource notChosen = JobParams.create(1L, 0L, RuntimeEnvironment.getApplication(), "name", "custom", "def",
            tm, "guid", "sandbox", "app", false, "sig", privacy, null);
        JobParamsSource noCustom = JobParams.create(1L, 0L, RuntimeEnvironment.getApplication(), null, null, "def",
            tm, "guid", "sandbox", "app", true, "sig", privacy, null);
        // getName returns the custom name only when one is given and the flag is true, otherwise
        // the plain name; for noCustom that is null, so there is no fallback to the third name
        // argument.
        assertEquals("custom", chosen.getName());
        assertEquals("name", notChosen.getName());
        assertNull(noCustom.getName());
        assertFalse(noCustom.hasCustomName());
    }

    @Test
    public void privacyStateTellsListenersOncePerChange() throws InterruptedException {
        PrivacyState state = PrivacyStateStore.create(tm, 10, 1000);
        List<Object> heard = new ArrayList<>();
        // Held in one variable so both registrations pass the same instance, letting the store see
        // the duplicate.
        AdListener adListener = heard::add;
        state.addAdListener(adListener);
        state.addAdListener(adListener);
        state.addConsentStateListener(heard::add);
        // Before any set, the ad flag is neither marked as present nor true.
        assertFalse(state.hasAdAllowed());
        assertFalse(state.isAdAllowed());
        // The first set is heard even though false equals the starting value, because hasAdAllowed
        // changes; the repeat is not heard.
        state.setAdAllowed(false);
        state.setAdAllowed(false);
        // The consent listener hears neither NOT_ANSWERED nor the repeated GRANTED, only the move
        // to GRANTED, as the expected list shows.
        state.setConsentState(ConsentState.NOT_ANSWERED);
        state.setConsentState(ConsentState.GRANTED);
        state.setConsentState(ConsentState.GRANTED);
        // Listener calls arrive on the worker, so the list is read only after it drains.
        drain();
        assertTrue(state.hasAdAllowed());
        assertEquals(ConsentState.GRANTED, state.getConsentState());
        // the ad listener was added twice but is registered once
        assertEquals(List.of(false, ConsentState.GRANTED), heard);
    }

    @Test
    public void readyLatchAndFlagAreSeparateAndQueuesDistinct() {
        PrivacyState state = PrivacyStateStore.create(tm, 10, 1000);
        assertFalse(state.isReady());
        // Calling markReady twice is allowed; it sets isReady only, and isReady2 stays false until
        // setReady(true).
        state.markReady();
        state.markReady();
        assertTrue(state.isReady());
        assertFalse(state.isReady2());
        state.setReady(true);
        assertTrue(state.isReady2());
        // The three queue getters each return a distinct object.
        assertNotSame(state.getConsentQueue(), state.getStorageQueue());
        assertNotSame(state.getStorageQueue(), state.getDataQueue());
        assertNotSame(state.getConsentQueue(), state.getDataQueue());
    }

    @Test
    public void diagnosticLogIsSharedAndPrefixesMessages() {
        // Clears log items captured earlier so index 0 is this test's first message.
        ShadowLog.clear();
        assertSame(DiagnosticLog.getLogger(), DiagnosticLog.getLogger());
        // The first argument becomes the Android log tag and the second the message prefix, as the
        // assertions below show.
        ClassLogger log = DiagnosticLog.getLogger().buildClassLogger("Tracker", "Test");
        DiagnosticLog.logInfo(log, "hello");
        DiagnosticLog.logDebug(log, "there");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Tracker");
        // Only the first item's level is checked; the level logDebug uses is not asserted.
        assertEquals(Log.INFO, items.get(0).type);
        // Each message gets the class-name prefix and a fixed diagnostic label before the text.
        assertEquals("Test: Kochava Diagnostic - hello", items.get(0).msg);
        assertEquals("Test: Kochava Diagnostic - there", items.get(1).msg);
    }
}
