package com.common.common;

import java.util.HashMap;

import app.analytics.StatisticHelper;

/**
 * Short event entries: an event with one value, and a new-style event without parameters.
 */
public class AppEvents {

    public static void onEvent(String eventId, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        StatisticHelper.track(eventId, params);
    }

    public static void onNewEvent(String eventId) {
        StatisticHelper.trackSimpleEvent(eventId);
    }
}
