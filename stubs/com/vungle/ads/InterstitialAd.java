/* Stand-in for the Vungle SDK full-screen ad: play() lays a full-screen view over the activity; a tap
   on it is a click, a tap on the view tagged "vungle_close" closes it (onAdEnd). */
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.adListener = listener;
    }

    public void play(Context ctx) {
        if (!canPlayAd() || !(ctx instanceof Activity)) {
            if (adListener != null) adListener.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "ad not loaded"));
            return;
        }
        loaded = false;
        final ViewGroup content = ((Activity) ctx).findViewById(android.R.id.content);
        final FrameLayout screen = new FrameLayout(ctx);
        screen.setTag("vungle_ad");
        screen.setBackgroundColor(Color.rgb(20, 60, 120));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireClicked();
            }
        });
        TextView close = new TextView(ctx);
        close.setTag("vungle_close");
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(screen);
                fireEnd();
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(120, 120, Gravity.TOP | Gravity.END));
        content.addView(screen, new FrameLayout.LayoutParams(-1, -1));
        fireShown();
    }
}
