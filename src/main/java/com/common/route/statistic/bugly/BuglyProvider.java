/*
 * Declares the crash-reporting calls: setup with a Context, extra key-value data for crash
 * reports, caught exceptions, custom events and exception reports, and two status queries.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

/** A crash/APM reporting service. */
public interface BuglyProvider {
    void initBugly(Context context);

    void setExceptionExtrasFromGameStatic(String key, String value);

    void postCatchedException(Throwable e);

    boolean isSupportAPM();

    boolean isHappenException();

    void reportActiveEvent(String eventName, Map<String, Object> params);

    void reportException(int category, String eventName, String message, String stackTrace, boolean print);
}
