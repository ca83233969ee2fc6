/* Stand-in for the TradPlus SDK's interstitial: loadAd asks the unit's ad sources (see TradPlusSdk);
   showAd lays the ad over the activity (tap = click, "tradplus_close" closes it). */
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPInterstitial {
    private final String unitId;
    private InterstitialAdListener listener;
    private TPAdInfo info;
    private boolean destroyed;

    public TPInterstitial(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TradPlusSdk.load(unitId, new TradPlusSdk.LoadResult() {
            @Override
            public void onLoaded(TPAdInfo loaded) {
                if (destroyed) return;
                info = loaded;
                if (listener != null) listener.onAdLoaded(loaded);
            }

            @Override
            public void onFailed(TPAdError error) {
                if (!destroyed && listener != null) listener.onAdFailed(error);
            }
        });
    }

    public boolean isReady() {
        return info != null && !destroyed;
    }

    public void showAd(Activity activity, String scene) {
        final TPAdInfo shown = info;
        if (!isReady()) {
            if (listener != null) listener.onAdVideoError(new TPAdInfo(), new TPAdError(TPAdError.NOT_READY, "ad not ready"));
            return;
        }
        info = null;
        TradPlusSdk.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClicked(shown);
                TradPlusSdk.fireClicked(unitId, shown);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClosed(shown);
                TradPlusSdk.fireClosed(unitId, shown);
            }
        });
        TradPlusSdk.fireImpression(unitId, shown);
        if (listener != null) listener.onAdImpression(shown);
    }

    public void onDestroy() {
        destroyed = true;
        info = null;
    }
}
