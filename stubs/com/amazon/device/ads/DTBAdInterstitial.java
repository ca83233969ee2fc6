/* Stand-in for the APS interstitial: fetchAd loads the creative of a bid this SDK gave out (once) on
   the main looper; show lays a full-screen view tagged "amazon_ad" over the activity: a tap on it is
   a click that leaves the app, a tap on the view tagged "amazon_close" ends the video and closes it. */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import standin.FullScreenAd;

public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private final FrameLayout screen;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
        this.screen = new FrameLayout(context);
    }

    public void fetchAd(final String bidInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = bidInfo != null && AdRegistration.redeem(bidInfo);
                if (loaded) listener.onAdLoaded(screen);
                else listener.onAdFailed(screen);
            }
        });
    }

    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onAdFailed(screen);
            return;
        }
        loaded = false;
        FullScreenAd.show((Activity) context, screen, "amazon", Color.rgb(35, 47, 62), () -> {
            listener.onAdClicked(screen);
            listener.onAdLeftApplication(screen);
        }, () -> {
            listener.onVideoCompleted(screen);
            listener.onAdClosed(screen);
        });
        listener.onAdOpen(screen);
        listener.onImpressionFired(screen);
    }
}
