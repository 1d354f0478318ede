/*
 * Defines a single execute method meant to run on a worker thread.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

@AnyThread
public interface Task
{
	@WorkerThread
	void execute();
}
