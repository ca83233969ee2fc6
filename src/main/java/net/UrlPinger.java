package net;

import java.net.HttpURLConnection;
import java.net.URL;

import utils.LogUtil;

/** Calls a notice URL (an ad's win, loss or billing notice) with a GET and drops the answer. Blocks. */
public class UrlPinger {

    public static void ping(String url, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            LogUtil.LogDByDebug("ping " + url + " -> " + conn.getResponseCode());
        } catch (Exception e) {
            LogUtil.LogDByDebug("ping " + url + " failed: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
