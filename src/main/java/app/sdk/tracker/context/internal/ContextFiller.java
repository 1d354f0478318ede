package app.sdk.tracker.context.internal;

/**
 * Fills the context of retrieved data points.
 */
public interface ContextFiller {}
