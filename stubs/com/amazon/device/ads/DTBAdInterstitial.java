/* Stand-in for the APS interstitial: fetchAd loads the creative of a bid this SDK gave out (once) on
   the main looper; show lays a full-screen view tagged "amazon_ad" over the activity: a tap on it is
   a click that leaves the app, a tap on the view tagged "amazon_close" ends the video and closes it. */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        screen.setTag("amazon_ad");
        screen.setBackgroundColor(Color.rgb(35, 47, 62));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(screen);
                listener.onAdLeftApplication(screen);
            }
        });
        TextView close = new TextView(context);
        close.setTag("amazon_close");
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(screen);
                listener.onVideoCompleted(screen);
                listener.onAdClosed(screen);
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(120, 120, Gravity.TOP | Gravity.END));
        content.addView(screen, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdOpen(screen);
        listener.onImpressionFired(screen);
    }
}
