/*
 * Describes one data point as a value object: its key, whether it lives in the data or the
 * envelope location, whether it is sent in the data and in the envelope, whether it is required,
 * and which payload types it applies to. Every field is final and set once in the constructor, and
 * the two factories differ only in the location they fix, returning the rule through its
 * DataPointSpec view.
 */
package app.datapoint;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.tracker.datapoint.internal.DataPointLocation;
import com.kochava.tracker.payload.internal.PayloadType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AnyThread
public final class DataPointRule
    implements DataPointSpec
{
    @NonNull
    public final String key;

    @NonNull
    public final DataPointLocation location;

    public final boolean sendInData;

    public final boolean sendInEnvelope;

    public final boolean required;

    @NonNull
    public final List<PayloadType> payloadTypes;

    public DataPointRule(
        @NonNull final String key,
        @NonNull final DataPointLocation location,
        final boolean sendInData,
        final boolean sendInEnvelope,
        final boolean required,
        @NonNull final PayloadType... payloadTypes)
    {
        this.key = key;
        this.location = location;
        this.sendInData = sendInData;
        this.sendInEnvelope = sendInEnvelope;
        this.required = required;

        // Arrays.asList wraps the varargs array and the new ArrayList copies it, so changing the
        // caller's array later leaves the rule unchanged; with no payload types the list is empty.
        this.payloadTypes =
            new ArrayList<>(Arrays.asList(payloadTypes));
    }

    @NonNull
    public static DataPointSpec createDataRule(
        @NonNull final String key,
        final boolean sendInData,
        final boolean sendInEnvelope,
        final boolean required,
        @NonNull final PayloadType... payloadTypes)
    {
        // The location is fixed to Data whatever the send flags say, so a data rule can still have
        // sendInEnvelope set to true.
        return new DataPointRule(
            key,
            DataPointLocation.Data,
            sendInData,
            sendInEnvelope,
            required,
            payloadTypes);
    }

    @NonNull
    public static DataPointSpec createEnvelopeRule(
        @NonNull final String key,
        final boolean sendInData,
        final boolean sendInEnvelope,
        final boolean required,
        @NonNull final PayloadType... payloadTypes)
    {
        return new DataPointRule(
            key,
            DataPointLocation.Envelope,
            sendInData,
            sendInEnvelope,
            required,
            payloadTypes);
    }

    @Override
    public boolean isSendInData() {
        return sendInData;
    }

    @Override
    public boolean isSendInEnvelope() {
        return sendInEnvelope;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean hasPayloadType(@NonNull final PayloadType payloadType) {
        // Matches by equals against the stored list; with an empty list every type gives false,
        // and duplicate types change nothing.
        return payloadTypes.contains(payloadType);
    }

    //region Accessors

    @Override
    @NonNull
    public String getKey() {
        return key;
    }

    @Override
    @NonNull
    public DataPointLocation getLocation() {
        return location;
    }

    //endregion
}
