// Stand-in for the Kochava tracker SDK's task queue names (com.kochava.core.task.internal.TaskQueue).
package com.kochava.core.task.internal;

/**
 * The queues a task or job can run on: IO for network and storage work, Worker for one-at-a-time work.
 */
public enum TaskQueue {
    IO,
    Worker
}
