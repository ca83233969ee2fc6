/* Stand-in for the TradPlus SDK's interstitial listener (its members: TPFullScreenAd.Listener). */
package com.tradplus.ads.open.interstitial;

import com.tradplus.ads.open.TPFullScreenAd;

public interface InterstitialAdListener extends TPFullScreenAd.Listener {
}
