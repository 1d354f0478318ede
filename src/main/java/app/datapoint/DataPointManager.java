/*
 * PushRequest.fill reads the current push token through getDataPoints() when it fills a request.
 */
package app.datapoint;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * The caller's data points, as the push job reads and updates them.
 */
@AnyThread
public interface DataPointManager
{
    @NonNull
    DataPoints getDataPoints();
}
