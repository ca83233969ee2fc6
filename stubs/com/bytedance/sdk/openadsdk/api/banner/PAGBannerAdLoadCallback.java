/* Stand-in for the Pangle banner load callback. */
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGBannerAdLoadCallback {
    void onError(PAGErrorModel error);

    void onAdLoaded(PAGBannerAd ad);
}
