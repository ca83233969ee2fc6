/* Stand-in for the TradPlus SDK's native ad loader: loadAd asks the unit's ad sources (see
   TradPlusSdk) and makes the ad's assets from the filling source. */
package com.tradplus.ads.open.nativead;

import android.content.Context;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Unlike the real SDK, loads come from TradPlusSdk's in-process sources, not the network. After
 * onDestroy, getNativeAd gives null and load callbacks are dropped.
 */
public class TPNative {
    private final Context context;
    private final String unitId;
    private NativeAdListener listener;
    private TPCustomNativeAd nativeAd;
    private boolean destroyed;

    public TPNative(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TradPlusSdk.load(unitId, new TradPlusSdk.LoadResult() {
            @Override
            public void onLoaded(TPAdInfo info) {
                if (destroyed) return;
                TPBaseAd baseAd = new TPBaseAd();
                nativeAd = new TPCustomNativeAd(unitId, info, baseAd, new TPNativeAdView(context, info.adSourceName), listener);
                if (listener != null) listener.onAdLoaded(info, baseAd);
            }

            @Override
            public void onFailed(TPAdError error) {
                if (!destroyed && listener != null) listener.onAdLoadFailed(error);
            }
        });
    }

    public TPCustomNativeAd getNativeAd() {
        return destroyed ? null : nativeAd;
    }

    public void onDestroy() {
        destroyed = true;
        nativeAd = null;
    }
}
