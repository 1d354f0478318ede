/*
 * Callback through which an attribution request hands back its answer.
 */
package sdk.mobile.tracker.attribution;

import androidx.annotation.NonNull;

public interface InstallAttributionListener
{
    void onAttributionResponse(@NonNull AttributionResponse response);
}
