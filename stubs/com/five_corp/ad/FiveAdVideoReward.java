/* Stand-in for the Five SDK rewarded video: loadAdAsync answers on the main looper (loaded; no-fill
   for a slot marked empty; an error before init); showAd lays a full-screen view tagged "five_ad"
   over the activity: a tap on it is a click, a tap on the view tagged "five_close" ends the video
   (viewed through, rewarded) and closes it. */
package com.five_corp.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import standin.FullScreenAd;

public class FiveAdVideoReward implements FiveAdInterface {
    private final Activity activity;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdVideoRewardEventListener eventListener;
    private boolean loaded;

    public FiveAdVideoReward(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setEventListener(FiveAdVideoRewardEventListener listener) {
        this.eventListener = listener;
    }

    public void loadAdAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) return;
                if (!FiveAd.isInitialized()) {
                    loadListener.onFiveAdLoadError(FiveAdVideoReward.this, FiveAdErrorCode.INVALID_STATE);
                } else if (FiveAd.isEmpty(slotId)) {
                    loadListener.onFiveAdLoadError(FiveAdVideoReward.this, FiveAdErrorCode.NO_AD);
                } else {
                    loaded = true;
                    loadListener.onFiveAdLoad(FiveAdVideoReward.this);
                }
            }
        });
    }

    public void showAd() {
        final FiveAdVideoRewardEventListener l = eventListener;
        if (!loaded) {
            if (l != null) l.onViewError(this, FiveAdErrorCode.INVALID_STATE);
            return;
        }
        loaded = false;
        FullScreenAd.show(activity, "five", Color.rgb(0, 150, 70), () -> {
            if (l != null) l.onClick(FiveAdVideoReward.this);
        }, () -> {
            if (l == null) return;
            l.onViewThrough(FiveAdVideoReward.this);
            l.onReward(FiveAdVideoReward.this);
            l.onFullScreenClose(FiveAdVideoReward.this);
        });
        if (l != null) {
            l.onFullScreenOpen(this);
            l.onImpression(this);
            l.onPlay(this);
        }
    }
}
