/* Stand-in for the Vungle SDK full-screen ad: play() lays a full-screen view over the activity; a tap
   on it is a click, a tap on the view tagged "vungle_close" closes it (onAdEnd). */
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import standin.FullScreenAd;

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
        FullScreenAd.show((Activity) ctx, "vungle", Color.rgb(20, 60, 120), this::fireClicked, this::fireEnd);
        fireShown();
    }
}
