// Stand-in for the in-app messaging SDK (not rebuilt here).
package app.inappmsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app messaging SDK: keeps the open state and the events triggered while open
 * (a campaign would be shown for them). No UI.
 */
public class InAppMessageHelper {
    private static boolean open;
    private static final List<String> triggered = new ArrayList<>();

    public static synchronized void setOpenState(boolean isOpen) {
        open = isOpen;
    }

    public static synchronized void triggerEvent(String eventName) {
        if (open) {
            triggered.add(eventName);
        }
    }
}
