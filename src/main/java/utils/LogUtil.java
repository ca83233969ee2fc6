package utils;

import app.channel.AppLog;

/**
 * Log of the ad framework; written through AppLog, so only in debug mode.
 */
public class LogUtil {
    private static final String TAG = "COM-Ads";

    public static void LogD(String msg) {
        AppLog.log(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        AppLog.log(TAG, msg);
    }
}
