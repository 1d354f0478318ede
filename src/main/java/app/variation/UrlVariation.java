/*
 * One variation built from JSON: a start day kept as text plus an array of URIs. VariationSet uses
 * getStartYmd to decide whether the variation is in effect.
 */
package app.variation;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.util.internal.ObjectUtil;

@AnyThread
public final class UrlVariation
        implements Variation
{
    @NonNull
    public final String startYmd;
    @NonNull
    public final Uri[] urls;

    public UrlVariation(
            @NonNull final String startYmdValue,
            @NonNull final Uri[] urlsValue)
    {
        startYmd = startYmdValue;
        urls = urlsValue;
    }

    @NonNull
    public static Variation fromJson(@NonNull final JsonObject json)
    {
        // A missing "start_ymd" gives "", which getStartYmd then parses with fallback 0.
        final String startYmdValue = json.getString("start_ymd", "");
        final Uri[] urlsValue = ObjectUtil.toUriArray(json.getJsonArray("urls", true));

        return new UrlVariation(startYmdValue, urlsValue);
    }

    @Override
    public int getStartYmd()
    {
        // The text is parsed again on every call, and ObjectUtil.parseInt is given 0 as its
        // fallback. VariationSet compares the result to a yyyyMMdd integer, so a start of 0 is on
        // or before any such day.
        return ObjectUtil.parseInt(startYmd, 0);
    }

    @Override
    @NonNull
    public Uri[] getUrls()
    {
        return urls;
    }
}
