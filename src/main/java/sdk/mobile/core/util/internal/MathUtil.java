/*
 * Keeps a long inside a closed range; callable from any thread.
 */
package sdk.mobile.core.util.internal;

import androidx.annotation.AnyThread;

@AnyThread
public final class MathUtil
{
    /**
     * The value held within [min, max]; min wins when the bounds cross.
     */
    public static long clamp(final long value, final long min, final long max)
    {
        // With value 5, min 10 and max 3, min(5, 3) is 3 and then max(10, 3) gives 10.
        return Math.max(min, Math.min(value, max));
    }
}
