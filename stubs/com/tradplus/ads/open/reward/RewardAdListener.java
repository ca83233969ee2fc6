/* Stand-in for the TradPlus SDK's rewarded video listener (the shared members: TPFullScreenAd.Listener). */
package com.tradplus.ads.open.reward;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPFullScreenAd;

public interface RewardAdListener extends TPFullScreenAd.Listener {
    void onAdReward(TPAdInfo info);
}
