/* Stand-in for the Moloco SDK native ad: loads from a bid payload; its assets are text made from the ad
   unit and a solid media view; the publisher reports the impression and clicks it handles. */
package com.moloco.sdk.publisher;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

public class NativeAd {

    public interface InteractionListener {
        void onGeneralClickHandled();

        void onImpressionHandled();
    }

    public static class Assets {
        private final String adUnitId;
        private final View mediaView;

        Assets(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
            this.mediaView = new View(context);
            mediaView.setBackgroundColor(Color.rgb(90, 40, 160));
        }

        public String getTitle() {
            return "Ad " + adUnitId;
        }

        public String getDescription() {
            return "Sponsored";
        }

        public String getCallToActionText() {
            return "Install";
        }

        public String getSponsorText() {
            return "Moloco";
        }

        public Float getRating() {
            return null;
        }

        public View getMediaView() {
            return mediaView;
        }

        /**
         * Always null in this stub, as is the main image, where the Moloco SDK gives the loaded
         * ad's images.
         */
        public Uri getIconUri() {
            return null;
        }

        public Uri getMainImageUri() {
            return null;
        }
    }

    private final Context context;
    private final String adUnitId;
    private InteractionListener interactionListener;
    private Assets assets;
    private boolean impressed;

    NativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void load(String bidResponse, AdLoad.Listener listener) {
        Moloco.load(adUnitId, bidResponse, listener, new Runnable() {
            @Override
            public void run() {
                assets = new Assets(context, adUnitId);
            }
        });
    }

    /** The loaded ad's assets, null before it loads. */
    public Assets getAssets() {
        return assets;
    }

    /** Counts the impression once. */
    public void handleImpression() {
        if (assets == null || impressed) return;
        impressed = true;
        if (interactionListener != null) interactionListener.onImpressionHandled();
    }

    public void handleGeneralAdClick() {
        if (assets != null && interactionListener != null) interactionListener.onGeneralClickHandled();
    }

    public void destroy() {
        assets = null;
        interactionListener = null;
    }
}
