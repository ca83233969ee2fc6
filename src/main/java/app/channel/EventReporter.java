/*
 * Forwards the channel code's event and lifecycle calls to StatisticHelper and adds no logic of
 * its own. The three track-based methods differ only in their parameter types, and reportEvent is
 * the only one that copies its map before passing it on.
 */
package app.channel;

import android.content.Context;

import app.analytics.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporting entry of the channel parts; forwards to StatisticHelper.
 */
public class EventReporter {

    /**
     * Copying into a new HashMap lets callers pass any Map implementation. A null params throws
     * NullPointerException from the HashMap copy constructor before track is reached.
     */
    public static void reportEvent(String name, Map<String, Object> params, int... platform) {
        StatisticHelper.track(name, new HashMap<>(params), platform);
    }

    public static void onAppExit(Context context) {
        StatisticHelper.onAppBackground(context);
    }

    public static void onEvent(String eventId, HashMap<String, Object> params, int platform) {
        StatisticHelper.track(eventId, params, platform);
    }

    public static void onSimpleEvent(String eventId, int platform) {
        StatisticHelper.trackSimpleEvent(eventId, platform);
    }

    public static void report(String eventName, HashMap<String, Object> params, int... platform) {
        StatisticHelper.track(eventName, params, platform);
    }
}
