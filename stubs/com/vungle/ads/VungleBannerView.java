/* Stand-in for the Vungle SDK banner view: a solid placeholder of the ad size; shown (start, impression) when a
   loaded banner is attached to a window; a tap is a click. */
package com.vungle.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Draws a solid orange block sized from the ad size in dp instead of any ad creative; attaching a
 * loaded banner to a window fires shown, and a tap fires clicked.
 */
public class VungleBannerView extends FrameLayout {
    private final VungleAdSize adSize;
    private final BannerAd ad;

    static class BannerAd extends BaseAd {
        BannerAd(Context context, String placementId) {
            super(context, placementId);
        }
    }

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.adSize = adSize;
        this.ad = new BannerAd(context, placementId);
        setBackgroundColor(Color.rgb(240, 160, 40));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.fireClicked();
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        ad.adListener = listener;
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        ad.loaded = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec);
        int h = resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.loaded) ad.fireShown();
    }
}
