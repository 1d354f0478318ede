package app.sdk.tracking.ads.internal;

/**
 * The advertising state kept by the session store.
 */
public interface AdState {}
