package com.common.common.net;

import app.channel.CipherUtil;

/**
 * The maker's service hosts by business name (set at start: system property "sdk.host.NAME"), and
 * the decryption of their answers.
 */
public class ServiceHosts {

    private static final ServiceHosts instance = new ServiceHosts();

    public static ServiceHosts getInstance() {
        return instance;
    }

    public String getHost(String bizName) {
        return System.getProperty("sdk.host." + bizName, "");
    }

    public static String decrypt(String data, String key, String iv) {
        return CipherUtil.decrypt(data, key, iv);
    }
}
