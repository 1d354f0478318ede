package app.job;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.deeplink.job.DeferredDeeplinkJob;
import app.deeplink.job.StandardDeeplinkJob;
import app.push.controller.PushJobTask;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.attribution.AttributionResponse;
import sdk.mobile.tracker.attribution.internal.AttributionState;

/**
 * The tracker example (run: mvn -q test -Dtest=TrackerExample). It does the caller's part: starts the
 * local tracker stand-in, builds the params and the profile, runs a standard and a deferred deeplink job
 * and a push job, and prints their results and what the stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerExample {

    @Test
    public void run() throws Exception {
        TrackerHarness h = new TrackerHarness(RuntimeEnvironment.getApplication()).startServer();
        try {
            System.out.println("Local backend (tracker stand-in under /tracker/) at " + h.backend.baseUrl());
            // The init answer sets the deeplink timeout bounds in milliseconds and turns push on
            // for the app, which the push job needs before it registers the token.
            h.loadProfile("{\"deeplinks\":{\"timeout_minimum_ms\":1000,\"timeout_maximum_ms\":10000},"
                + "\"push_notifications\":{\"enabled\":true}}");
            System.out.println("Profile: device id " + h.profile.getProfile().getDeviceId()
                + ", start " + h.profile.getProfile().getStartCount()
                + ", first launch " + h.profile.getSessionStore().isFirstLaunch());
            JobParamsSource params = h.params(null, false);

            // Both paths go through the same kind of job; the printed destination shows what comes
            // back for each.
            for (String path : new String[] {"promo/summer", "unknown/link"}) {
                String destination = h.run(StandardDeeplinkJob.create(h, h.profile, params, h, path, 5000, h)).getDestination();
                System.out.println("Standard deeplink \"" + path + "\" -> \"" + destination + "\"");
            }

            JsonObject attribution = JsonObject.fromString(
                "{\"deferred_deeplink\":{\"destination\":\"jalridor://wallpaper/guide\"}}");
            // The lambda plays the attribution source: it stores an install attribution holding
            // the deferred destination, then tells the job's listener a response has come, so the
            // job can read the stored state.
            String deferred = h.run(DeferredDeeplinkJob.create(h, h.profile, params, h, listener -> {
                h.profile.getSessionStore().setInstallAttribution(new AttributionState(attribution, true, true));
                listener.onAttributionResponse(new AttributionResponse() {});
            }, 5000, h)).getDestination();
            System.out.println("Deferred deeplink (first launch, install attribution) -> \"" + deferred + "\"");

            // Counted before starting, so the wait below passes only on this push job's
            // completion.
            int jobs = h.completed.size();
            PushJobTask.create(h, h.profile, params, h, h, "push-token-123", true).start();
            TrackerHarness.waitFor(() -> h.completed.size() > jobs && !h.endpoints.pushTokens.isEmpty()
                && !h.endpoints.clicks.isEmpty());
            System.out.println("Push job: stored token " + h.profile.getUpdateStore().getPushToken());
            System.out.println("Stand-in received clicks " + h.endpoints.clicks);
            System.out.println("Stand-in push registrations " + h.endpoints.pushTokens);
        } finally {
            h.stopServer();
        }
    }
}
