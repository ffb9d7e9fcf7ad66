/*
 * Wraps String.getBytes(charset) so callers need not catch the checked exception. An unknown
 * charset name becomes an IllegalArgumentException whose message is that name.
 */
package encoding;

import java.io.UnsupportedEncodingException;

/**
 * Turns text into the bytes of a named character set.
 */
public class ByteEncoder {

    public static byte[] encode(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
    }
}
