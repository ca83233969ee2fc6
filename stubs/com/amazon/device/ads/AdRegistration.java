/* Stand-in for the Amazon Publisher Services (APS) SDK registration: in-process state, no network.
   setBid is the stand-in's own hook: a test sets the price point a slot bids (no bid without one). */
package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdRegistration {
    private static volatile boolean initialized;
    private static final Map<String, String> BIDS = new HashMap<>();
    private static final Set<String> OPEN_BIDS = new HashSet<>();
    private static int serial;

    public static void getInstance(String appKey, Context context) {
        if (TextUtils.isEmpty(appKey)) throw new IllegalArgumentException("app key is empty");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setBid(String slotUUID, String pricePoint) {
        BIDS.put(slotUUID, pricePoint);
    }

    /** A bid for the slot, or null when it does not bid. */
    static synchronized DTBAdResponse bid(String slotUUID) {
        String pricePoint = BIDS.get(slotUUID);
        if (!initialized || pricePoint == null) return null;
        String bidInfo = slotUUID + ":" + (++serial);
        OPEN_BIDS.add(bidInfo);
        return new DTBAdResponse(pricePoint, bidInfo, "crid-" + serial);
    }

    /** True once for each bid this SDK gave out: a creative is fetched with it once. */
    static synchronized boolean redeem(String bidInfo) {
        return OPEN_BIDS.remove(bidInfo);
    }
}
