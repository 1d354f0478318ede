/*
 * Tests for text that is null or holds only characters that trim removes.
 */
package sdk.mobile.core.util.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

@AnyThread
public final class TextUtil
{
    public static boolean isNullOrBlank(@Nullable final String text)
    {
        // trim strips only characters up to U+0020, so a non-breaking space counts as content.
        return text == null || text.trim().isEmpty();
    }
}
