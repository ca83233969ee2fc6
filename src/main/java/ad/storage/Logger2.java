package ad.storage;

import app.channel.AppLog;

/** Log of the API ad views and their storage, per ad tag. */
public class Logger2 {

    public static void LogD(String tag, String msg) {
        AppLog.log("API-" + tag, msg);
    }

    public static void LogE(String tag, String msg) {
        AppLog.log("API-" + tag, "error: " + msg);
    }
}
