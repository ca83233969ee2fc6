package app.channel;

import android.util.Log;

import app.lifecycle.UserAppHelper;

/**
 * The SDK's log. Debug and info lines are written only in debug mode; warnings and errors always.
 */
public class AppLog {

    private static final String TAG = "COM-AppLog";

    public static boolean isDebug = false;
    public static boolean debugEnabled = false;
    /** Turns on the debug lines that hot paths guard themselves. */
    public static boolean enabled = false;
    /** Folder of the test-model marker files (debug builds only). */
    public static String testModelPath = "APP_TOOLS";

    public static boolean isDebug() {
        return isDebug || debugEnabled || UserAppHelper.isDebugMode();
    }

    public static boolean isDebugForced() {
        return UserAppHelper.isDebugForced();
    }

    /** Test mode: channel probe files are read only then. */
    public static boolean isEnabled() {
        return isDebug() || isDebugForced();
    }

    public static boolean isLoggingEnabled() {
        return isDebug();
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void info(String msg) {
        logInfo(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static boolean isLogEnabled() {
        return isDebug();
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
