/*
 * Keeps privacy state in one object: an ad-allowed value, a consent state, a one-shot ready latch,
 * a separate ready flag, permissions, remote updates, settings and four listener lists, with most
 * accessors synchronized on the store itself. setAdAllowed and setConsentState store a value only
 * when it differs from the current one, then, if listeners exist, post one task to the task
 * manager that calls each listener of that kind. refresh resends the current values through the
 * same notify methods. The constructor builds consent, storage and data work queues from one
 * capacity and timeout.
 */
package app.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.util.internal.ListUtil;

import com.kochava.tracker.privacy.internal.ConsentState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@AnyThread
public final class PrivacyStateStore
    implements PrivacyState
{
    /**
     * Serves twice: the three work queues are built from it, and every listener notification is
     * posted to it.
     */
    @NonNull public final app.sdk.core.task.manager.internal.TaskManager taskManager;
    
    /**
     * Built in the constructor with the same capacity and timeout, but through three separate
     * BasicWorkQueue.create calls.
     */
    @NonNull public final app.sdk.core.queue.internal.WorkQueue consentQueue;
    @NonNull public final app.sdk.core.queue.internal.WorkQueue storageQueue;
    @NonNull public final app.sdk.core.queue.internal.WorkQueue dataQueue;
    
    /**
     * Synchronized wrappers, because the add methods do not take the store lock and the notify
     * methods read these lists through ListUtil.copy.
     */
    @NonNull public final List<ConsentListener> consentListeners =
        Collections.synchronizedList(new ArrayList<ConsentListener>());
    @NonNull public final List<AdListener> adListeners =
        Collections.synchronizedList(new ArrayList<AdListener>());
    @NonNull public final List<ConsentObserver> consentObservers =
        Collections.synchronizedList(new ArrayList<ConsentObserver>());
    @NonNull public final List<ConsentStateListener> consentStateListeners =
        Collections.synchronizedList(new ArrayList<ConsentStateListener>());
    
    /**
     * Read only through getRemoteUpdates and getPermissions, which each return a new collection
     * built from the current contents.
     */
    @NonNull public final List<app.sdk.tracker.remote.internal.RemoteUpdate> remoteUpdates = new ArrayList<>();
    @NonNull public final Map<String, Boolean> permissions = new HashMap<>();
    
    /**
     * Starts at a count of one; the first markReady lowers it to zero, which is all isReady
     * checks, and nothing in this class waits on it.
     */
    @NonNull public CountDownLatch readyLatch = new CountDownLatch(1);
    
    /**
     * Null means never set; hasAdAllowed tells that apart from an explicit false.
     */
    @Nullable public Boolean adAllowed;
    @Nullable public app.sdk.tracker.settings.TrackerSettings settings = null;
    /**
     * Only the constructor assigns it here; while null, isConsentAllowed returns false.
     */
    @Nullable public Boolean consentAllowed;
    
    /**
     * Separate from readyLatch: setReady writes it, isReady2 reads it, and markReady never touches
     * it.
     */
    public boolean consentChanged = false;
    
    /**
     * Starts as NOT_ANSWERED, so a first setConsentState(NOT_ANSWERED) returns early and notifies
     * no one.
     */
    @NonNull public ConsentState consentState = ConsentState.NOT_ANSWERED;
    
    public PrivacyStateStore(
        @NonNull final app.sdk.core.task.manager.internal.TaskManager taskManager,
        final int taskQueueCapacity,
        final int taskQueueTimeoutMillis)
    {
        this.taskManager = taskManager;
        this.consentAllowed = null;
        this.adAllowed = null;
        
        this.consentQueue = app.sdk.core.queue.internal.BasicWorkQueue.create(
            taskManager,
            taskQueueCapacity,
            taskQueueTimeoutMillis);
        
        this.storageQueue = app.sdk.core.queue.internal.BasicWorkQueue.create(
            taskManager,
            taskQueueCapacity,
            taskQueueTimeoutMillis);
        
        this.dataQueue = app.sdk.core.queue.internal.BasicWorkQueue.create(
            taskManager,
            taskQueueCapacity,
            taskQueueTimeoutMillis);
    }
    
    @NonNull
    public static PrivacyState create(
        @NonNull final app.sdk.core.task.manager.internal.TaskManager taskManager,
        final int taskQueueCapacity,
        final int taskQueueTimeoutMillis)
    {
        return new PrivacyStateStore(
            taskManager,
            taskQueueCapacity,
            taskQueueTimeoutMillis);
    }
    
    //region Synch
    
    @Override
    public synchronized boolean isReady() {
        return readyLatch.getCount() == 0;
    }
    
    @Override
    public synchronized void markReady() {
        readyLatch.countDown();
    }
    
    //endregion
    
    //region Permissions
    
    @NonNull
    @Override
    public synchronized Map<String, Boolean> getPermissions() {
        // Returns a new HashMap copy, so callers can change it without affecting the store's map.
        return new HashMap<>(permissions);
    }
    
    //endregion
    
    //region Consent
    
    @Nullable
    @Override
    public synchronized app.sdk.tracker.settings.TrackerSettings getSettings() {
        return settings;
    }
    
    @Override
    public synchronized void setReady(final boolean isReady) {
        this.consentChanged = isReady;
    }
    
    @Override
    public synchronized boolean isReady2() {
        return consentChanged;
    }
    
    @Override
    public synchronized boolean hasAdAllowed() {
        return adAllowed != null;
    }
    
    @Override
    public synchronized boolean isAdAllowed() {
        if (adAllowed == null) {
            return false;
        }
        return adAllowed;
    }
    
    @Override
    public synchronized void setAdAllowed(final boolean isAllowed) {
        // Skips repeats but always accepts the first value: from null, setAdAllowed(false) stores
        // false and notifies; a second setAdAllowed(false) returns here with no notification.
        if (adAllowed != null && adAllowed == isAllowed) {
            return;
        }
        adAllowed = isAllowed;
        notifyAdAllowed(adAllowed);
    }
    
    public final void notifyAdAllowed(final boolean allowed) {
        // Holds the store lock when called from setAdAllowed or refresh; the listener calls
        // themselves happen inside the posted Runnable, each receiving the allowed value captured
        // at this call.
        final List<AdListener> listeners =
            ListUtil.copy(adListeners);
        
        // With no listeners nothing is posted to the task manager.
        if (listeners.isEmpty()) {
            return;
        }
        
        taskManager.post(new Runnable() {
            @Override
            public void run() {
                for (final AdListener listener : listeners) {
                    listener.onAdAllowedChanged(allowed);
                }
            }
        });
    }
    
    @Override
    public synchronized boolean isConsentAllowed() {
        if (consentAllowed == null) {
            return false;
        }
        return consentAllowed;
    }
    
    @NonNull
    @Override
    public synchronized ConsentState getConsentState() {
        return consentState;
    }
    
    @Override
    public synchronized void setConsentState(@NonNull final ConsentState state) {
        // Reference comparison of the states; an unchanged state stores nothing and posts no task.
        if (consentState == state) {
            return;
        }
        
        consentState = state;
        notifyConsentState(consentState);
    }
    
    public final void notifyConsentState(final ConsentState state) {
        final List<ConsentStateListener> listeners =
            ListUtil.copy(consentStateListeners);
        
        if (listeners.isEmpty()) {
            return;
        }
        
        // One posted task calls the listeners in list order, each with the state passed in.
        taskManager.post(new Runnable() {
            @Override
            public void run() {
                for (final ConsentStateListener listener : listeners) {
                    listener.onConsentStateChanged(state);
                }
            }
        });
    }
    
    /**
     * Tells the listeners the current consent state and, once set, the ad-allowed value again.
     */
    @Override
    public synchronized void refresh() {
        // Calls the notify methods directly, bypassing the setters' change checks, so listeners
        // receive the values even when nothing changed.
        notifyConsentState(consentState);
        if (adAllowed != null) {
            notifyAdAllowed(adAllowed);
        }
    }
    
    @NonNull
    @Override
    public synchronized List<app.sdk.tracker.remote.internal.RemoteUpdate> getRemoteUpdates() {
        return new ArrayList<>(remoteUpdates);
    }
    
    //endregion
    
    @Override
    public void addConsentObserver(@NonNull final ConsentObserver listener) {
        // Removing before adding keeps one entry per listener and moves a re-added listener to the
        // end; these methods rely on the list wrapper rather than the store lock.
        this.consentObservers.remove(listener);
        this.consentObservers.add(listener);
    }
    
    @Override
    public void addConsentListener(@NonNull final ConsentListener listener) {
        this.consentListeners.remove(listener);
        this.consentListeners.add(listener);
    }
    
    @Override
    public void addConsentStateListener(@NonNull final ConsentStateListener listener) {
        this.consentStateListeners.remove(listener);
        this.consentStateListeners.add(listener);
    }
    
    @Override
    public void addAdListener(@NonNull final AdListener listener) {
        this.adListeners.remove(listener);
        this.adListeners.add(listener);
    }
    
    //region Queues
    
    @NonNull
    @Override
    public synchronized app.sdk.core.queue.internal.WorkQueue getConsentQueue() {
        // The queue getters return the same instances created in the constructor on every call.
        return consentQueue;
    }
    
    @NonNull
    @Override
    public synchronized app.sdk.core.queue.internal.WorkQueue getStorageQueue() {
        return storageQueue;
    }
    
    @NonNull
    @Override
    public synchronized app.sdk.core.queue.internal.WorkQueue getDataQueue() {
        return dataQueue;
    }
    
    //endregion
}
