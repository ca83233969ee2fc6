/* Stand-in for the Mintegral bid native handler: bidLoad answers on the main looper with one
   campaign for the unit (an error for an empty token, before init, or for a unit marked empty); a
   registered view counts an impression when it is attached and a click when tapped. */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.MBridgeSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MBBidNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;
    private String token = "";

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.unitId = String.valueOf(properties.get("unit_id"));
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(final String bidToken) {
        MBridgeSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (bidToken == null || bidToken.isEmpty()) {
                    listener.onAdLoadError("bid token is empty");
                } else if (!MBridgeSDK.isInitialized()) {
                    listener.onAdLoadError("sdk not initialized");
                } else if (MBridgeSDK.isEmpty(unitId)) {
                    listener.onAdLoadError("no fill");
                } else {
                    token = bidToken;
                    // Always one campaign, with text and image URL built from the unit id, where
                    // Mintegral gives campaigns served from its own ad servers.
                    listener.onAdLoaded(Collections.singletonList(new Campaign("Ad " + unitId,
                            "An ad of unit " + unitId, "https://cdn.mbridge.example/" + unitId + ".png", "Install")), 0);
                }
            }
        });
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick(campaign);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onLoggingImpression(1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public String getCreativeIdWithUnitId() {
        return unitId + "_" + token;
    }

    public void bidRelease() {
        token = "";
    }
}
