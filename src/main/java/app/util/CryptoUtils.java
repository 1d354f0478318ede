/*
 * encrypt and decrypt are inverses: the output of one is the input of the other. Each builds a new
 * Cipher per call, so the only shared state is the key and the SecureRandom.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request and response encryption shared with the backend: AES/CBC/PKCS5Padding under the
 * app's key, a random IV in front of the cipher text, the whole written as lower-case hex, so
 * that the result is printable ASCII on one line.
 */
public class CryptoUtils {
    /**
     * SecretKeySpec for AES accepts only 16, 24 or 32 bytes, and the backend must hold the same
     * bytes.
     */
    private static final byte[] KEY = "jalridor-wp-key!".getBytes(StandardCharsets.US_ASCII);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV per call, so the same text encrypts to different hex each time.
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        StringBuilder hex = new StringBuilder(out.length * 2);
        for (byte b : out) {
            // The masks drop the sign that a byte carries into the shift. Byte -1 gives 15 and 15,
            // written as "ff".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    public static String decrypt(String hex) throws Exception {
        String text = hex.trim();
        // 64 hex digits are 32 bytes: the 16-byte IV plus one cipher block. Even empty text pads
        // to one block, so encrypt never writes fewer.
        if (text.length() < 64 || text.length() % 2 != 0) {
            throw new IllegalArgumentException("not an encrypted message");
        }
        byte[] in = new byte[text.length() / 2];
        for (int i = 0; i < in.length; i++) {
            int hi = Character.digit(text.charAt(2 * i), 16);
            // Character.digit gives -1 for any non-hex character and also accepts upper-case
            // digits.
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not an encrypted message");
            }
            in[i] = (byte) ((hi << 4) | lo);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV and the rest is the cipher text, matching the layout
        // encrypt writes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
