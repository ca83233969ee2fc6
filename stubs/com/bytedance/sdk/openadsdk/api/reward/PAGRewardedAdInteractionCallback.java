/* Stand-in for the Pangle rewarded video events. */
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGRewardedAdInteractionCallback {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdReturnRevenue(PAGAdEcpmInfo info);

    void onUserEarnedReward(PAGRewardItem item);

    void onUserEarnedRewardFail(PAGErrorModel error);

    void onAdShowFailed(PAGErrorModel error);
}
