package core;

import android.content.Context;

import java.util.HashMap;

import callbacks.InterstitialParams;
import config.AdEventListener;
import config.InterstitialConfig;

/** Base of the interstitial adapters. */
public abstract class BaseInterstitialAdapter2 extends AdPlatformAdapter {

    public BaseInterstitialAdapter2(Context ctx, InterstitialConfig adzConfig, AdEventListener adPlatConfig,
                                    InterstitialParams adCallback) {
        super(null, ctx, adzConfig, adPlatConfig, adCallback);
    }

    /** Whether the shown API ad's app can be installed from inside the store page (for the reports). */
    protected boolean canOnlineInstall;

    @Override
    public abstract boolean isLoaded();

    public void setCanOnlineInstall(boolean canOnlineInstall) {
        this.canOnlineInstall = canOnlineInstall;
    }

    /** A click that carries extras (a playable ad's start or end); the extras go to the log. */
    public void notifyClickAd(HashMap<String, Object> extra) {
        utils.LogUtil.LogDByDebug(adPlatConfig.platId + "------" + getClass().getSimpleName() + " click " + extra);
        notifyClickAd();
    }

    /** The player's first touch in a playable ad. */
    public void adsOnNewPlayableFirstTouchEvent() {
        utils.LogUtil.LogDByDebug(adPlatConfig.platId + "------" + getClass().getSimpleName() + " playable first touch");
    }
}
