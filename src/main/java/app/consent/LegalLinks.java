/*
 * Declares a set of legal and support links, each returned as a non-null Android Uri, plus two
 * JSON bundles, labelled default and legacy, whose contents implementations define.
 */
package app.consent;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import sdk.mobile.core.json.internal.JsonObject;

@AnyThread
public interface LegalLinks
{
    @NonNull Uri getPrivacyUri();
    @NonNull Uri getTermsUri();
    @NonNull Uri getCookiePolicyUri();
    @NonNull Uri getAboutUri();
    @NonNull Uri getHelpUri();
    @NonNull Uri getContactUri();
    @NonNull Uri getOptOutUri();

    @NonNull
    JsonObject getDefaultBundle();

    @NonNull
    JsonObject getLegacyBundle();

    @NonNull Uri getDataRequestUri();
    @NonNull Uri getDeletionUri();
    @NonNull Uri getAccessUri();
    @NonNull Uri getSupportUri();

}
