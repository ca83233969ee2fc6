package mediation;

import android.content.Context;
import android.widget.RelativeLayout;

import callback.NativeAdCallback;
import config.AdEventListener;
import config.NativeAdConfig;
import core.AdPlatformAdapter;
import nativead.NativeGameAdContainer;

/** Base of the native adapters: the ad is drawn into rootView within the game's size limit. */
public abstract class NativeAdAdapterBase extends AdPlatformAdapter {

    public NativeAdAdapterBase(RelativeLayout rootView, Context ctx, NativeAdConfig adzConfig,
                               AdEventListener adPlatConfig, NativeAdCallback adCallback) {
        super(rootView, ctx, adzConfig, adPlatConfig, adCallback);
    }

    public abstract void startShowAd(NativeGameAdContainer.LimitSize limitSize);
}
