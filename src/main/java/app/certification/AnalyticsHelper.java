package app.certification;

import android.content.Context;

import java.util.HashMap;

import app.analytics.StatisticHelper;

/** Tracks an API ad's jump to an app store (the installation it may bring) on the given statistics platform. */
public class AnalyticsHelper {
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, int platform, HashMap<String, Object> params) {
        StatisticHelper.track("api_ads_store_jump", params, platform);
    }
}
