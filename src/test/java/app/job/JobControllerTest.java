/*
 * Checks that a job built by JobController with default harness params finishes and tells the
 * harness's completion listener exactly once, even when it is started twice.
 */
package app.job;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import sdk.mobile.core.job.internal.JobApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobControllerTest {

    @Test
    public void runsAsANoOpJobAndReportsCompletionOnce() throws Exception {
        TrackerHarness h = new TrackerHarness(RuntimeEnvironment.getApplication());
        JobApi job = JobController.create(h, h.params(null, false));
        job.start();
        // A second start must not run the job again; the single-entry completion list below shows
        // it did not.
        job.start();
        TrackerHarness.waitFor(job::isJobCompleted);
        // Gives a late duplicate completion call time to arrive before the list is checked.
        Thread.sleep(100);
        assertEquals(List.of(true), h.completed);
    }
}
