/*
 * Round-trips a tenc track encryption box through mp4parser's write and parse paths, then checks
 * how SampleEncryption picks a pair class from the size of its counts, computes its byte size and
 * compares entries. The box test writes to an in-memory channel. It then hands the header and the
 * body back separately, since the parse call takes them that way.
 */
package mp4.cenc;

import static org.junit.Assert.*;

import com.googlecode.mp4parser.MemoryDataSourceImpl;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.Arrays;
import java.util.UUID;

public class CencBoxesTest {

    @Test
    public void trackEncryptionBoxWritesAndParsesThroughIsoparser() throws Exception {
        TrackEncryptionBox box = new TrackEncryptionBox();
        box.setDefaultAlgorithmId(1);
        box.setDefaultIvSize(8);
        UUID kid = UUID.fromString("12345678-9abc-def0-1234-56789abcdef0");
        box.setDefault_KID(kid);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box.getBox(Channels.newChannel(out));
        byte[] bytes = out.toByteArray();
        // 32 bytes is the 8-byte size-and-type header, 16 bytes of KID and 8 bytes for the other
        // fields; the type name follows the 4-byte size.
        assertEquals(32, bytes.length);
        assertEquals("tenc", new String(bytes, 4, 4, "US-ASCII"));

        TrackEncryptionBox read = new TrackEncryptionBox();
        // The body after the 8-byte header goes in as the data source and the header as its own
        // buffer, with a content size of 24 (32 minus 8); no box parser is passed.
        read.parse(new MemoryDataSourceImpl(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 8, bytes.length))),
            ByteBuffer.wrap(Arrays.copyOf(bytes, 8)), bytes.length - 8, null);
        assertEquals(1, read.getDefaultAlgorithmId());
        assertEquals(8, read.getDefaultIvSize());
        assertEquals(kid, read.getDefault_KID());
        assertEquals(box, read);
    }

    @Test
    public void sampleEncryptionPicksNarrowestPairsAndSizesThem() {
        SampleEncryption entry = new SampleEncryption();
        // Each pair class is the narrowest that holds both counts: a clear count of 200 already
        // needs the short form, and an encrypted count of 40000 needs the int form.
        assertTrue(entry.createPair(5, 100) instanceof SampleEncryption.BytePair);
        assertTrue(entry.createPair(200, 100) instanceof SampleEncryption.ShortBytePair);
        assertTrue(entry.createPair(5, 40000) instanceof SampleEncryption.ByteIntPair);
        assertTrue(entry.createPair(70000, 0x80000000L) instanceof SampleEncryption.IntLongPair);
        assertEquals("P(5|1000)", entry.createPair(5, 1000).toString());
        // An entry with no IV and no pairs sizes to 0.
        assertEquals(0, entry.computeSize());
        entry.iv = new byte[8];
        entry.pairs = new SampleEncryption.EntryPair[] {entry.createPair(1, 2), entry.createPair(3, 4), entry.createPair(300, 5)};
        // An 8-byte IV and three pairs, one of them with 300 clear bytes, give 28 bytes.
        assertEquals(28, entry.computeSize());

        SampleEncryption same = new SampleEncryption();
        same.iv = new byte[8];
        same.pairs = new SampleEncryption.EntryPair[] {same.createPair(1, 2), same.createPair(3, 4), same.createPair(300, 5)};
        assertEquals(entry, same);
        // Changing only the last pair's encrypted count breaks equality, so pairs are compared by
        // value and not by identity.
        same.pairs[2] = same.createPair(300, 6);
        assertNotEquals(entry, same);
    }

    @Test
    public void sampleEncryptionComparesIvsByteForByte() {
        SampleEncryption a = new SampleEncryption();
        SampleEncryption b = new SampleEncryption();
        assertEquals(a, b);
        a.iv = new byte[] {0, 1};
        b.iv = new byte[] {1};
        // Two fresh entries are equal, while IVs that differ in length or content make the entries
        // unequal.
        assertNotEquals(a, b);
    }
}
