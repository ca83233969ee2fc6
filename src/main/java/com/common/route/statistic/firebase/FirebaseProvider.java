/*
 * Declares the analytics calls: events as a Map or a Bundle, setup with a Context, user
 * properties, an instance-ID report and a consent setting.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/** An analytics service the statistics are handed to. */
public interface FirebaseProvider {
    void onEventMap(String eventName, Map<String, Object> params);

    void checkAndReportInstanceId();

    void onEventBundle(String eventName, Bundle bundle);

    void initAnalytics(Context context);

    void setUserProperty(String key, String value);

    void setDMAConsent();
}
