/* Stand-in for the Mintegral client-side bidding: bid() answers on the main looper with the unit's
   price (no bid without one, or before init). setPrice and notices are the stand-in's own hooks: a
   test sets the price a unit bids (thousandths, as the SDK gives it) and reads the win/loss notices. */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidManager {
    private static final Map<String, String> PRICES = new HashMap<>();
    private static final List<String> NOTICES = new ArrayList<>();
    private static int serial;
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    /** The device's buyer id, the token of a server-to-server bid request. */
    public static String getBuyerUid(Context context) {
        return "mb-buyer-" + context.getPackageName();
    }

    public static synchronized void setPrice(String unitId, String price) {
        PRICES.put(unitId, price);
    }

    public static synchronized List<String> notices() {
        return new ArrayList<>(NOTICES);
    }

    static synchronized void notice(String notice) {
        NOTICES.add(notice);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        MBridgeSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                String price;
                String token;
                synchronized (BidManager.class) {
                    price = PRICES.get(unitId);
                    token = unitId + "-bid-" + (++serial);
                }
                if (listener == null) return;
                if (!MBridgeSDK.isInitialized()) listener.onFailed("sdk not initialized");
                else if (price == null) listener.onFailed("no bid");
                else listener.onSuccessed(new BidResponsed(token, price));
            }
        });
    }
}
