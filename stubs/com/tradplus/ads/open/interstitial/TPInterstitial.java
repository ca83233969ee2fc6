/* Stand-in for the TradPlus SDK's interstitial: loadAd asks the unit's ad sources (see TradPlusSdk);
   showAd lays the ad over the activity (tap = click, "tradplus_close" closes it); see TPFullScreenAd. */
package com.tradplus.ads.open.interstitial;

import android.content.Context;

import com.tradplus.ads.open.TPFullScreenAd;

public class TPInterstitial extends TPFullScreenAd<InterstitialAdListener> {

    public TPInterstitial(Context context, String unitId) {
        super(unitId);
    }
}
