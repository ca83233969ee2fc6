/* Stand-in for the TradPlus SDK's native ad assets: a title, a subtitle, a call to action and a
   media view (a plain coloured view, tag "tradplus_media"); no images are fetched. */
package com.tradplus.ads.base.adapter.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

public class TPNativeAdView {
    private final String title;
    private final View mediaView;

    public TPNativeAdView(Context context, String sourceName) {
        title = sourceName + " ad";
        mediaView = new View(context);
        mediaView.setTag("tradplus_media");
        mediaView.setBackgroundColor(Color.rgb(110, 40, 120));
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return "A native ad through TradPlus";
    }

    public String getCallToAction() {
        return "Open";
    }

    public View getMediaView() {
        return mediaView;
    }

    public Drawable getMainImage() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getAdChoiceUrl() {
        return null;
    }

    public Drawable getAdChoiceImage() {
        return null;
    }

    public View getAdChoiceView() {
        return null;
    }

    public float getAspectRatio() {
        return 1.91f;
    }
}
