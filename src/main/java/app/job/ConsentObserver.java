package app.job;

import androidx.annotation.AnyThread;

/**
 * Marker interface with no methods; it is only registered through addConsentObserver.
 */
@AnyThread
public interface ConsentObserver {}
