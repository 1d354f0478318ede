// Stand-in for the Kochava tracker SDK's TaskFailedException (com.kochava.core.task.action.internal).
package com.kochava.core.task.action.internal;

/**
 * Thrown from a task or job action to end it as failed.
 */
public final class TaskFailedException extends Exception {
    public TaskFailedException(final String message) {
        super(message);
    }
}
