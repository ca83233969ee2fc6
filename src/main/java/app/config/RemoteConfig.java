package app.config;

import android.content.Context;

import ads.ConfigSuccessListener;
import app.online.OnlineConfigManager;
import app.online.OnlineConfigReporter;
import app.online.OnlineParamsCache;

/**
 * The online parameters: one cache (kept across restarts), its load-state reporter and the sync
 * manager. Every remote-config name in the SDK reads through here.
 */
public class RemoteConfig {

    private static OnlineParamsCache cache = new OnlineParamsCache();
    private static OnlineConfigReporter reporter = new OnlineConfigReporter();
    private static OnlineConfigManager manager;

    /** Starts the sync with the config server (once). */
    public static synchronized void init(Context context) {
        if (manager != null) {
            return;
        }
        cache.loadRequestHash();
        manager = new OnlineConfigManager(context, cache, reporter);
        manager.startSync();
    }

    /** The game is up: the load state (callback 83) goes to it from now on. */
    public static void markGameInitialized() {
        reporter.markInitialized();
    }

    /** A tracked event: reported to the config server when an AB entry names it. */
    public static synchronized void reportMatchedEvent(String eventName) {
        if (manager != null) {
            manager.reportMatchedEvent(eventName);
        }
    }

    public static String getString(String key) {
        return cache.getParam(key);
    }

    public static String getValue(String key) {
        return cache.getParam(key);
    }

    public static String getOnlineParam(String key) {
        return cache.getParam(key);
    }

    public static boolean isLoaded() {
        return cache.isParamsReady();
    }

    public static void addConfigSuccessListener(ConfigSuccessListener listener) {
        reporter.addConfigSuccessListener(listener);
    }

    public static void removeConfigSuccessListener(ConfigSuccessListener listener) {
        reporter.removeConfigSuccessListener(listener);
    }

    /** Syncs again now. */
    public static synchronized void fetch() {
        if (manager != null) {
            manager.resetParams(true);
        }
    }
}
