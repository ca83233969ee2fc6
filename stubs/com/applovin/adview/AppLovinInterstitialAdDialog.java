/* Stand-in for the AppLovin interstitial dialog: showAndRender lays a full-screen view tagged
   "applovin_ad" over the activity; a tap on it is a click, a tap on the view tagged "applovin_close"
   hides it. */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private final Context context;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        if (!(context instanceof Activity)) return;
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final FrameLayout screen = new FrameLayout(context);
        screen.setTag("applovin_ad");
        screen.setBackgroundColor(Color.rgb(30, 110, 60));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.adClicked(ad);
            }
        });
        TextView close = new TextView(context);
        close.setTag("applovin_close");
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(screen);
                if (displayListener != null) displayListener.adHidden(ad);
            }
        });
        screen.addView(close, new FrameLayout.LayoutParams(120, 120, Gravity.TOP | Gravity.END));
        content.addView(screen, new FrameLayout.LayoutParams(-1, -1));
        if (displayListener != null) displayListener.adDisplayed(ad);
    }
}
