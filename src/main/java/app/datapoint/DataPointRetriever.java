/*
 * Declares one worker-thread operation that receives an Android context, a ContextFiller, two
 * inclusion flags and four key lists split into required or optional and data or envelope, plus
 * separate output targets for data points and for envelope data points.
 */
package app.datapoint;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

@AnyThread
public interface DataPointRetriever
{
    /**
     * Every list is marked non-null, so pass an empty list when a group has no keys to look up.
     */
    @WorkerThread
    void retrieveDataPoints(
        @NonNull final Context context,
        @NonNull final app.sdk.tracker.context.internal.ContextFiller contextFiller,
        final boolean includeOptionalDataPoints,
        final boolean includeSystemEnvelopeDataPoints,
        @NonNull final List<String> keysToLookupAsRequiredDataPoints,
        @NonNull final List<String> keysToLookupAsRequiredEnvelopeDataPoints,
        @NonNull final List<String> keysToLookupAsOptionalDataPoints,
        @NonNull final List<String> keysToLookupAsOptionalEnvelopeDataPoints,
        @NonNull final app.sdk.core.output.internal.OutputTarget dataPointOutputCallback,
        @NonNull final app.sdk.core.output.internal.OutputTarget envelopeOutputCallback);
}
