package app.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Performance log lines and named timestamps (for example when the app went to the background).
 */
public class Logger2 {

    private static final String TAG = "COM-Perf";
    private static final Logger2 instance = new Logger2();
    private final Map<String, Long> timestamps = new HashMap<>();

    public static Logger2 getInstance() {
        return instance;
    }

    public void logEvent(String message) {
        AppLog.log(TAG, message);
    }

    public void logError(String message) {
        AppLog.error(TAG, message);
    }

    public synchronized Long getTimestamp(String name) {
        return timestamps.get(name);
    }

    public synchronized void setTimestamp(String name, long time) {
        timestamps.put(name, time);
    }
}
