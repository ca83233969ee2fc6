package app.channel;

import android.content.Context;

import app.analytics.StatisticHelper;

import java.util.HashMap;

/**
 * Event reporting entry of the channel parts; forwards to StatisticHelper.
 */
public class EventReporter {

    public static void onAppExit(Context context) {
        StatisticHelper.onAppBackground(context);
    }
}
