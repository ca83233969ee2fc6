/* The TradPlus stand-in's own base of TPInterstitial and TPReward (no SDK class): loadAd asks the unit's ad sources
   (see TradPlusSdk); showAd lays the loaded ad over the activity once (tap = click, "tradplus_close" closes it).
   The ad's listener and the source listener hear of its load, impression, click and close. */
package com.tradplus.ads.open;

import android.app.Activity;
import android.graphics.Color;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import standin.FullScreenAd;

public abstract class TPFullScreenAd<L extends TPFullScreenAd.Listener> {

    /** What the interstitial and rewarded video listeners share. */
    public interface Listener {
        void onAdLoaded(TPAdInfo info);

        void onAdFailed(TPAdError error);

        void onAdImpression(TPAdInfo info);

        void onAdClicked(TPAdInfo info);

        void onAdClosed(TPAdInfo info);

        void onAdVideoStart(TPAdInfo info);

        void onAdVideoEnd(TPAdInfo info);

        void onAdVideoError(TPAdInfo info, TPAdError error);
    }

    protected final String unitId;
    protected L listener;
    private TPAdInfo info;
    private boolean destroyed;

    protected TPFullScreenAd(String unitId) {
        this.unitId = unitId;
    }

    /** After the impression. */
    protected void started(TPAdInfo info) {
    }

    /** Before the close. */
    protected void ended(TPAdInfo info) {
    }

    public void setAdListener(L listener) {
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
        FullScreenAd.show(activity, "tradplus", Color.rgb(110, 40, 120), () -> {
            if (listener != null) listener.onAdClicked(shown);
            TradPlusSdk.fireClicked(unitId, shown);
        }, () -> {
            ended(shown);
            if (listener != null) listener.onAdClosed(shown);
            TradPlusSdk.fireClosed(unitId, shown);
        });
        TradPlusSdk.fireImpression(unitId, shown);
        if (listener != null) listener.onAdImpression(shown);
        started(shown);
    }

    public void onDestroy() {
        destroyed = true;
        info = null;
    }
}
