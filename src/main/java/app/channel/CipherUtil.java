package app.channel;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text encryption: CBC with the IV "0000000000000000" (ECB when decrypt gets no IV), the key's
 * UTF-8 bytes padded with zeros to 16, Base64 text.
 */
public class CipherUtil {

    public static final String DEFAULT_IV = "0000000000000000";

    static byte[] key16(String key) {
        return Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
    }

    static Cipher cipher(int mode, String key, String iv) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(key16(key), "AES");
        if (iv == null) {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, spec);
            return c;
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, spec, new IvParameterSpec(key16(iv)));
        return c;
    }

    public static String encrypt(String plain, String key) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, DEFAULT_IV).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            AppLog.error("COM-CipherUtil", "encrypt failed: " + e.getMessage());
            return null;
        }
    }

    public static String decrypt(String text, String key, String iv) {
        if (text == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLog.error("COM-CipherUtil", "decrypt failed: " + e.getMessage());
            return null;
        }
    }

    /** The hidden-string codec (ad.storage.Base64Strings): a placeholder that enciphers nothing. */
    public static byte[] encipher(byte[] plain) {
        return new byte[0];
    }

    /** A placeholder that deciphers nothing and answers an empty array. */
    public static byte[] decipher(byte[] data) {
        return new byte[0];
    }

    /** Hidden Base64 literals: this placeholder decodes none of them and answers an empty array. */
    public static byte[] decode(String hidden) {
        return new byte[0];
    }
}
