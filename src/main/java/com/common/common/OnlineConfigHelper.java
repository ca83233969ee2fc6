package com.common.common;

import app.config.RemoteConfig;

/** Reads an online parameter ("" when unknown). */
public class OnlineConfigHelper {

    public static String getOnlineConfigParams(String key) {
        return RemoteConfig.getString(key);
    }
}
