/*
 * Read-only view of a data point rule, implemented by DataPointRule: its key, its location, the
 * data and envelope send flags, the required flag and a payload type check.
 */
package app.datapoint;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.datapoint.internal.DataPointLocation;
import com.kochava.tracker.payload.internal.PayloadType;

@AnyThread
public interface DataPointSpec
{
    @NonNull
    String getKey();

    @NonNull
    DataPointLocation getLocation();

    boolean isSendInData();

    boolean isSendInEnvelope();

    boolean isRequired();

    boolean hasPayloadType(@NonNull final PayloadType payloadType);
}
