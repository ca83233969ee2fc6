/* Stand-in for the Mintegral (MBridge) SDK object: in-process init state, no network.
   markEmpty is the stand-in's own hook: a test marks a unit id that then answers no-fill. */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Init state is static and shared by every MBridgeSDK instance; a unit id given to markEmpty stays
 * marked for the process, as nothing removes it.
 */
public class MBridgeSDK {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static final Set<String> EMPTY_UNITS = new HashSet<>();

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(final Map<String, String> config, Context context, final SDKInitStatusListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.get("appId")) || TextUtils.isEmpty(config.get("appKey"))) {
                    if (listener != null) listener.onInitFail("app id or app key is empty");
                    return;
                }
                initialized = true;
                if (listener != null) listener.onInitSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void markEmpty(String unitId) {
        EMPTY_UNITS.add(unitId);
    }

    public static synchronized boolean isEmpty(String unitId) {
        return EMPTY_UNITS.contains(unitId);
    }
}
