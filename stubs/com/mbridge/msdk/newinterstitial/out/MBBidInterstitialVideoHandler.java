/* Stand-in for the Mintegral bid interstitial video handler: loads the ad of a won bid, as
   MBBidNewInterstitialHandler does (see out.MBFullScreenHandler). */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidInterstitialVideoHandler extends MBBidNewInterstitialHandler {

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
