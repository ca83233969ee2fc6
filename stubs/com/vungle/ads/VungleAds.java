/* Stand-in for the Vungle (Liftoff) ads SDK entry point: in-process init state, no network.
   markEmpty is the stand-in's own hook: a test marks a placement id that then answers no-fill. */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class VungleAds {

    public interface InitializationListener {
        void onSuccess();

        void onError(VungleError error);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static final Set<String> EMPTY_PLACEMENTS = new HashSet<>();

    public static void init(Context context, final String appId, final InitializationListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    if (listener != null) listener.onError(new VungleError(VungleError.INVALID_APP_ID, "app id is empty"));
                    return;
                }
                initialized = true;
                if (listener != null) listener.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void markEmpty(String placementId) {
        EMPTY_PLACEMENTS.add(placementId);
    }

    static synchronized boolean isEmpty(String placementId) {
        return EMPTY_PLACEMENTS.contains(placementId);
    }
}
