/*
 * Holds the push token; null means no token is set.
 */
package app.datapoint;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

@AnyThread
public interface DataPoints
{
    void setPushToken(@Nullable String token);

    @Nullable
    String getPushToken();
}
