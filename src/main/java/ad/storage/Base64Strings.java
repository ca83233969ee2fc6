/*
 * Converts strings to and from an enciphered Base64 form: encoding enciphers UTF-8 bytes with
 * CipherUtil then Base64-encodes; decoding reverses both steps. Either direction returns null on
 * any exception.
 */
package ad.storage;

import app.channel.AppPackageUtils;
import app.channel.CipherUtil;

public class Base64Strings {

    public static String getBase64Decode(String base64) {
        try {
            return new String(CipherUtil.decipher(AppPackageUtils.base64Decode(base64)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBase64Encode(String value) {
        try {
            return AppPackageUtils.base64Encode(CipherUtil.encipher(value.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
