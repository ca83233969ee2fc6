package app.channel;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;

/**
 * Request protection for the maker's servers: encode is AES (CipherUtil's scheme, this class's
 * key) as URL-safe Base64 without padding, so it can stand in a query string; sign is the hex
 * SHA-256 of the text.
 */
public class Crypto {

    private static final String KEY = "";
    private static final int URL_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(String text) {
        try {
            byte[] out = CipherUtil.cipher(Cipher.ENCRYPT_MODE, KEY, CipherUtil.DEFAULT_IV)
                    .doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, URL_FLAGS);
        } catch (Exception e) {
            AppLog.error("COM-Crypto", "encode failed: " + e.getMessage());
            return "";
        }
    }

    public static String encrypt(String text) {
        return encode(text);
    }

    public static String sign(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Inverse of encode with the given key; null when the text does not decrypt. */
    public static String decrypt(String key, String text) {
        try {
            byte[] out = CipherUtil.cipher(Cipher.DECRYPT_MODE, key, CipherUtil.DEFAULT_IV)
                    .doFinal(Base64.decode(text, URL_FLAGS));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
