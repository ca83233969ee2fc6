/* Stand-in for the Maticoo SDK rewarded video, per placement: loads on the main looper (from a bid id
   for that placement, or from the waterfall), shows as a full-screen view over the front activity
   (tagged "maticoo_ad"); the video ends after VIDEO_MS and then rewards; the view tagged
   "maticoo_close" closes it. */
package com.maticoo.sdk.ad.video;

import android.app.Activity;
import android.graphics.Color;

import com.maticoo.sdk.core.MaticooAds;
import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

import standin.FullScreenAd;

/**
 * Readiness is one flag per placement, set by a load and cleared by show or destroy, so one load
 * gives one show.
 */
public class RewardedVideoAd {
    public static final long VIDEO_MS = 5000;
    private static final Map<String, RewardedVideoListener> LISTENERS = new HashMap<>();
    private static final Map<String, Boolean> READY = new HashMap<>();

    public static synchronized void setAdListener(String placementId, RewardedVideoListener listener) {
        LISTENERS.put(placementId, listener);
    }

    private static synchronized RewardedVideoListener listener(String placementId) {
        return LISTENERS.get(placementId);
    }

    public static void loadAd(String placementId) {
        // Passes the placement id as its own bid, so a waterfall load succeeds whenever the SDK is
        // initialised.
        load(placementId, placementId);
    }

    public static void loadAd(String placementId, String bidId) {
        load(placementId, bidId);
    }

    private static void load(final String placementId, final String bid) {
        MaticooAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener l = listener(placementId);
                MaticooIds ids = new MaticooIds(placementId);
                if (!MaticooAds.isInit()) {
                    if (l != null) l.onRewardedVideoAdLoadFailed(ids, new ComponentError(ComponentError.NOT_INITIALIZED, "sdk not initialized"));
                } else if (bid == null || !bid.contains(placementId)) {
                    if (l != null) l.onRewardedVideoAdLoadFailed(ids, new ComponentError(ComponentError.INVALID_BID, "bid is not for " + placementId));
                } else {
                    synchronized (RewardedVideoAd.class) {
                        READY.put(placementId, true);
                    }
                    if (l != null) l.onRewardedVideoAdLoadSuccess(ids);
                }
            }
        });
    }

    public static synchronized boolean isReady(String placementId) {
        return Boolean.TRUE.equals(READY.get(placementId));
    }

    public static void showAd(final String placementId) {
        final RewardedVideoListener l = listener(placementId);
        final MaticooIds ids = new MaticooIds(placementId);
        Activity act = MaticooAds.getFrontActivity();
        if (!isReady(placementId) || act == null) {
            if (l != null) l.onRewardedVideoAdShowFailed(ids, new ComponentError(ComponentError.NOT_READY, "ad is not ready"));
            return;
        }
        synchronized (RewardedVideoAd.class) {
            READY.remove(placementId);
        }
        final Runnable ended = new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onRewardedVideoAdCompleted(ids);
                l.onRewardedVideoAdRewarded(ids, new MaticooRewardInfo(placementId));
            }
        };
        FullScreenAd.show(act, "maticoo", Color.rgb(10, 90, 70), () -> {
            if (l != null) l.onRewardedVideoAdClicked(ids);
        }, () -> {
            // Closing before VIDEO_MS elapses cancels the pending end, so no completed or rewarded
            // callback follows.
            MaticooAds.MAIN.removeCallbacks(ended);
            if (l != null) l.onRewardedVideoAdClosed(ids);
        });
        if (l != null) {
            l.onRewardedVideoAdShowed(ids);
            l.onRewardedVideoAdStarted(ids);
        }
        MaticooAds.MAIN.postDelayed(ended, VIDEO_MS);
    }

    public static synchronized void destroy(String placementId) {
        LISTENERS.remove(placementId);
        READY.remove(placementId);
    }
}
