/* Stand-in for the Mintegral bid new-interstitial handler: loads the ad of a won bid (see
   out.MBFullScreenHandler). */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidNewInterstitialHandler extends MBNewInterstitialHandler {

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void loadFromBid(String bidToken) {
        loadBid(bidToken == null ? "" : bidToken);
    }

    public void showFromBid() {
        show();
    }
}
