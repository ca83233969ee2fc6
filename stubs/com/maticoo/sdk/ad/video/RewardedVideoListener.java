/* Stand-in for the Maticoo SDK's rewarded video callbacks. */
package com.maticoo.sdk.ad.video;

import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

/**
 * Load, completion and reward callbacks run on the main looper; showed, started and show-failed
 * run on the thread calling showAd.
 */
public interface RewardedVideoListener {
    void onRewardedVideoAdLoadSuccess(MaticooIds maticooIds);

    void onRewardedVideoAdLoadFailed(MaticooIds maticooIds, ComponentError componentError);

    void onRewardedVideoAdShowed(MaticooIds maticooIds);

    void onRewardedVideoAdShowFailed(MaticooIds maticooIds, ComponentError componentError);

    void onRewardedVideoAdClicked(MaticooIds maticooIds);

    void onRewardedVideoAdClosed(MaticooIds maticooIds);

    void onRewardedVideoAdStarted(MaticooIds maticooIds);

    void onRewardedVideoAdCompleted(MaticooIds maticooIds);

    void onRewardedVideoAdRewarded(MaticooIds maticooIds, MaticooRewardInfo maticooRewardInfo);
}
