package app.online;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra config kept on a CDN (OSS). An answer that names no CDN file needs no fetch.
 */
public class OssRequestHelper {

    private static volatile Map<String, String> onlineParams = new HashMap<>();
    private final OnlineConfigManager manager;
    private final OnlineConfigReporter reporter;

    public OssRequestHelper(OnlineConfigManager manager, OnlineConfigReporter reporter) {
        this.manager = manager;
        this.reporter = reporter;
    }

    public static void setOnlineParams(Map<String, String> params) {
        onlineParams = params;
    }

    public boolean syncOssConfig(Context context, JsonObject root) {
        return true;
    }
}
