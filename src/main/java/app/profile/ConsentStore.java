/*
 * Defines a Task holding a non-null ConsentState and a separately set consent time, both
 * accessible from any thread.
 */
package app.profile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.privacy.internal.ConsentState;

@AnyThread
public interface ConsentStore extends Task
{
	@NonNull
	ConsentState getConsent();
	
	void setConsent(@NonNull ConsentState consent);
	
	long getConsentTime();
	
	void setConsentTime(long time);
}
