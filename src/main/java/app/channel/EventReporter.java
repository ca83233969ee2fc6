package app.channel;

import android.content.Context;

import app.analytics.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporting entry of the channel parts; forwards to StatisticHelper.
 */
public class EventReporter {

    public static void onAppExit(Context context) {
        StatisticHelper.onAppBackground(context);
    }

    public static void reportEvent(String eventName, Map<String, Object> params, int... platforms) {
        StatisticHelper.track(eventName, new HashMap<>(params), platforms);
    }
}
