/*
 * Wall-clock helpers that read the system clock, convert millis to whole or fractional seconds,
 * and format a Date as a UTC timestamp.
 */
package sdk.mobile.core.util.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@AnyThread
public final class TimeUtil
{
    public static long currentTimeMillis()
    {
        return System.currentTimeMillis();
    }

    public static long millisToSeconds(final long millis)
    {
        // Integer division truncates toward zero, so 1999 gives 1 and -1500 gives -1.
        return millis / 1000;
    }

    public static double millisToSecondsDecimal(final long millis)
    {
        return millis / 1000.0;
    }

    /**
     * Seconds, with fractions, from the given time in millis until now.
     */
    public static double timeSecondsDecimalSince(final long sinceMillis)
    {
        // Negative when sinceMillis lies ahead of the system clock, for example after the clock is
        // set back.
        return millisToSecondsDecimal(currentTimeMillis() - sinceMillis);
    }

    /**
     * ISO 8601 in UTC with millis, e.g. 2023-03-13T22:15:15.444Z.
     */
    @NonNull
    public static String formatDate(@NonNull final Date date)
    {
        // A new formatter is built on every call because SimpleDateFormat keeps mutable state and
        // is not thread-safe. Locale.US keeps the digits ASCII.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The Z in the pattern is literal text, so the zone must be UTC for that suffix to be
        // true.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
