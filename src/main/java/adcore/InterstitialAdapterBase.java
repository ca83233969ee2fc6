/*
 * Adds nothing to BaseInterstitialAdapter2: its constructor forwards the context, interstitial
 * config, platform listener and callback params unchanged, so subclasses get the base behaviour
 * under this name.
 */
package adcore;

import android.content.Context;

import callbacks.InterstitialParams;
import config.AdEventListener;
import config.InterstitialConfig;
import core.BaseInterstitialAdapter2;

/** The name some interstitial adapters give BaseInterstitialAdapter2. */
public abstract class InterstitialAdapterBase extends BaseInterstitialAdapter2 {

    public InterstitialAdapterBase(Context ctx, InterstitialConfig adzConfig, AdEventListener adPlatConfig,
                                   InterstitialParams adCallback) {
        super(ctx, adzConfig, adPlatConfig, adCallback);
    }
}
