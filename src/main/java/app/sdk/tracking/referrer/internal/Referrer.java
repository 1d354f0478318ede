package app.sdk.tracking.referrer.internal;

/**
 * Install referrer details kept by the stores.
 */
public interface Referrer {}
