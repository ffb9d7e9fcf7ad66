/*
 * Converts stored account text to and from two forms. The ResKeyGet forms build a fresh AES/CBC
 * cipher from the key and IV strings on each call and turn any failure into an empty result, so
 * callers must treat an empty array or "" as a failed step, not as data. The String forms only
 * Base64-encode and decode UTF-8 text; they need no keys and map null input to "".
 */
package crypto;

import android.util.Base64;

import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the account e-mail and password kept on the device. The current format is AES/CBC with
 * the server's second key pair (AesKey2, AesIV2), which needs no access token; the one-argument
 * forms read and write the older Base64 format, for the migration from it.
 */
public class CryptoUtil {

    private static Cipher cipher(ResKeyGet keys, int mode) throws Exception {
        // A new Cipher on every call, because an initialised Cipher holds state and is not shared
        // between calls.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // The key and IV are the UTF-8 bytes of the strings, so their byte lengths must suit AES:
        // 16, 24 or 32 bytes for the key and 16 for the IV. Any other length makes init throw, and
        // the callers catch that.
        cipher.init(mode,
                new SecretKeySpec(keys.getAesKey2().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(keys.getAesIV2().getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** Returns the cipher bytes, or an empty array when the keys can't be used. */
    public static byte[] encrypt(ResKeyGet keys, String plain) {
        try {
            return cipher(keys, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /** Returns the plain text, or "" when the bytes don't decrypt with these keys. */
    public static String decrypt(ResKeyGet keys, byte[] encrypted) {
        try {
            // A padding error, as from other keys or altered bytes, lands in the catch and returns
            // "".
            return new String(cipher(keys, Cipher.DECRYPT_MODE).doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Older format: Base64 of the UTF-8 text. */
    public static String encrypt(String plain) {
        if (plain == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line; decoding with DEFAULT also accepts text that
        // contains line breaks.
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Reads the older format; text that is not Base64 gives "". */
    public static String decrypt(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
