package core;

import android.content.Context;

import callbacks.InterstitialParams;
import config.AdEventListener;
import config.InterstitialConfig;

/** Base of the interstitial adapters. */
public abstract class BaseInterstitialAdapter2 extends AdPlatformAdapter {

    public BaseInterstitialAdapter2(Context ctx, InterstitialConfig adzConfig, AdEventListener adPlatConfig,
                                    InterstitialParams adCallback) {
        super(null, ctx, adzConfig, adPlatConfig, adCallback);
    }

    @Override
    public abstract boolean isLoaded();
}
