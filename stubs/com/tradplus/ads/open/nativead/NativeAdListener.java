/* Stand-in for the TradPlus SDK's native ad listener. */
package com.tradplus.ads.open.nativead;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public interface NativeAdListener {
    void onAdClicked(TPAdInfo info);

    void onAdClosed(TPAdInfo info);

    void onAdImpression(TPAdInfo info);

    void onAdLoadFailed(TPAdError error);

    void onAdLoaded(TPAdInfo info, TPBaseAd baseAd);

    void onAdShowFailed(TPAdError error, TPAdInfo info);

    void onAdVideoEnd(TPAdInfo info);

    void onAdVideoStart(TPAdInfo info);
}
