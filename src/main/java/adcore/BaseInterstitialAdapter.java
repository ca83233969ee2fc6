/*
 * Passes its root view, context, splash zone config, platform listener and callback unchanged to
 * AdPlatformAdapter, and leaves isLoaded to each concrete adapter.
 */
package adcore;

import android.content.Context;
import android.view.ViewGroup;

import adconfig.AdSlotConfigV2;
import adlistener.AdCallbackV2;
import config.AdEventListener;
import core.AdPlatformAdapter;

/** Base of the splash adapters: a full-screen ad shown over rootView's activity. */
public abstract class BaseInterstitialAdapter extends AdPlatformAdapter {

    public BaseInterstitialAdapter(ViewGroup rootView, Context ctx, AdSlotConfigV2 adzConfig,
                                   AdEventListener adPlatConfig, AdCallbackV2 adCallback) {
        super(rootView, ctx, adzConfig, adPlatConfig, adCallback);
    }

    /**
     * Redeclared abstract, so every splash adapter must supply its own loaded check.
     */
    @Override
    public abstract boolean isLoaded();
}
