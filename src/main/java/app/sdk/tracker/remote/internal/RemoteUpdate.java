package app.sdk.tracker.remote.internal;

/**
 * A remote privacy update.
 */
public interface RemoteUpdate {}
