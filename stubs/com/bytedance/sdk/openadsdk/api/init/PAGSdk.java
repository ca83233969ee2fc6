/* Stand-in for the Pangle (PAG) SDK entry point: in-process init state, no network. Loads answer on
   the main looper: an ad with its winning network "pangle" and that network's revenue, or no-fill.
   markEmpty and setRevenue are the stand-in's own hooks: a test marks a placement that answers
   no-fill, or sets the revenue (per impression) its ads bring. */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PAGSdk {

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static final int NO_FILL = 20001;
    public static final int NOT_INITIALIZED = 10000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static final Set<String> EMPTY = new HashSet<>();
    private static final Map<String, String> REVENUES = new HashMap<>();

    public static void init(Context context, final PAGConfig config, final PAGInitCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.appId)) {
                    callback.fail(4000, "app id is empty");
                    return;
                }
                initialized = true;
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static synchronized void markEmpty(String placementId) {
        EMPTY.add(placementId);
    }

    public static synchronized void setRevenue(String placementId, String revenue) {
        REVENUES.put(placementId, revenue);
    }

    /** Why a placement cannot fill now, null when it fills. */
    public static synchronized PAGErrorModel loadError(String placementId) {
        if (!initialized) return new PAGErrorModel(NOT_INITIALIZED, "sdk not initialized");
        return EMPTY.contains(placementId) ? new PAGErrorModel(NO_FILL, "no fill") : null;
    }

    public static synchronized String revenue(String placementId) {
        String revenue = REVENUES.get(placementId);
        return revenue == null ? "0" : revenue;
    }
}
