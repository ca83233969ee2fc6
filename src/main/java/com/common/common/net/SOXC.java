package com.common.common.net;

import app.channel.CipherUtil;

/**
 * The maker's service hosts by business name (set at start: system property "sdk.host.NAME"), and
 * the decryption of their answers.
 */
public class SOXC {

    private static final SOXC instance = new SOXC();

    public static SOXC CrJUW() {
        return instance;
    }

    public String YJGq(String bizName) {
        return System.getProperty("sdk.host." + bizName, "");
    }

    public static String vNev(String data, String key, String iv) {
        return CipherUtil.decrypt(data, key, iv);
    }
}
