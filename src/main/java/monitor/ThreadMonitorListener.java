package monitor;

import java.util.HashMap;

/** Told of the SDK's thread pools: log lines and thread statistics. */
public interface ThreadMonitorListener {
    void log(String tag, String msg);

    void onThreadInfo(HashMap<String, Object> info);
}
