/*
 * Declares the shared privacy surface: consent and ad-allowed values, consent state, readiness
 * flags, listener registration, remote updates, permissions, settings and three work queues, with
 * a refresh call to resend current values. PrivacyStateStore implements it.
 */
package app.job;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.privacy.internal.ConsentState;

import java.util.List;
import java.util.Map;

@AnyThread
public interface PrivacyState
{
    boolean isConsentAllowed();
    
    void addConsentListener(@NonNull final ConsentListener listener);
    
    @NonNull
    Map<String, Boolean> getPermissions();
    
    void addConsentStateListener(@NonNull final ConsentStateListener listener);
    
    void addConsentObserver(@NonNull final ConsentObserver listener);
    
    @NonNull
    List<app.sdk.tracker.remote.internal.RemoteUpdate> getRemoteUpdates();
    
    /**
     * In PrivacyStateStore this flag is written by setReady, while isReady reports whether
     * markReady has been called.
     */
    boolean isReady2();
    
    void markReady();
    
    @NonNull
    app.sdk.core.queue.internal.WorkQueue getStorageQueue();
    
    void setConsentState(@NonNull final ConsentState state);
    
    @NonNull
    ConsentState getConsentState();
    
    void setAdAllowed(final boolean isAllowed);
    
    @NonNull
    app.sdk.core.queue.internal.WorkQueue getConsentQueue();
    
    boolean isAdAllowed();
    
    /**
     * Tells an unset ad-allowed value apart from false, since in the store isAdAllowed reports
     * false for both.
     */
    boolean hasAdAllowed();
    
    @NonNull
    app.sdk.core.queue.internal.WorkQueue getDataQueue();
    
    void addAdListener(@NonNull final AdListener listener);
    
    boolean isReady();
    
    @Nullable
    app.sdk.tracker.settings.TrackerSettings getSettings();
    
    void setReady(final boolean isReady);
    
    void refresh();
}
