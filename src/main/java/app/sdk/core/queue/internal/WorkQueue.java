package app.sdk.core.queue.internal;

/**
 * A queue of work run through a task manager.
 */
public interface WorkQueue {}
