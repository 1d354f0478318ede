/*
 * Defines a Task that tracks session timing, including elapsed time, a counter, and first start
 * and last pause times, plus referrer info and an enabled flag, all accessible from any thread.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import app.sdk.tracking.referrer.internal.Referrer;

@AnyThread
public interface TimingStore extends Task
{
	void setElapsed(long elapsed);
	
	long getElapsed();
	
	void setCounter(int counter);
	
	int getCounter();
	
	@Nullable
	Referrer getReferrerInfo();
	
	void setReferrerInfo(@Nullable Referrer referrerInfo);
	
	void setLastPause(long pauseTime);
	
	long getLastPause();
	
	long getFirstStart();
	
	void setFirstStart(long firstStart);
	
	boolean isSessionActive();
	
	void setEnabled(boolean enabled);
}
