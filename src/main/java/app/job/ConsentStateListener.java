/*
 * state is the new value, of the same ConsentState type that ConsentStoreImpl stores.
 */
package app.job;

import androidx.annotation.NonNull;

import com.kochava.tracker.privacy.internal.ConsentState;

/**
 * Told, on a worker thread, when the consent state changes.
 */
public interface ConsentStateListener
{
    void onConsentStateChanged(@NonNull ConsentState state);
}
