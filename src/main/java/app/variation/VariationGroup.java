/*
 * Named group of variations that can pick the one in effect at a given epoch second.
 */
package app.variation;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public interface VariationGroup
{
    @NonNull
    String getTypeId();

    @Nullable
    Variation findVariation(int atEpochSec);
}
