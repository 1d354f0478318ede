/*
 * Defines a Task that also exposes app-level settings and counters through getters and setters
 * callable from any thread; only the inherited execute is marked for a worker thread.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public interface AppStore extends Task
{
	@NonNull
	String getSource();
	
	void setSource(@NonNull String source);
	
	void setName(@NonNull String appName);
	
	boolean isDebug();
	
	void setDebug(boolean isDebug);
	
	boolean isOptedOut();
	
	long getCount();
	
	void setCount(long count);
	
	@Nullable
	String getLabel();
	
	void setLabel(@Nullable String label);
	
	@Nullable
	String getRegion();
	
	void setRegion(@Nullable String region);
	
	long getLastSeen();
	
	void setLastUpdate(long lastTime);
	
	boolean isTracking();
	
	@Nullable
	String getDeviceIdOverride();
	
	/**
	 * Never null, unlike the nullable override above.
	 */
	@NonNull
	String getDeviceId();
	
	long getStartCount();
	
	@Nullable
	String getAppIdOverride();
}
