package app.sdk.core.task.internal.executor;

/**
 * Runs tasks; only stored by BaseTask.
 */
public interface TaskExecutor {}
