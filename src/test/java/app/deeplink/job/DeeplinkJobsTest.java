/*
 * Runs the standard and deferred deeplink jobs through TrackerHarness. As the JUnit rule h, the
 * harness fills the jobs' collaborator arguments and records clicks, completions, results and kept
 * instant-app deeplinks. Each test loads a profile from an init JSON, runs a job to its
 * DeeplinkResult, and checks the destination and the side effects. The standard job looks up a
 * smartlink and falls back to the path it was given. The deferred job chooses between a prefetched
 * deeplink, the attribution answer and an empty destination, and it waits for init before it runs.
 */
package app.deeplink.job;

import static org.junit.Assert.*;

import android.app.Application;

import com.kochava.tracker.payload.internal.PayloadType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

import app.job.TrackerHarness;
import app.profile.ProfileLoader;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.attribution.AttributionResponse;
import sdk.mobile.tracker.attribution.internal.AttributionService;
import sdk.mobile.tracker.attribution.internal.AttributionState;
import sdk.mobile.tracker.deeplink.DeeplinkResult;
import sdk.mobile.tracker.init.response.InitResponse;

/** StandardDeeplinkJob and DeferredDeeplinkJob against the local tracker stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkJobsTest {
    /**
     * Init JSON with deeplink timeouts of 100 ms minimum and 5000 ms maximum, used as the working
     * setup.
     */
    private static final String FAST = "{\"deeplinks\":{\"timeout_minimum_ms\":100,\"timeout_maximum_ms\":5000}}";
    @Rule
    public final TrackerHarness h = new TrackerHarness(RuntimeEnvironment.getApplication());

    private String standard(String path, boolean customName) throws InterruptedException {
        // customName passes the name instant to params; 3000 sits where the deferred helper passes
        // its timeout.
        return h.run(StandardDeeplinkJob.create(h, h.profile, h.params(customName ? "instant" : null, true), h, path, 3000, h))
            .getDestination();
    }

    @Test
    public void standardJobGivesTheSmartlinkDestinationAndSendsTheClick() throws Exception {
        h.loadProfile(FAST);
        assertEquals("jalridor://wallpaper/category/summer", standard("promo/summer", false));
        // The click and the completion are recorded after the destination is returned, so the test
        // waits for both.
        TrackerHarness.waitFor(() -> h.endpoints.clicks.size() == 1 && h.completed.size() == 1);
        String deviceId = h.profile.getProfile().getDeviceId();
        // The click carries the profile's device id, its id type and the original path as a query
        // string.
        assertEquals("device_id=" + deviceId + "&type=kochava_device_id&path=promo/summer", h.endpoints.clicks.get(0));
        assertEquals(List.of(true), h.completed);
        // Without a custom name, no instant-app deeplink is kept.
        assertTrue(h.instantAppDeeplinks.isEmpty());
    }

    @Test
    public void customNameKeepsTheInstantAppDeeplinkAndUsesItsClick() throws Exception {
        h.loadProfile(FAST);
        assertEquals("jalridor://wallpaper/preview/101", standard("share/4k/101", true));
        TrackerHarness.waitFor(() -> h.endpoints.clicks.size() == 1);
        // The click for a custom-named link ends with instant=1.
        assertTrue(h.endpoints.clicks.get(0).endsWith("&instant=1"));
        InstallAttribution kept = (InstallAttribution) h.instantAppDeeplinks.get(0);
        // The kept entry records the custom name as appId and the path as url.
        assertEquals("instant", kept.appId);
        assertEquals("share/4k/101", kept.url);
    }

    @Test
    public void standardJobGivesThePathBackWhenItCannotAsk() throws Exception {
        // With the SDK disabled by init, the job returns its input path.
        h.loadProfile("{\"general\":{\"sdk_disabled\":true}}");
        assertEquals("promo/summer", standard("promo/summer", false));
        h.loadProfile(FAST);
        // The job falls back to the path in the same way when the Smartlink payload type is
        // disabled.
        h.enabledTypes.remove(PayloadType.Smartlink);
        assertEquals("promo/summer", standard("promo/summer", false));
        h.enabledTypes.add(PayloadType.Smartlink);
        // A path with no match also comes back unchanged.
        assertEquals("unknown/link", standard("unknown/link", false));
        // None of the three calls sent a click.
        assertTrue(h.endpoints.clicks.isEmpty());
    }

    @Test
    public void standardJobTimesOutWithThePath() throws Exception {
        // ServerSocket(0) binds a free port and never answers, so a request to it waits until a
        // timeout fires; try-with-resources closes the socket at the end.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Points the tracker's host at the silent socket through the Hosts system property.
            System.setProperty(app.network.Hosts.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            h.loadProfile("{\"deeplinks\":{\"timeout_minimum_ms\":100,\"timeout_maximum_ms\":200}}");
            long start = System.currentTimeMillis();
            assertEquals("promo/summer", standard("promo/summer", false));
            // The path comes back within 5 s, far below the 30000 ms networking default, so the
            // deeplink timeouts bound the wait.
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
    }

    private String deferred(AttributionService service, long timeout) throws InterruptedException {
        return h.run(DeferredDeeplinkJob.create(h, h.profile, h.params(null, false), h, service, timeout, h)).getDestination();
    }

    /** An attribution service answering with the given state, stored before it answers. */
    private AttributionService answering(AttributionState state) {
        // Stores the state first, as AttributionService requires, then answers with an empty
        // response.
        return listener -> {
            h.profile.getSessionStore().setInstallAttribution(state);
            listener.onAttributionResponse(new AttributionResponse() {});
        };
    }

    private void init(String json) {
        // Replaces the profile's init answer and marks it ready.
        h.profile.getInit().setResponse(InitResponse.fromJson(JsonObject.fromString(json)));
    }

    @Test
    public void deferredJobPausesForAttributionAndResumesOnItsAnswer() throws Exception {
        h.loadProfile(FAST);
        JsonObject raw = JsonObject.fromString("{\"deferred_deeplink\":{\"destination\":\"jalridor://wallpaper/guide\"}}");
        DeferredDeeplinkJob job = new DeferredDeeplinkJob(h, h.profile, h.params(null, false), h,
            answering(new AttributionState(raw, true, true)), 3000, h);
        DeeplinkResult result = h.run(job);
        assertEquals("jalridor://wallpaper/guide", result.getDestination());
        // Completion is recorded after the result is handed back, so the test waits for it.
        TrackerHarness.waitFor(job::isJobCompleted);
        // Two attempts: the first waits for attribution, and the answer triggers the second, which
        // reads the stored deferred_deeplink.
        assertEquals(2, job.getJobAttempt());
        assertEquals(List.of(true), h.completed);
    }

    @Test
    public void deferredJobRules() throws Exception {
        // A service that never answers, so only a prefetch or a timeout can end the job.
        AttributionService never = listener -> { };
        h.loadProfile("{\"deeplinks\":{\"timeout_minimum_ms\":100,\"deferred_prefetch\":{\"valid\":true,"
            + "\"deeplink\":{\"destination\":\"jalridor://prefetched\"}}}}");
        // A valid prefetch in init gives its destination without any attribution.
        assertEquals("jalridor://prefetched", deferred(never, 3000));
        // FAST has no prefetch, so the later calls depend on attribution.
        init(FAST);
        // Attribution was retrieved but this is not a first install, so the job returns an empty
        // destination.
        assertEquals("reinstall", "", deferred(answering(new AttributionState(JsonObject.build(), true, false)), 3000));
        // The stored state marks attribution as not retrieved and the service never answers, so
        // the 150 ms timeout ends the next job with an empty destination.
        h.profile.getSessionStore().setInstallAttribution(new AttributionState(JsonObject.build(), false, false));
        assertEquals("timed out", "", deferred(never, 150));
        // Each of the three jobs run so far records a completion.
        TrackerHarness.waitFor(() -> h.completed.size() == 3);
        // allow_deferred false outweighs a valid prefetch.
        init("{\"deeplinks\":{\"allow_deferred\":false,\"deferred_prefetch\":{\"valid\":true,\"deeplink\":{\"destination\":\"x\"}}}}");
        assertEquals("", deferred(never, 3000));
        init("{\"deeplinks\":{\"deferred_prefetch\":{\"valid\":true,\"deeplink\":{\"destination\":\"x\"}}}}");
        // Not a first launch: even a valid prefetch gives an empty destination.
        h.profile.getSessionStore().setFirstLaunch(false);
        assertEquals("", deferred(never, 3000));
    }

    @Test
    public void deferredJobWaitsForInit() throws Exception {
        // A fresh profile with no init answer set yet.
        h.profile = ProfileLoader.create(h.context, h.taskManager, System.currentTimeMillis());
        DeferredDeeplinkJob job = new DeferredDeeplinkJob(h, h.profile, h.params(null, false), h, listener -> { }, 3000, h);
        job.start();
        Thread.sleep(300);
        // No attempt after 300 ms: the job does not run while init is not ready.
        assertEquals(0, job.getJobAttempt());
        // Setting the answer releases the job, which takes the prefetched destination y.
        init("{\"deeplinks\":{\"deferred_prefetch\":{\"valid\":true,\"deeplink\":{\"destination\":\"y\"}}}}");
        TrackerHarness.waitFor(() -> h.results.size() == 1);
        assertEquals("y", h.results.get(0).getDestination());
    }
}
