/* Stand-in for the Five (LINE Ads) SDK entry point: in-process init state, no network.
   markEmpty is the stand-in's own hook: a test marks a slot id that then answers no-fill. */
package com.five_corp.ad;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class FiveAd {
    private static volatile boolean initialized;
    private static final Set<String> EMPTY_SLOTS = new HashSet<>();

    public static void initialize(Context context, FiveAdConfig config) {
        if (config.appId == null || config.appId.isEmpty()) throw new IllegalArgumentException("app id is empty");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void markEmpty(String slotId) {
        EMPTY_SLOTS.add(slotId);
    }

    static synchronized boolean isEmpty(String slotId) {
        return EMPTY_SLOTS.contains(slotId);
    }
}
