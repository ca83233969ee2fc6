/* Stand-in for the Vungle SDK ad base: a load answers on the main looper (loaded, or no-fill for a
   placement marked empty, or an error before init); the formats drive show, click and close. */
package com.vungle.ads;

import android.content.Context;

public abstract class BaseAd {
    private static int serial;

    protected final Context context;
    protected final String placementId;
    protected BaseAdListener adListener;
    private String creativeId;
    boolean loaded;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean canPlayAd() {
        return loaded;
    }

    /** adMarkup is the bid payload of a server-bid ad, null for a waterfall ad. */
    public void load(final String adMarkup) {
        VungleAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                BaseAdListener l = adListener;
                if (!VungleAds.isInitialized()) {
                    if (l != null) l.onAdFailedToLoad(BaseAd.this, new VungleError(VungleError.SDK_NOT_INITIALIZED, "sdk not initialized"));
                } else if (VungleAds.isEmpty(placementId)) {
                    if (l != null) l.onAdFailedToLoad(BaseAd.this, new VungleError(VungleError.NO_FILL, "no fill"));
                } else {
                    synchronized (BaseAd.class) {
                        creativeId = placementId + "-" + (++serial);
                    }
                    loaded = true;
                    if (l != null) l.onAdLoaded(BaseAd.this);
                }
            }
        });
    }

    void fireShown() {
        if (adListener != null) {
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
        }
    }

    void fireClicked() {
        if (adListener != null) {
            adListener.onAdClicked(this);
            adListener.onAdLeftApplication(this);
        }
    }

    void fireEnd() {
        if (adListener != null) adListener.onAdEnd(this);
    }
}
