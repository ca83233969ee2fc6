package analytics;

import android.app.Application;

import app.analytics.StatisticHelper;

/**
 * Makes sure the statistics have started in this process before an event is sent (once).
 */
public class AnalyticsHelper {

    private static volatile boolean initialized;

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        StatisticHelper.initAnalytics(application);
    }
}
