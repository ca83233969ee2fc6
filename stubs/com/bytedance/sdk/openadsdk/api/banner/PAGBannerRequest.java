/* Stand-in for a Pangle banner request. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;

public class PAGBannerRequest {
    final Context context;
    final PAGBannerSize size;

    public PAGBannerRequest(Context context, PAGBannerSize size) {
        this.context = context;
        this.size = size;
    }
}
