/* Stand-in for the Vungle SDK native ad: text assets made from the placement id; registering views
   counts as the impression, a tap on a registered clickable view is a click. */
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the real Vungle ad, the assets are fixed text built from the placement id, and the root,
 * media and icon views are ignored. Registering views fires the start and impression at once, with
 * no visibility check.
 */
public class NativeAd extends BaseAd {
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.adListener = listener;
    }

    public String getAdTitle() {
        return loaded ? "Ad " + placementId : "";
    }

    public String getAdBodyText() {
        return loaded ? "Sponsored" : "";
    }

    public String getAdCallToActionText() {
        return loaded ? "Install" : "";
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconView,
                                           Collection<View> clickableViews) {
        if (clickableViews != null) {
            for (View v : clickableViews) {
                if (v == null) continue;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fireClicked();
                    }
                });
                registered.add(v);
            }
        }
        fireShown();
    }

    public void unregisterView() {
        for (View v : registered) {
            v.setOnClickListener(null);
        }
        registered.clear();
    }
}
