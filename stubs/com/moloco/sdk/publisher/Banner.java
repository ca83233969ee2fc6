/* Stand-in for the Moloco SDK banner view: a solid placeholder; a loaded banner attached to a window counts
   as shown, a tap is a click, detaching it hides it. */
package com.moloco.sdk.publisher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private final String adUnitId;
    private BannerAdShowListener showListener;
    private MolocoAd ad;

    Banner(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(90, 40, 160));
        setMinimumWidth((int) (320 * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null && showListener != null) showListener.onAdClicked(ad);
            }
        });
    }

    public void setAdShowListener(BannerAdShowListener listener) {
        this.showListener = listener;
    }

    public void load(String bidResponse, AdLoad.Listener listener) {
        Moloco.load(adUnitId, bidResponse, listener, new Runnable() {
            @Override
            public void run() {
                ad = new MolocoAd(adUnitId);
            }
        });
    }

    public void destroy() {
        ad = null;
        showListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showListener == null) return;
        if (ad != null) showListener.onAdShowSuccess(ad);
        else showListener.onAdShowFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ad != null && showListener != null) showListener.onAdHidden(ad);
    }
}
