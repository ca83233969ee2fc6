/* Stand-in for the TradPlus SDK's loaded native ad: showAd puts the app's layout into the container
   and counts it shown; its click views click. */
package com.tradplus.ads.mgr.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

public class TPCustomNativeAd {
    private final String unitId;
    private final TPAdInfo info;
    private final TPBaseAd baseAd;
    private final TPNativeAdView adView;
    private final NativeAdListener listener;

    public TPCustomNativeAd(String unitId, TPAdInfo info, TPBaseAd baseAd, TPNativeAdView adView,
                            NativeAdListener listener) {
        this.unitId = unitId;
        this.info = info;
        this.baseAd = baseAd;
        this.adView = adView;
        this.listener = listener;
    }

    public TPBaseAd getNativeAd() {
        return baseAd;
    }

    public TPNativeAdView getNativeAdView() {
        return adView;
    }

    public void showAd(ViewGroup container, TPNativeAdRender render, String scene) {
        // Unlike the TradPlus SDK, which fills the views the render names with the ad's title,
        // subtitle and call to action, this stub only adds the layout and wires its click views.
        ViewGroup layout = render.createAdLayoutView();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(info);
                TradPlusSdk.fireClicked(unitId, info);
            }
        };
        for (View v : render.getClickViews()) {
            if (v != null) v.setOnClickListener(click);
        }
        if (layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
        container.addView(layout);
        TradPlusSdk.fireImpression(unitId, info);
        if (listener != null) listener.onAdImpression(info);
    }
}
