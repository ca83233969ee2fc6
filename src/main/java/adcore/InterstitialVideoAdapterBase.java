/*
 * Maps video events onto AdPlatformAdapter's show and close notices; a video has no root view, so
 * null goes to the superclass.
 */
package adcore;

import android.content.Context;

import adconfig.InterstitialVideoConfig;
import adlistener.InterstitialVideoParams;
import config.AdEventListener;
import core.AdPlatformAdapter;

/** Base of the rewarded video adapters: started counts as the show, the reward goes to the game. */
public abstract class InterstitialVideoAdapterBase extends AdPlatformAdapter {

    public InterstitialVideoAdapterBase(Context ctx, InterstitialVideoConfig adzConfig, AdEventListener adPlatConfig,
                                        InterstitialVideoParams adCallback) {
        super(null, ctx, adzConfig, adPlatConfig, adCallback);
    }

    @Override
    public abstract boolean isLoaded();

    public void notifyVideoStarted() {
        notifyShowAd();
    }

    /**
     * Completion alone reports nothing; only the start, reward and close events reach the
     * mediation.
     */
    public void notifyVideoCompleted() {
    }

    public void notifyVideoRewarded(final String rewardName) {
        // The reward is passed through onMain to the callback, together with this adapter and the
        // reward name.
        onMain(new Runnable() {
            @Override
            public void run() {
                adCallback.onReward(InterstitialVideoAdapterBase.this, rewardName);
            }
        });
    }

    public void notifyCloseVideoAd() {
        notifyCloseAd();
    }
}
