/* Stand-in for the Maticoo SDK banner: loads from a bid id on the main looper (the bid must be for its
   placement) and hands over a solid placeholder view (tagged "maticoo_banner"); attached to a window it
   counts as shown, a tap is a click. Auto refresh is not simulated. */
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.maticoo.sdk.core.MaticooAds;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public class BannerAd {
    private final Context context;
    private final BannerAdOptions options;
    private final MaticooIds ids;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        this.context = context;
        this.options = options;
        this.ids = new MaticooIds(options.placementId);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String bidId) {
        MaticooAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!MaticooAds.isInit()) {
                    listener.onBannerAdFailed(ids, new ComponentError(ComponentError.NOT_INITIALIZED, "sdk not initialized"));
                } else if (bidId == null || !bidId.contains(options.placementId)) {
                    listener.onBannerAdFailed(ids, new ComponentError(ComponentError.INVALID_BID, "bid is not for " + options.placementId));
                } else {
                    listener.onBannerAdReady(ids, newView());
                }
            }
        });
    }

    private View newView() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) listener.onBannerAdShow(ids);
            }
        };
        view.setTag("maticoo_banner");
        view.setBackgroundColor(Color.rgb(20, 150, 110));
        view.setMinimumWidth((int) (320 * density));
        view.setMinimumHeight((int) (50 * density));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBannerAdClicked(ids);
            }
        });
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
