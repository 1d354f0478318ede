package app.variation;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface Variation
{
    /**
     * Compared against the year-month-day (UTC) of the time passed to VariationGroup.findVariation.
     */
    int getStartYmd();

    @NonNull
    Uri[] getUrls();
}
