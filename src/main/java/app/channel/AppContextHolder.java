/*
 * Holds the application Context weakly, so getAppContext returns null when it is unset or has been
 * garbage-collected.
 */
package app.channel;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Application上下文持有者
 */
public class AppContextHolder {
    private static WeakReference<Context> appContext;

    /**
     * 获取应用上下文
     */
    public static Context getAppContext() {
        return appContext != null ? appContext.get() : null;
    }
}
