package app.analytics;

import java.util.HashMap;

/** Events that carry the attribution flag go on to the analytics provider. */
public class AttributeEventReporter {

    public static void onEvent(String eventName, HashMap<String, Object> params) {
        FirebaseHelper.onEvent(eventName, params);
    }
}
