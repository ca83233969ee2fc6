/*
 * Ensures ActivityStack is registered and stores the extras of incoming intents as maps keyed by
 * intent action. handleIntent fills a map, getConfigMap reads a copy, and clearSession drops it,
 * all synchronized on the one instance.
 */
package app.channel;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the activity stack registered and the extras of the intents the app was opened with,
 * one map per intent action.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void init(Application application) {
        // Called only for its side effect of registering ActivityStack's lifecycle callbacks.
        ActivityStack.getInstance(application);
    }

    public synchronized Map<String, Object> getConfigMap(String key) {
        Map<String, Object> map = sessions.get(key);
        // Returns a shallow copy, or an empty map for an unknown key, so callers may change the
        // result freely.
        return map == null ? new HashMap<String, Object>() : new HashMap<>(map);
    }

    public String getChannelName() {
        return ChannelUtil.getInstance().getFinalChannel();
    }

    public synchronized void clearSession(String key) {
        sessions.remove(key);
    }

    public synchronized void handleIntent(Intent intent) {
        // An intent without extras leaves any earlier map for its action untouched.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Map<String, Object> map = new HashMap<>();
        for (String k : extras.keySet()) {
            map.put(k, extras.get(k));
        }
        // A null action is stored under ""; a later intent with the same action replaces the
        // earlier map entirely.
        sessions.put(intent.getAction() == null ? "" : intent.getAction(), map);
    }
}
