package app.sdk.core.identity.internal;

/**
 * Who an SDK or app is; read through the implementation.
 */
public interface Identity {}
