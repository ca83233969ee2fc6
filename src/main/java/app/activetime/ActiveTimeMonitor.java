package app.activetime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners each time the active (online) time passes a whole hour.
 */
public class ActiveTimeMonitor {

    private static final ActiveTimeMonitor instance = new ActiveTimeMonitor();
    private final List<ActiveHourListener> listeners = new CopyOnWriteArrayList<>();
    private int lastHour;

    public static ActiveTimeMonitor getInstance() {
        return instance;
    }

    public void register(ActiveHourListener listener) {
        listeners.add(listener);
    }

    /** Fed with the total online seconds. */
    public void onOnlineTime(long onlineSeconds) {
        int hour = (int) (onlineSeconds / 3600);
        if (hour > lastHour) {
            lastHour = hour;
            for (ActiveHourListener l : listeners) {
                l.onActiveHour(onlineSeconds, hour);
            }
        }
    }
}
