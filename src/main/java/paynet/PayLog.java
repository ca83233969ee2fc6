package paynet;

import app.channel.AppLog;

/** Log of the pay module and its network calls. */
public class PayLog {

    public static void log(String tag, String msg) {
        AppLog.log(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLog.log(tag, msg);
    }
}
