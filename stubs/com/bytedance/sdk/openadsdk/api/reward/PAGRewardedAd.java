/* Stand-in for a Pangle rewarded video: loadAd answers on the main looper (see init.PAGSdk); show lays
   a full-screen view tagged "pangle_ad" over the activity: a tap on it is a click, a tap on the view
   tagged "pangle_close" ends the video (reward earned) and dismisses it. */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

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
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout screen = new FrameLayout(activity);
        screen.setTag("pangle_ad");
        screen.setBackgroundColor(Color.rgb(230, 60, 40));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c != null) c.onAdClicked();
            }
        });
        TextView close = new TextView(activity);
        close.setTag("pangle_close");
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(screen);
                if (c == null) return;
                c.onUserEarnedReward(new PAGRewardItem("reward", 1));
                c.onAdDismissed();
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(120, 120, Gravity.TOP | Gravity.END));
        content.addView(screen, new FrameLayout.LayoutParams(-1, -1));
        if (c != null) {
            c.onAdShowed();
            c.onAdReturnRevenue(ecpm);
        }
    }
}
