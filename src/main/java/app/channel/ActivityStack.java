/*
 * Tracks the app's activities and foreground state through lifecycle callbacks registered once on
 * the Application. Creation and resume move an activity to the list's end, and destruction removes
 * it. A started counter marks the app as in the background at zero, and the time from going back
 * to the next start is kept in lastGoBackDu.
 */
package app.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first, kept through the Application's lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();
    private int started;
    private long backgroundSince;
    private long lastGoBackDu;

    /**
     * Only the first call registers the callbacks; later calls return the same instance whatever
     * context they pass, so activities created earlier enter the list only when next resumed.
     */
    public static synchronized ActivityStack getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityStack();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public synchronized List<Activity> getActivities() {
        // Returns a copy, so callers can iterate while callbacks change the list.
        return new ArrayList<>(activities);
    }

    public List<Activity> getActivityList() {
        return getActivities();
    }

    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    public synchronized boolean isBackground() {
        return started <= 0;
    }

    /** How long the app last stayed in the background, in ms (0 before it has). */
    public synchronized long getLastGoBackDu() {
        return lastGoBackDu;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Only the zero-to-one change counts, and only after a first backgrounding; for example,
        // stopped at 10,000 ms and started at 13,500 ms gives 3,500.
        if (started++ == 0 && backgroundSince > 0) {
            lastGoBackDu = System.currentTimeMillis() - backgroundSince;
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (--started == 0) {
            backgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
