// Stand-in for the Bugly crash/APM module (Bugly SDK and its adapter to the SDK's provider interface):
// no network; it records what it is given, in order.
package com.tencent.bugly;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuglyModule implements BuglyProvider {

    private final Map<String, String> extras = new HashMap<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> activeEvents = new ArrayList<>();
    private Context context;

    @Override
    public synchronized void initBugly(Context context) {
        // Only keeps the context; unlike Bugly's own init, nothing here catches uncaught crashes.
        this.context = context;
    }

    @Override
    public synchronized void setExceptionExtrasFromGameStatic(String key, String value) {
        extras.put(key, value);
    }

    @Override
    public synchronized void postCatchedException(Throwable e) {
        exceptions.add(e);
    }

    @Override
    public boolean isSupportAPM() {
        return true;
    }

    @Override
    public synchronized boolean isHappenException() {
        return !exceptions.isEmpty() || !reports.isEmpty();
    }

    @Override
    public synchronized void reportActiveEvent(String eventName, Map<String, Object> params) {
        activeEvents.add(eventName);
    }

    @Override
    public synchronized void reportException(int category, String eventName, String message, String stackTrace, boolean print) {
        reports.add(category + " " + eventName + ": " + message);
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public synchronized List<String> getActiveEvents() {
        return new ArrayList<>(activeEvents);
    }
}
