// Stand-in for the Kochava tracker SDK's PayloadType (com.kochava.tracker.payload.internal): the kinds of
// tracker requests, each with its config key and its URL on the tracker host.
package com.kochava.tracker.payload.internal;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.Hosts;

public enum PayloadType {
    Click("click"),
    Smartlink("smartlink"),
    PushTokenAdd("push_token_add"),
    PushTokenRemove("push_token_remove");

    /**
     * The tracker host; the app's host setting (app.network.Hosts) points it at another server.
     */
    private static final String HOST = "https://tracker.example";

    @NonNull
    public final String key;

    PayloadType(@NonNull final String key) {
        this.key = key;
    }

    /**
     * The type with this key, or null for an unknown key.
     */
    @Nullable
    public static PayloadType fromKeyNullable(@Nullable final String key) {
        for (final PayloadType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The endpoint of this type: {host}/tracker/{key}.
     */
    @NonNull
    public Uri getUrl() {
        return Uri.parse(Hosts.resolve(HOST + "/tracker/" + key));
    }
}
