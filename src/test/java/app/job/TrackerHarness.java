/*
 * Stands in for everything a caller gives the tracker's jobs. It implements the completion,
 * deeplink, payload, install-store, data-point and device callbacks itself and records what they
 * receive in thread-safe lists. A test creates it with a context, optionally starts the local
 * backend, loads a profile with loadProfile and builds params with params. It then starts jobs and
 * uses waitFor or run to block until the recorded lists grow. Used as a JUnit rule, it starts the
 * backend before each test and stops it after.
 */
package app.job;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.kochava.tracker.payload.internal.PayloadType;

import org.junit.rules.ExternalResource;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.datapoint.DataPointManager;
import app.datapoint.DataPoints;
import app.deeplink.job.Payloadable;
import app.network.Hosts;
import app.device.DeviceInfo;
import app.profile.ProfileAccess;
import app.profile.ProfileLoader;
import app.sdk.core.task.manager.internal.TaskManager;
import sdk.mobile.core.job.internal.JobApi;
import sdk.mobile.core.job.internal.JobCompletedListener;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.tracker.datapoint.internal.InstallStore;
import sdk.mobile.tracker.datapoint.internal.PayloadController;
import sdk.mobile.tracker.deeplink.DeeplinkListener;
import sdk.mobile.tracker.deeplink.DeeplinkResult;
import sdk.mobile.tracker.init.response.InitResponse;
import server.LocalBackend;
import server.TrackerEndpoints;

/**
 * The caller's part of the tracker, for the tests and the example: the local tracker service, the
 * params, the profile, and the interfaces a caller hands in.
 */
public class TrackerHarness extends ExternalResource implements JobCompletedListener, DeeplinkListener, PayloadController, InstallStore,
        DataPointManager, DataPoints, DeviceInfo {
    public final Context context;
    /**
     * Shared by the privacy state, the profile and every params object built here, so all their
     * background work runs on one manager.
     */
    public final TaskManager taskManager = TaskManager.create();
    /**
     * Built once per harness, so every job's params from params() share one privacy state.
     */
    public final PrivacyState privacyState = PrivacyStateStore.create(taskManager, 10, 1000);
    public LocalBackend backend;
    public TrackerEndpoints endpoints;
    public ProfileAccess profile;

    /**
     * Copy-on-write lists because the callbacks can arrive on worker threads while the test thread
     * reads them.
     */
    public final List<DeeplinkResult> results = new CopyOnWriteArrayList<>();
    public final List<Boolean> completed = new CopyOnWriteArrayList<>();
    public final List<Payloadable> instantAppDeeplinks = new CopyOnWriteArrayList<>();
    /**
     * All payload types start enabled; a test can remove one to make isPayloadTypeEnabled answer
     * false.
     */
    public final Set<PayloadType> enabledTypes = EnumSet.allOf(PayloadType.class);
    /**
     * Volatile since it is written through the data-point callback and read by the test thread.
     */
    public volatile String pushToken;

    public TrackerHarness(Context context) {
        this.context = context;
    }

    /** Starts the local backend on a free loopback port; it points the host setting at itself. */
    public TrackerHarness startServer() {
        // Port 0 lets the system pick a free port.
        return startServer(0);
    }

    public TrackerHarness startServer(int port) {
        backend = LocalBackend.start(port);
        endpoints = backend.tracker;
        return this;
    }

    public void stopServer() {
        if (backend != null) {
            backend.stop();
        }
        // Cleared even when no backend was started, so the host override never outlives the
        // harness.
        System.clearProperty(Hosts.PROPERTY);
    }

    /** As a test rule: the local backend around each test. */
    @Override
    protected void before() {
        startServer();
    }

    @Override
    protected void after() {
        stopServer();
    }

    /** Loads the profile and hands it this launch's init answer. */
    public ProfileAccess loadProfile(String initJson) {
        // A new loader on each call, with the current time as the launch time; a later call reads
        // what earlier loads stored, as ProfileLoaderTest shows.
        profile = ProfileLoader.create(context, taskManager, System.currentTimeMillis());
        InitResponse init = InitResponse.fromJson(JsonObject.fromString(initJson));
        // The same init answer goes to both the init store and the payload store; PushJobTaskTest
        // replaces only the payload store's copy to turn push on for the app.
        profile.getInit().setResponse(init);
        profile.getPayloadStore().setConfigResponse(init);
        return profile;
    }

    /**
     * Only the custom name and whether to use it vary; the other arguments are fixed, and the
     * shared task manager and privacy state are passed in.
     */
    public JobParamsSource params(String customName, boolean useCustomName) {
        return JobParams.create(System.currentTimeMillis(), 0L, context, "wallpaper", customName, "wallpaper",
            taskManager, "kowallpaper-guid", "", "com.jalridor.wallpaper", useCustomName, "sig", privacyState, null);
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second wall-clock deadline, with the condition checked before each pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs what has been posted to the main looper, since under Robolectric it only
            // advances when driven.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so a condition met right at the deadline still passes, and a timeout
        // fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the job and waits for its deeplink result. */
    public DeeplinkResult run(JobApi job) throws InterruptedException {
        // Taking the size first makes the returned result the first one added after this start,
        // even when earlier results are still in the list.
        int before = results.size();
        job.start();
        waitFor(() -> results.size() > before);
        return results.get(before);
    }

    /**
     * Each callback records or answers directly; getInstallStore and getDataPoints return this
     * harness, so its own push-token fields serve as the store.
     */
    @Override public void onJobCompleted(JobApi job, boolean success) { completed.add(success); }
    @Override public void onDeeplinkResult(DeeplinkResult result) { results.add(result); }
    @Override public boolean isPayloadTypeEnabled(PayloadType payloadType) { return enabledTypes.contains(payloadType); }
    @Override public InstallStore getInstallStore() { return this; }
    @Override public void storeInstantAppDeeplink(Payloadable deeplink) { instantAppDeeplinks.add(deeplink); }
    @Override public DataPoints getDataPoints() { return this; }
    @Override public void setPushToken(String token) { pushToken = token; }
    @Override public String getPushToken() { return pushToken; }
    /**
     * Needs loadProfile to have run first, or profile is null.
     */
    @Override public String getDeviceId() { return profile.getProfile().getDeviceId(); }
    @Override public String getAppId() { return "kowallpaper-guid"; }
    /**
     * Builds a fresh SdkInfo, so the version carries no app details.
     */
    @Override public String getSdkVersion() { return new SdkInfo().getVersion(); }
}
