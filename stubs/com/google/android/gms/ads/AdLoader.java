/* Stand-in for the Google Mobile Ads native loader: loadAd answers on the main looper with a native
   ad for the unit (a load error before init or for a unit marked empty). A shown ad counts an
   impression when its view is attached and a click when one of its asset views is tapped. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Collections;
import java.util.List;

public class AdLoader {
    private static int serial;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        this.adUnitId = b.adUnitId;
        this.nativeListener = b.nativeListener;
        this.adListener = b.adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!MobileAds.isInitialized()) {
                    if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "sdk not initialized"));
                } else if (MobileAds.isEmpty(adUnitId)) {
                    if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "no fill"));
                } else {
                    int n;
                    synchronized (AdLoader.class) {
                        n = ++serial;
                    }
                    if (adListener != null) adListener.onAdLoaded();
                    if (nativeListener != null) nativeListener.onNativeAdLoaded(new LoadedAd(n));
                }
            }
        });
    }

    /** The native ad the stand-in serves: a headline, a body, a button text and a plain 2:1 image. */
    private class LoadedAd extends NativeAd {
        private final int serial;
        private final Drawable image = new ColorDrawable(Color.rgb(66, 133, 244));

        LoadedAd(int serial) {
            this.serial = serial;
        }

        @Override
        public String getHeadline() {
            return "Ad " + serial;
        }

        @Override
        public String getBody() {
            return "An ad of unit " + adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public List<Image> getImages() {
            return Collections.emptyList();
        }

        @Override
        public MediaContent getMediaContent() {
            return new MediaContent(image, 2f);
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return new ResponseInfo(adUnitId + "-" + serial);
        }

        @Override
        public void destroy() {
        }

        @Override
        protected void onImpression() {
            if (adListener != null) adListener.onAdImpression();
        }

        @Override
        protected void onClick() {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub, whereas the Google Mobile Ads builder applies them
         * to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
