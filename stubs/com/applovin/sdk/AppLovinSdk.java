/* Stand-in for the AppLovin SDK entry point: in-process init state, no network.
   markEmpty is the stand-in's own hook: a test marks a zone id that then answers no-fill. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    public static final int NO_FILL = 204;
    public static final int SDK_DISABLED = -22;
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk instance;
    private static volatile boolean initialized;
    private static final Set<String> EMPTY_ZONES = new HashSet<>();
    private final Context context;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context.getApplicationContext());
        return instance;
    }

    /** The context the SDK was made with (the stand-in's views draw in it). */
    public static synchronized Context getContext() {
        return instance == null ? null : instance.context;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) listener.onSdkInitialized();
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public static synchronized void markEmpty(String zoneId) {
        EMPTY_ZONES.add(zoneId);
    }

    /** Answers a load for the zone on the main looper: an ad, or an error code. */
    static void answer(final String zoneId, final AppLovinAdLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                boolean empty;
                synchronized (AppLovinSdk.class) {
                    empty = EMPTY_ZONES.contains(zoneId);
                }
                if (listener == null) return;
                if (!initialized) listener.failedToReceiveAd(SDK_DISABLED);
                else if (empty) listener.failedToReceiveAd(NO_FILL);
                else listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
