package app.channel;

/**
 * Log of the channel and callback parts; written through AppLog.
 */
public class ChannelLog {

    public static void log(String tag, String msg) {
        AppLog.log(tag, msg);
    }

    public static void logError(String tag, String msg) {
        AppLog.error(tag, msg);
    }
}
