/* Stand-in for the Google Mobile Ads native ad view: the ad set on it counts an impression when the
   view is attached and a click when one of its asset views is tapped. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd ad;
    private boolean impressed;
    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ad != null) ad.click();
        }
    };

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
        view.setOnClickListener(click);
    }

    public void setHeadlineView(View view) {
        view.setOnClickListener(click);
    }

    public void setBodyView(View view) {
        view.setOnClickListener(click);
    }

    public void setCallToActionView(View view) {
        view.setOnClickListener(click);
    }

    public void setNativeAd(NativeAd ad) {
        this.ad = ad;
        impressed = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && !impressed) {
            impressed = true;
            ad.impression();
        }
    }
}
