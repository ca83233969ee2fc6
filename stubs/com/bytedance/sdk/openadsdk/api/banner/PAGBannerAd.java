/* Stand-in for a Pangle banner: loadAd answers on the main looper (see init.PAGSdk); the banner view
   is a plain coloured block (tagged "pangle_banner") that counts its show (with the revenue) when attached and a click when
   tapped. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

public class PAGBannerAd {
    private final PAGAdEcpmInfo ecpm;
    private FrameLayout view;
    private PAGBannerAdInteractionCallback callback;

    private PAGBannerAd(PAGBannerRequest request, PAGAdEcpmInfo ecpm) {
        this.ecpm = ecpm;
        // The request's PAGBannerSize is never read, so the block takes whatever layout its parent
        // gives it. A Pangle banner is drawn at the requested size. Each attach to a window
        // reports another show and revenue.
        view = new FrameLayout(request.context);
        view.setTag("pangle_banner");
        view.setBackgroundColor(Color.rgb(230, 60, 40));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback == null) return;
                callback.onAdShowed();
                callback.onAdReturnRevenue(PAGBannerAd.this.ecpm);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void loadAd(final String placementId, final PAGBannerRequest request,
                              final PAGBannerAdLoadCallback callback) {
        PAGSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                PAGErrorModel error = PAGSdk.loadError(placementId);
                if (error != null) {
                    callback.onError(error);
                    return;
                }
                callback.onAdLoaded(new PAGBannerAd(request, new PAGAdEcpmInfo("pangle", placementId, placementId,
                        PAGSdk.revenue(placementId), "banner")));
            }
        });
    }

    public void setAdInteractionCallback(PAGBannerAdInteractionCallback callback) {
        this.callback = callback;
    }

    public PAGRevenueInfo getPAGRevenueInfo() {
        return new PAGRevenueInfo(ecpm);
    }

    public View getBannerView() {
        return view;
    }

    public void destroy() {
        if (callback != null) callback.onAdDismissed();
        callback = null;
        view = null;
    }
}
