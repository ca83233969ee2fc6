package com.common.common;

import android.content.Context;

/** Common lookups of the game bridge. */
public class CommonUtil {

    /** An online parameter ("" when unknown). */
    public static String getOnlineConfigParams(String key) {
        return OnlineConfigHelper.getOnlineConfigParams(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return OnlineConfigHelper.getOnlineConfigParams(key);
    }
}
