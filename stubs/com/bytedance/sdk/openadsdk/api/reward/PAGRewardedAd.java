/* Stand-in for a Pangle rewarded video: loadAd answers on the main looper (see init.PAGSdk); show lays
   a full-screen view tagged "pangle_ad" over the activity: a tap on it is a click, a tap on the view
   tagged "pangle_close" ends the video (reward earned) and dismisses it. */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.graphics.Color;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import standin.FullScreenAd;

public class PAGRewardedAd {
    private final PAGAdEcpmInfo ecpm;
    private PAGRewardedAdInteractionCallback callback;
    private boolean ready = true;

    private PAGRewardedAd(PAGAdEcpmInfo ecpm) {
        this.ecpm = ecpm;
    }

    public static void loadAd(final String placementId, PAGRewardedRequest request,
                              final PAGRewardedAdLoadCallback callback) {
        PAGSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                PAGErrorModel error = PAGSdk.loadError(placementId);
                if (error != null) callback.onError(error);
                else callback.onAdLoaded(new PAGRewardedAd(new PAGAdEcpmInfo("pangle", placementId, placementId,
                        PAGSdk.revenue(placementId), "rewarded")));
            }
        });
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {
        this.callback = callback;
    }

    public PAGRevenueInfo getPAGRevenueInfo() {
        return new PAGRevenueInfo(ecpm);
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        final PAGRewardedAdInteractionCallback c = callback;
        if (!ready) {
            if (c != null) c.onAdShowFailed(new PAGErrorModel(4, "ad already shown"));
            return;
        }
        ready = false;
        FullScreenAd.show(activity, "pangle", Color.rgb(230, 60, 40), () -> {
            if (c != null) c.onAdClicked();
        }, () -> {
            if (c == null) return;
            c.onUserEarnedReward(new PAGRewardItem());
            c.onAdDismissed();
        });
        if (c != null) {
            c.onAdShowed();
            c.onAdReturnRevenue(ecpm);
        }
    }
}
