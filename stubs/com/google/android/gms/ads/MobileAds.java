/* Stand-in for the Google Mobile Ads SDK entry point: in-process init state, no network.
   markEmpty is the stand-in's own hook: a test marks an ad unit id that then answers no-fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static final Set<String> EMPTY_UNITS = new HashSet<>();

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) listener.onInitializationComplete();
            }
        });
    }

    static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void markEmpty(String adUnitId) {
        EMPTY_UNITS.add(adUnitId);
    }

    static synchronized boolean isEmpty(String adUnitId) {
        return EMPTY_UNITS.contains(adUnitId);
    }
}
