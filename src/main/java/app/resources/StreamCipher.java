/*
 * Inverts every byte (XOR 0xff) while copying from is to os in 1024-byte chunks. For example, 0x0F
 * becomes 0xF0, and running it again gives back 0x0F. Neither stream is closed here; the caller
 * owns both.
 */
package app.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Inverts every byte of a stream; applying it twice restores the original data.
 */
public class StreamCipher {

    public static void process(InputStream is, OutputStream os) throws IOException {
        xorStream(is, os);
    }

    public static void xorStream(InputStream is, OutputStream os) throws IOException {
        int i, len;
        byte[] buf = new byte[1024];
        while ((len = is.read(buf)) != -1) {
            for (i = 0; i < len; i++) {
                buf[i] ^= 0xff;
            }
            os.write(buf, 0, len);
        }
    }
}
