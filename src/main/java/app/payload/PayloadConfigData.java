/*
 * Holds one payload configuration as a name, a sleep flag and two string arrays, and converts it
 * to and from JsonObject. fromJson reads the keys "name", "sleep", "payloads" and "keys", and
 * toJson writes the same four keys. getPayloadTypes turns the payload strings into PayloadType
 * values. equals compares the four fields, and hashCode hashes the JSON text built from them.
 */
package app.payload;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.payload.internal.PayloadType;

import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.util.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AnyThread
public final class PayloadConfigData
        implements PayloadConfig
{
    @NonNull
    public final String name;
    public final boolean sleep;
    @NonNull
    public final String[] payloads;
    @NonNull
    public final String[] keys;

    /**
     * Default instance: empty name, not sleeping, no payloads and no keys.
     */
    public PayloadConfigData()
    {
        name = "";
        sleep = false;
        payloads = new String[0];
        keys = new String[0];
    }

    public PayloadConfigData(
            @NonNull final String nameValue,
            final boolean sleepValue,
            @NonNull final String[] payloadsValue,
            @NonNull final String[] keysValue)
    {
        name = nameValue;
        sleep = sleepValue;
        // The arrays are stored as passed, not copied, so later changes by the caller show up in
        // the fields, in equals and in hashCode.
        payloads = payloadsValue;
        keys = keysValue;
    }

    @NonNull
    public static PayloadConfig fromJson(@NonNull final JsonObject json)
    {
        // A missing "name" becomes "" and a missing "sleep" becomes false.
        final String nameValue = json.getString("name", "");
        final boolean sleepValue = json.getBoolean("sleep", Boolean.FALSE);
        final String[] payloadsValue = ObjectUtil.toStringArray(json.getJsonArray("payloads", true));
        final String[] keysValue = ObjectUtil.toStringArray(json.getJsonArray("keys", true));

        return new PayloadConfigData(nameValue, sleepValue, payloadsValue, keysValue);
    }

    @Override
    @NonNull
    public JsonObject toJson()
    {
        final JsonObject json = JsonObject.build();
        json.setString("name", name);
        json.setBoolean("sleep", sleep);
        // The arrays go back out under the same key names fromJson reads, so the output of toJson
        // can be fed to fromJson.
        json.setJsonArray("payloads", ObjectUtil.toJsonArray(payloads));
        json.setJsonArray("keys", ObjectUtil.toJsonArray(keys));

        return json;
    }

    @Override
    @NonNull
    public String getName()
    {
        return name;
    }

    @Override
    public boolean isSleep()
    {
        return sleep;
    }

    @Override
    @NonNull
    public List<PayloadType> getPayloadTypes()
    {
        final List<PayloadType> list = new ArrayList<>();
        for (final String payload : payloads) {
            // Strings that PayloadType does not recognise give null and are dropped, so the list
            // can be shorter than payloads; two entries with one unknown yield a one-element list.
            final PayloadType payloadType = PayloadType.fromKeyNullable(payload);
            if (payloadType != null) {
                list.add(payloadType);
            }
        }
        return list;
    }

    @Override
    @NonNull
    public List<String> getKeys()
    {
        // A fresh ArrayList is returned, so callers can modify it without touching the keys array.
        return new ArrayList<>(Arrays.asList(keys));
    }

    @Override
    public synchronized boolean equals(@Nullable final Object object)
    {
        if (this == object)
            return true;

        // The exact-class check means only PayloadConfigData instances can be equal, and
        // subclasses never are.
        if (object == null || getClass() != object.getClass())
            return false;

        final PayloadConfigData that = (PayloadConfigData)object;

        if (sleep != that.sleep)
            return false;

        if (!name.equals(that.name))
            return false;

        // Arrays.equals compares element by element in order, so the same strings in a different
        // order make the objects unequal.
        if (!Arrays.equals(payloads, that.payloads))
            return false;

        return Arrays.equals(keys, that.keys);
    }

    @Override
    public synchronized int hashCode()
    {
        // The hash comes from serialising all four fields to JSON, and the JSON is rebuilt on
        // every call.
        return toJson().toString().hashCode();
    }
}
