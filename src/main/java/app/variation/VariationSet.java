/*
 * Parses a type id and a list of URL variations from JSON. For a given epoch second, it picks the
 * variation whose start day, as a yyyyMMdd integer, is on or before that second's UTC day,
 * searching from the end of the array.
 */
package app.variation;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.json.JsonArray;
import sdk.mobile.core.json.internal.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@AnyThread
public final class VariationSet
        implements VariationGroup
{
    @NonNull
    public final String typeId;
    @NonNull
    public final Variation[] variations;

    public VariationSet()
    {
        typeId = "";
        variations = new Variation[0];
    }

    public VariationSet(
            @NonNull final String typeIdValue,
            @NonNull final Variation[] variationsValue)
    {
        typeId = typeIdValue;
        variations = variationsValue;
    }

    @NonNull
    public static Variation[] parseVariations(@NonNull final JsonArray jsonArray)
    {
        final ArrayList<Variation> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            final JsonObject json = jsonArray.getJsonObject(i, false);
            // Entries that are not JSON objects come back null and are skipped, so the result can
            // be shorter than the input array.
            if (json == null)
                continue;
            list.add(UrlVariation.fromJson(json));
        }

        return list.toArray(new Variation[0]);
    }

    @NonNull
    public static VariationGroup empty()
    {
        // With no variations, findVariation on this group always returns null.
        return new VariationSet();
    }

    @NonNull
    public static VariationGroup fromJson(@NonNull final JsonObject jsonVariation)
    {
        final String typeIdValue = jsonVariation.getString("type_id", "");
        final Variation[] variationsValue = parseVariations(jsonVariation.getJsonArray("variations", true));

        return new VariationSet(typeIdValue, variationsValue);
    }

    @Override
    @NonNull
    public String getTypeId()
    {
        return typeId;
    }

    @Override
    @Nullable
    public Variation findVariation(final int atEpochSec)
    {
        // The start values are year-month-day numbers, so the time is compared as one, in UTC.
        final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        ymdFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Multiplying by 1000L keeps the arithmetic in long. With int arithmetic, 3,000,000
        // seconds times 1000 would exceed 2,147,483,647 and overflow.
        final int atYmd = Integer.parseInt(ymdFormat.format(new Date(atEpochSec * 1000L)));
        // The scan runs backwards and returns the first match, so array order decides the result.
        // If starts are ascending, the latest-started qualifying variation wins; if not, the last
        // qualifying entry in array order wins.
        for (int i = (variations.length - 1); i >= 0; i--) {
            final Variation variation = variations[i];
            if (atYmd >= variation.getStartYmd())
                return variation;
        }
        // Returned when there are no variations or when every start is after the requested day.
        return null;
    }
}
