/*
 * Abstract Task that keeps a TaskExecutor for subclasses; execute is final and calls doWork
 * directly on the calling thread, so subclasses put their work in doWork.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.sdk.core.task.internal.executor.TaskExecutor;

@AnyThread
public abstract class BaseTask implements Task
{
	@NonNull
	public final TaskExecutor executor;
	
	public BaseTask(@NonNull TaskExecutor executor)
	{
		this.executor = executor;
	}
	
	@WorkerThread
	public abstract void doWork();
	
	@Override
	@WorkerThread
	public final void execute()
	{
		doWork();
	}
}
