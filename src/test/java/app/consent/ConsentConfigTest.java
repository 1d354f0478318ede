/*
 * Round-trips the tracker's config and data types through JSON and checks the defaults each type
 * uses for missing, wrong-typed or unknown values. Most tests parse a literal, read it through the
 * type's getters, write it back out and compare the text, so equality rests on stable
 * serialisation. Variation lookup is checked at the instants where one variation gives way to the
 * next. Deeplink results are checked for each way a destination can be missing.
 */
package app.consent;

import static org.junit.Assert.*;

import android.app.Application;
import com.kochava.tracker.datapoint.internal.DataPointLocation;
import com.kochava.tracker.payload.internal.PayloadType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.datapoint.DataPointRule;
import app.datapoint.DataPointSpec;
import app.deeplink.job.InstallAttribution;
import app.payload.PayloadConfig;
import app.payload.PayloadConfigData;
import app.variation.VariationGroup;
import app.variation.VariationSet;
import sdk.mobile.core.json.internal.JsonObject;
import sdk.mobile.core.json.internal.JsonObjectApi;
import sdk.mobile.tracker.deeplink.DeeplinkResult;
import sdk.mobile.tracker.deeplink.DefaultDeeplinkResult;

/** The tracker's config and data types to and from JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentConfigTest {

    @Test
    public void consentConfigRoundTripsThroughItsBundle() {
        // The profiles array mixes one object with the number 5, and that object's payloads name
        // an unknown type, nope.
        JsonObject bundle = JsonObject.fromString("{\"profiles\":[{\"name\":\"eu\",\"sleep\":true,"
            + "\"payloads\":[\"click\",\"nope\"],\"keys\":[\"adid\"]}, 5],\"allow_custom_ids\":[\"a\"],"
            + "\"deny_datapoints\":[\"b\",\"c\"],\"deny_event_names\":[],\"deny_identity_links\":[\"d\"],"
            + "\"intelligent_consent\":{\"gdpr\":true}}");
        ConsentConfig config = ConsentConfigImpl.fromBundle(bundle);
        // Only the object entry becomes a profile; the bare 5 is dropped.
        assertEquals(1, config.getProfiles().size());
        assertEquals(Arrays.asList("b", "c"), config.getDenyDatapoints());
        assertEquals(Arrays.asList("d"), config.getDenyIdentityLinks());
        // intelligent_consent survives as a nested bundle that can be read back.
        assertTrue(config.getIntelligentConsent().toBundle().getBoolean("gdpr", false));

        // Reparses the written text, so the check covers the string form and not only the objects
        // in memory.
        ConsentConfig again = ConsentConfigImpl.fromBundle(JsonObject.fromString(config.toBundle().toString()));
        assertEquals(config.getProfiles(), again.getProfiles());
        assertEquals(config.getAllowCustomIds(), again.getAllowCustomIds());
        // Equal text after a second pass means serialising is stable: another round trip changes
        // nothing.
        assertEquals(config.toBundle().toString(), again.toBundle().toString());
    }

    @Test
    public void missingKeysGiveTheEmptyConfig() {
        ConsentConfig config = ConsentConfigImpl.fromBundle(JsonObject.build());
        // An empty bundle must serialise exactly like empty(), so every key has a default.
        assertEquals(ConsentConfigImpl.empty().toBundle().toString(), config.toBundle().toString());
        assertTrue(config.getProfiles().isEmpty());
        assertTrue(config.getDenyEventNames().isEmpty());
        PayloadConfig payload = PayloadConfigData.fromJson(JsonObject.build());
        // Empty JSON builds a PayloadConfigData equal to the one made with no arguments.
        assertEquals(new PayloadConfigData(), payload);
        assertEquals("", payload.getName());
        assertFalse(payload.isSleep());
    }

    @Test
    public void payloadConfigKeepsKnownPayloadTypesAndComparesByContent() {
        PayloadConfig config = PayloadConfigData.fromJson(JsonObject.fromString(
            "{\"name\":\"g\",\"sleep\":true,\"payloads\":[\"smartlink\",\"unknown\",\"push_token_add\"],\"keys\":[\"k\"]}"));
        // unknown is dropped, while the order of the known types is kept.
        assertEquals(Arrays.asList(PayloadType.Smartlink, PayloadType.PushTokenAdd), config.getPayloadTypes());
        assertEquals(Arrays.asList("k"), config.getKeys());
        PayloadConfig copy = PayloadConfigData.fromJson(config.toJson());
        // The copy is equal and hashes alike, so equals and hashCode go by content, not identity.
        assertEquals(config, copy);
        assertEquals(config.hashCode(), copy.hashCode());
        // Same name, sleep and keys, but the raw payload names are in another order and include
        // unknown; this config must not equal the parsed one.
        assertNotEquals(config, new PayloadConfigData("g", true, new String[] {"unknown", "smartlink", "push_token_add"}, new String[] {"k"}));
    }

    @Test
    public void variationIsTheLastStartedOneAndNoneBeforeTheFirstStart() {
        // Two variations with increasing start_ymd values, plus a bare 7 that is not a variation
        // object.
        VariationGroup group = VariationSet.fromJson(JsonObject.fromString("{\"type_id\":\"t\",\"variations\":["
            + "{\"start_ymd\":\"20230101\",\"urls\":[\"https://a.example/1\"]},"
            + "{\"start_ymd\":\"20230301\",\"urls\":[\"https://a.example/2\",\"https://a.example/3\"]}, 7]}"));
        assertEquals("t", group.getTypeId());
        // Epoch seconds (UTC) of 2022-12-31 12:00, 2023-02-28 23:59 and 2023-03-01 00:00.
        assertNull(group.findVariation(1672488000));
        // 1677628740 is 60 seconds before the second start, 1677628800, so the first variation
        // still applies.
        assertEquals("https://a.example/1", group.findVariation(1677628740).getUrls()[0].toString());
        // The exact start second selects the second variation, so a start is inclusive.
        assertEquals(2, group.findVariation(1677628800).getUrls().length);
        // An empty set finds nothing, even at the largest int.
        assertNull(VariationSet.empty().findVariation(Integer.MAX_VALUE));
    }

    @Test
    public void dataPointRulesKeepTheirLocationAndPayloadTypes() {
        DataPointSpec data = DataPointRule.createDataRule("adid", true, false, true, PayloadType.Click);
        DataPointSpec envelope = DataPointRule.createEnvelopeRule("sdk", false, true, false);
        assertEquals(DataPointLocation.Data, data.getLocation());
        assertEquals(DataPointLocation.Envelope, envelope.getLocation());
        assertTrue(data.hasPayloadType(PayloadType.Click));
        assertFalse(data.hasPayloadType(PayloadType.Smartlink));
        // An envelope rule built without payload types matches none of them.
        assertFalse(envelope.hasPayloadType(PayloadType.Click));
        assertTrue(data.isRequired() && data.isSendInData() && !data.isSendInEnvelope());
    }

    @Test
    public void installAttributionRoundTripsAndMissingKeysGiveDefaults() {
        JsonObjectApi payload = InstallAttribution.create("app", "https://x.example/p", 42L).toPayload();
        InstallAttribution back = (InstallAttribution) InstallAttribution.fromPayload(payload);
        assertEquals("app", back.appId);
        assertEquals("https://x.example/p", back.url);
        assertEquals(42L, back.time);
        // A string where install_time should hold a number reads as 0, and the missing app id
        // reads as the empty string.
        InstallAttribution empty = (InstallAttribution) InstallAttribution.fromPayload(JsonObject.fromString("{\"install_time\":\"x\"}"));
        assertEquals("", empty.appId);
        assertEquals(0L, empty.time);
    }

    @Test
    public void deeplinkResultChoosesTheDestinationAndWritesItBack() {
        JsonObjectApi payload = JsonObject.fromString("{\"destination\":\"app://a\",\"extra\":1}");
        // A string destination is taken as it is; other keys are ignored.
        assertEquals("app://a", DefaultDeeplinkResult.create(payload, "def").getDestination());
        JsonObjectApi noDestination = JsonObject.fromString("{\"destination\":5}");
        // A non-string destination gives way to the default, and the default is also written into
        // the payload.
        DeeplinkResult result = DefaultDeeplinkResult.create(noDestination, "def");
        assertEquals("def", result.getDestination());
        assertEquals("def", noDestination.getString("destination", null));
        // A null payload gives the default too; only createEmpty gives the empty string.
        assertEquals("def", DefaultDeeplinkResult.create(null, "def").getDestination());
        assertEquals("", DefaultDeeplinkResult.createEmpty().getDestination());
    }
}
