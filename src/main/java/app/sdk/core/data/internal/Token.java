package app.sdk.core.data.internal;

/**
 * A token kept by the session store.
 */
public interface Token {}
