/* Stand-in for the APS interstitial listener. */
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener {
    void onAdClicked(View adView);

    void onAdClosed(View adView);

    void onAdFailed(View adView);

    void onAdLeftApplication(View adView);

    void onAdLoaded(View adView);

    void onAdOpen(View adView);

    void onImpressionFired(View adView);

    void onVideoCompleted(View adView);
}
