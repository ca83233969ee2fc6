/* Stand-in for the TradPlus SDK's banner listener. */
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface BannerAdListener {
    void onAdClicked(TPAdInfo info);

    void onAdClosed(TPAdInfo info);

    void onAdImpression(TPAdInfo info);

    void onAdLoaded(TPAdInfo info);

    void onAdLoadFailed(TPAdError error);

    void onAdShowFailed(TPAdError error, TPAdInfo info);

    void onBannerRefreshed();
}
