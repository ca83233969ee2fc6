/* Stand-in for the AppLovin interstitial dialog: showAndRender lays a full-screen view tagged
   "applovin_ad" over the activity; a tap on it is a click, a tap on the view tagged "applovin_close"
   hides it. */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import standin.FullScreenAd;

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
        FullScreenAd.show((Activity) context, "applovin", Color.rgb(30, 110, 60), () -> {
            if (clickListener != null) clickListener.adClicked(ad);
        }, () -> {
            if (displayListener != null) displayListener.adHidden(ad);
        });
        if (displayListener != null) displayListener.adDisplayed(ad);
    }
}
