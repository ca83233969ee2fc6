/* Stand-in for the TradPlus SDK's rewarded video: loadAd asks the unit's ad sources (see TradPlusSdk);
   showAd plays the video over the activity (tap = click); "tradplus_close" ends it with the reward; see
   TPFullScreenAd. */
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPFullScreenAd;
import com.tradplus.ads.open.TradPlusSdk;

public class TPReward extends TPFullScreenAd<RewardAdListener> {

    public TPReward(Context context, String unitId) {
        super(unitId);
    }

    @Override
    protected void started(TPAdInfo info) {
        if (listener != null) listener.onAdVideoStart(info);
    }

    @Override
    protected void ended(TPAdInfo info) {
        if (listener != null) {
            listener.onAdVideoEnd(info);
            listener.onAdReward(info);
        }
        TradPlusSdk.fireRewarded(unitId, info);
    }
}
