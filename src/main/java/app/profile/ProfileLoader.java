/*
 * Builds the profile's queues and stores on a worker thread and hands them out to callers.
 * loadProfile opens one shared storage, creates six queues and six stores, and then, under the
 * static LOCK, publishes the queues and runs each store's execute. After that it runs migration
 * when the profile is tracking. Every getter first calls waitUntilLoaded(5000) from BaseProfile
 * and then reads its field under the same LOCK. Because of that ordering, readers go through
 * loadProfile's synchronized block and do not interleave with it.
 */
package app.profile;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.profile.internal.ProfileLoadException;

import app.queue.Queue;
import app.queue.QueueFactory;
import core.profile.BaseProfile;
import core.storage.Storage;
import core.storage.StorageFactory;
import app.sdk.core.task.manager.internal.TaskManager;

@AnyThread
public final class ProfileLoader
        extends BaseProfile
        implements ProfileAccess
{
    /**
     * Static, so one lock is shared by every ProfileLoader instance; it guards the field reads in
     * the getters and the publish-and-execute block in loadProfile.
     */
    @NonNull
    public static final Object LOCK = new Object();

    /**
     * These fields stay null until loadProfile assigns them.
     */
    public Queue eventsQueue;
    public Queue updatesQueue;
    public Queue identityLinkQueue;
    public Queue tokenQueue;
    public Queue sessionQueue;
    public Queue clicksQueue;

    /**
     * Passed to ProfileStore, PayloadStoreImpl, ConsentStoreImpl and the migration step.
     */
    public final long startTime;

    public PayloadStore payloadStore;
    public TimingStore timingStore;
    public SessionStore sessionStore;
    public AppStore profile;
    public UpdateStore updateStore;
    public ConsentStore consentStore;

    public ProfileLoader(
            @NonNull final Context context,
            @NonNull final TaskManager taskManager,
            final long startTimeValue)
    {
        // BaseProfile keeps the context and task manager, and loadProfile later reads them as
        // context and taskManager.
        super(context, taskManager);
        startTime = startTimeValue;
    }

    @NonNull
    public static ProfileAccess create(
            @NonNull final Context context,
            @NonNull final TaskManager taskManager,
            final long startTimeValue)
    {
        // Returns the ProfileAccess type, so callers see only the getters and the BaseProfileApi
        // methods.
        return new ProfileLoader(context, taskManager, startTimeValue);
    }

    @NonNull
    @Override
    public Queue getEventsQueue()
            throws ProfileLoadException
    {
        // Every getter below follows this pattern. The wait happens outside LOCK, so a caller that
        // is waiting does not hold the lock that loadProfile needs for its synchronized block.
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return eventsQueue;
        }
    }

    @NonNull
    @Override
    public UpdateStore getUpdateStore()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return updateStore;
        }
    }

    @NonNull
    @Override
    public Queue getIdentityLinkQueue()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return identityLinkQueue;
        }
    }

    @NonNull
    @Override
    public Queue getSessionQueue()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return sessionQueue;
        }
    }

    @NonNull
    @Override
    public Queue getClicksQueue()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return clicksQueue;
        }
    }

    @NonNull
    @Override
    public Queue getUpdatesQueue()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return updatesQueue;
        }
    }

    @NonNull
    @Override
    public Queue getTokenQueue()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return tokenQueue;
        }
    }

    @Override
    @NonNull
    public ConsentStore getConsentStore()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return consentStore;
        }
    }

    @Override
    @NonNull
    public AppStore getProfile()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return profile;
        }
    }

    @Override
    @NonNull
    public PayloadStore getPayloadStore()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return payloadStore;
        }
    }

    @Override
    @NonNull
    public TimingStore getTimingStore()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return timingStore;
        }
    }

    @Override
    @NonNull
    public SessionStore getSessionStore()
            throws ProfileLoadException
    {
        waitUntilLoaded(5000);
        synchronized (LOCK) {
            return sessionStore;
        }
    }

    @Override
    @WorkerThread
    public void loadProfile()
    {
        // All six stores share this single storage name. Each queue gets its own name and is
        // created with the same value, 100.
        final Storage storage = StorageFactory.create(context, taskManager, "com.kochava.tracker.tracker.profile");
        final Queue eventsQueueLoaded =
                QueueFactory.create(context, taskManager, "com.kochava.tracker.tracker.profile.events_queue",
                        100);
        final Queue updatesQueueLoaded =
                QueueFactory.create(context, taskManager, "com.kochava.tracker.tracker.profile.updates_queue",
                        100);
        final Queue identityLinkQueueLoaded =
                QueueFactory.create(context, taskManager, "com.kochava.tracker.tracker.profile.identitylink_queue",
                        100);
        final Queue tokenQueueLoaded =
                QueueFactory.create(context, taskManager, "com.kochava.tracker.tracker.profile.token_queue",
                        100);
        final Queue sessionQueueLoaded =
                QueueFactory.create(context, taskManager, "com.kochava.tracker.tracker.profile.session_queue",
                        100);
        final Queue clicksQueueLoaded =
                QueueFactory.create(context, taskManager, "com.kochava.tracker.tracker.profile.clicks_queue",
                        100);

        // The stores are built outside the lock and only executed inside it. ProfileStore,
        // PayloadStoreImpl and ConsentStoreImpl also receive startTime.
        profile = new ProfileStore(storage, startTime);
        payloadStore = new PayloadStoreImpl(storage, startTime);
        sessionStore = new SessionStoreImpl(storage);
        timingStore = new TimingStoreImpl(storage);
        updateStore = new UpdateStoreImpl(storage);
        consentStore = new ConsentStoreImpl(storage, startTime);

        // The queues were built in locals and are assigned here together, inside the block that
        // getters must also enter, so a getter cannot run halfway through the publish and execute
        // steps.
        synchronized (LOCK) {
            eventsQueue = eventsQueueLoaded;
            updatesQueue = updatesQueueLoaded;
            identityLinkQueue = identityLinkQueueLoaded;
            tokenQueue = tokenQueueLoaded;
            sessionQueue = sessionQueueLoaded;
            clicksQueue = clicksQueueLoaded;

            // Each store's execute() runs under LOCK before migration, because migrate reads
            // profile, sessionStore and updateStore.
            profile.execute();
            payloadStore.execute();
            sessionStore.execute();
            timingStore.execute();
            updateStore.execute();
            consentStore.execute();

            // Migration runs only when the profile reports tracking. It receives the context,
            // startTime and three of the stores: profile, sessionStore and updateStore.
            if (profile.isTracking()) {
                ProfileMigrator.migrate(context, startTime,
                        profile, sessionStore, updateStore);
            }
        }
    }
}
