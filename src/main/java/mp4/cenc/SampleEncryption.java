/*
 * Models the encryption entry for one sample: an initialization vector plus an array of pairs,
 * each holding a clear count and an encrypted count. createPair picks one of twelve concrete pair
 * classes by comparing the values with upper bounds, and stores each value in a byte, short, int
 * or long field. All of these classes expose the values as int and long through EntryPair.
 * AbstractPair gives them value equality within one concrete class. SampleEncryption builds
 * equals, hashCode and toString on that over iv and pairs, and computeSize gives the entry's size
 * in bytes.
 */
package mp4.cenc;

import com.coremedia.iso.Hex;

import java.util.Arrays;

public class SampleEncryption {

    /**
     * Each pair constructor casts its values to the field types with no range check; createPair
     * chooses a class from the values' upper bounds.
     */
    public class IntBytePair extends AbstractPair {
        public int clearValue;
        public byte encryptedValue;

        public IntBytePair(int clearValue, long encryptedValue) {
            super();
            this.clearValue = clearValue;
            this.encryptedValue = (byte) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class IntShortPair extends AbstractPair {
        public int clearValue;
        public short encryptedValue;

        public IntShortPair(int clearValue, long encryptedValue) {
            super();
            this.clearValue = clearValue;
            this.encryptedValue = (short) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class IntPair extends AbstractPair {
        public int clearValue;
        public int encryptedValue;

        public IntPair(int clearValue, long encryptedValue) {
            super();
            this.clearValue = clearValue;
            this.encryptedValue = (int) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class IntLongPair extends AbstractPair {
        public int clearValue;
        public long encryptedValue;

        public IntLongPair(int clearValue, long encryptedValue) {
            super();
            this.clearValue = clearValue;
            this.encryptedValue = encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class ByteIntPair extends AbstractPair {
        public byte clearValue;
        public int encryptedValue;

        public ByteIntPair(int clearValue, long encryptedValue) {
            this.clearValue = (byte) clearValue;
            this.encryptedValue = (int) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class ShortIntPair extends AbstractPair {
        public short clearValue;
        public int encryptedValue;

        public ShortIntPair(int clearValue, long encryptedValue) {
            this.clearValue = (short) clearValue;
            this.encryptedValue = (int) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class ByteShortPair extends AbstractPair {
        public byte clearValue;
        public short encryptedValue;

        public ByteShortPair(int clearValue, long encryptedValue) {
            this.clearValue = (byte) clearValue;
            this.encryptedValue = (short) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class ByteLongPair extends AbstractPair {
        public byte clearValue;
        public long encryptedValue;

        public ByteLongPair(int clearValue, long encryptedValue) {
            this.clearValue = (byte) clearValue;
            this.encryptedValue = encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class ShortLongPair extends AbstractPair {
        public short clearValue;
        public long encryptedValue;

        public ShortLongPair(int clearValue, long encryptedValue) {
            this.clearValue = (short) clearValue;
            this.encryptedValue = encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class BytePair extends AbstractPair {
        public byte clearValue;
        public byte encryptedValue;

        public BytePair(int clearValue, long encryptedValue) {
            this.clearValue = (byte) clearValue;
            this.encryptedValue = (byte) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class ShortBytePair extends AbstractPair {
        public short clearValue;
        public byte encryptedValue;

        public ShortBytePair(int clearValue, long encryptedValue) {
            this.clearValue = (short) clearValue;
            this.encryptedValue = (byte) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    public class ShortPair extends AbstractPair {
        public short clearValue;
        public short encryptedValue;

        public ShortPair(int clearValue, long encryptedValue) {
            this.clearValue = (short) clearValue;
            this.encryptedValue = (short) encryptedValue;
        }

        public long encrypted() {
            return encryptedValue;
        }

        public int clear() {
            return clearValue;
        }
    }

    /**
     * Two pairs are equal only when their concrete classes match, so a BytePair and a ShortPair
     * holding the same numbers are unequal. createPair maps equal inputs to the same class, which
     * keeps its results comparable.
     */
    public abstract class AbstractPair implements EntryPair {
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            EntryPair that = (EntryPair) o;

            if (clear() != that.clear()) return false;
            if (encrypted() != that.encrypted()) return false;

            return true;
        }

        public int hashCode() {
            // Folds the 64-bit encrypted value into 32 bits by XORing its two halves, as
            // Long.hashCode does. Example: clear 5 and encrypted 300 give 31*5 + 300 = 455.
            return 31 * clear() + (int) (encrypted() ^ (encrypted() >>> 32));
        }

        public String toString() {
            // Example: clear 5 and encrypted 300 print as P(5|300).
            return "P(" + clear() + '|' + encrypted() + ')';
        }
    }


    public interface EntryPair {
        long encrypted();

        int clear();
    }

    /**
     * Empty by default, so computeSize counts no IV bytes until an IV is assigned.
     */
    public byte[] iv = {};
    /**
     * Null and empty both mean no pairs; computeSize then adds nothing for them.
     */
    public EntryPair[] pairs = null;

    /**
     * Compares each value with the maximum of a signed byte (127), a signed short (0x7FFF) and a
     * signed int (0x7FFFFFFF). Example: clear 100 and encrypted 40000 give a byte clear, and 40000
     * is above 0x7FFF but within the int bound, so the result is a ByteIntPair.
     */
    public EntryPair createPair(int clear, long encrypted) {
        if (clear <= 127) {
            if (encrypted <= 127) {
                return new SampleEncryption.BytePair(clear, encrypted);
            } else if (encrypted <= 0x7FFF) {
                return new SampleEncryption.ByteShortPair(clear, encrypted);
            } else if (encrypted <= 0x7FFFFFFF) {
                return new SampleEncryption.ByteIntPair(clear, encrypted);
            } else {
                return new SampleEncryption.ByteLongPair(clear, encrypted);
            }
        } else if (clear <= 0x7FFF) {
            if (encrypted <= 127) {
                return new SampleEncryption.ShortBytePair(clear, encrypted);
            } else if (encrypted <= 0x7FFF) {
                return new SampleEncryption.ShortPair(clear, encrypted);
            } else if (encrypted <= 0x7FFFFFFF) {
                return new SampleEncryption.ShortIntPair(clear, encrypted);
            } else {
                return new SampleEncryption.ShortLongPair(clear, encrypted);
            }
        } else {
            if (encrypted <= 127) {
                return new SampleEncryption.IntBytePair(clear, encrypted);
            } else if (encrypted <= 0x7FFF) {
                return new SampleEncryption.IntShortPair(clear, encrypted);
            } else if (encrypted <= 0x7FFFFFFF) {
                return new SampleEncryption.IntPair(clear, encrypted);
            } else {
                return new SampleEncryption.IntLongPair(clear, encrypted);
            }
        }
    }

    /**
     * Adds 2 bytes, plus 6 bytes per pair, only when pairs exist. Example: an 8-byte IV with 3
     * pairs gives 8 + 2 + 18 = 28, and the same IV with no pairs gives 8.
     */
    public int computeSize() {
        int size = iv.length;
        if (pairs != null && pairs.length > 0) {
            size += 2;
            size += pairs.length * 6;
        }
        return size;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to a plain
        // SampleEncryption.
        if (o == null || SampleEncryption.class != o.getClass()) {
            return false;
        }

        SampleEncryption that = (SampleEncryption) o;

        if (!Arrays.equals(iv, that.iv)) {
            return false;
        }
        // Arrays.equals uses each pair's equals, so the pairs must match in class and value at
        // every position.
        if (!Arrays.equals(pairs, that.pairs)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // A null iv or null pairs array adds 0 to the hash, while an empty array hashes to 1
        // through Arrays.hashCode.
        int result = iv != null ? Arrays.hashCode(iv) : 0;
        result = 31 * result + (pairs != null ? Arrays.hashCode(pairs) : 0);
        return result;
    }

    public String toString() {
        return "Entry{" +
                "iv=" + Hex.encodeHex(iv) +
                ", pairs=" + Arrays.toString(pairs) +
                '}';
    }


}
