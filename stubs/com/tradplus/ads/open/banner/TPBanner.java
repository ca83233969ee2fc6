/* Stand-in for the TradPlus SDK's banner view: loadAd asks the unit's ad sources (see TradPlusSdk)
   and puts a creative (tag "tradplus_banner") in the view; it counts as shown when the view is
   attached to a window; a tap is a click. No auto refresh. */
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Unlike the real SDK's banner, the ad comes from TradPlusSdk's in-process sources, not the
 * network, and the creative is a text view naming the source. The impression fires once, at load
 * if the view is attached or else at a later attach.
 */
public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private String unitId;
    private TPAdInfo info;
    private boolean destroyed, shown;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public boolean isOpenAutoRefresh() {
        return false;
    }

    public void loadAd(String pid) {
        unitId = pid;
        TradPlusSdk.load(pid, new TradPlusSdk.LoadResult() {
            @Override
            public void onLoaded(TPAdInfo loaded) {
                if (destroyed) return;
                info = loaded;
                TextView creative = new TextView(getContext());
                creative.setTag("tradplus_banner");
                creative.setText(loaded.adSourceName);
                creative.setTextColor(Color.WHITE);
                creative.setBackgroundColor(Color.rgb(110, 40, 120));
                creative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAdClicked(info);
                        TradPlusSdk.fireClicked(unitId, info);
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) listener.onAdLoaded(loaded);
                if (isAttachedToWindow()) onShown();
            }

            @Override
            public void onFailed(TPAdError error) {
                if (!destroyed && listener != null) listener.onAdLoadFailed(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (info != null) onShown();
    }

    private void onShown() {
        if (shown || destroyed) return;
        shown = true;
        TradPlusSdk.fireImpression(unitId, info);
        if (listener != null) listener.onAdImpression(info);
    }

    public void onDestroy() {
        destroyed = true;
        removeAllViews();
    }
}
