package app.analytics;

import java.util.Map;

/** Active events for the crash/APM service. */
public class ApmHelper {

    public static void reportActiveEvent(String eventName, Map<String, Object> params) {
        BuglyHelper.reportActiveEvent(eventName, params);
    }
}
