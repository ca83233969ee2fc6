package app.adevent;

import java.util.HashMap;

/**
 * Ad events among the statistics: an ad impression ("ad_show") goes only to the ads manager.
 */
public class AdEventHelper {

    public static boolean isAdShowEvent(String eventName, HashMap<String, Object> params) {
        return "ad_show".equals(eventName);
    }

    /** The name an event is stored under; events keep their own names. */
    public static String getAdEventName(String eventName, HashMap<String, Object> params) {
        return eventName;
    }
}
