/* Stand-in for a Pangle rewarded video request. */
package com.bytedance.sdk.openadsdk.api.reward;

import android.content.Context;

public class PAGRewardedRequest {
    public PAGRewardedRequest(Context context) {
    }
}
