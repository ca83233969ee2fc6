/*
 * Parks one TradPlus ad, interstitial or rewarded, whose load is still running: each constructor
 * keeps the ad and replaces its listener with a LoadWatcher, so only one of tpInterstitial and
 * tpReward is set. A fill stores its info and marks the object loaded for whoever later reads
 * isLoadAds and getAdInfo; a failure removes the entry under key from TradplusAdsCache and
 * destroys the ad. The request start time rides along for the adapter that takes the ad over.
 */
package core;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

/**
 * A parked TradPlus interstitial or video. It watches the load that is still running: a fill marks
 * it loaded (with its info); a failure drops it from the cache. The adapter that takes it over sets
 * its own listener.
 */
public class TradplusCachedAds {
    private final String key;
    private TPInterstitial tpInterstitial;
    private TPReward tpReward;
    private volatile boolean loaded;
    private volatile TPAdInfo adInfo;
    private long startRotaRequestTime;

    public TradplusCachedAds(String key, TPInterstitial ad) {
        this.key = key;
        this.tpInterstitial = ad;
        ad.setAdListener(new LoadWatcher());
    }

    public TradplusCachedAds(String key, TPReward ad) {
        this.key = key;
        this.tpReward = ad;
        ad.setAdListener(new LoadWatcher());
    }

    /** Hears only how the running load ends. */
    private class LoadWatcher implements InterstitialAdListener, RewardAdListener {
        @Override
        public void onAdLoaded(TPAdInfo info) {
            onLoaded(info);
        }

        @Override
        public void onAdFailed(TPAdError error) {
            onFailed();
        }

        /**
         * Show, click, close, video and reward events are ignored here, since nothing is shown
         * while the ad is parked.
         */
        @Override
        public void onAdImpression(TPAdInfo info) {
        }

        @Override
        public void onAdClicked(TPAdInfo info) {
        }

        @Override
        public void onAdClosed(TPAdInfo info) {
        }

        @Override
        public void onAdVideoStart(TPAdInfo info) {
        }

        @Override
        public void onAdVideoEnd(TPAdInfo info) {
        }

        @Override
        public void onAdVideoError(TPAdInfo info, TPAdError error) {
        }

        @Override
        public void onAdReward(TPAdInfo info) {
        }
    }

    private void onLoaded(TPAdInfo info) {
        // adInfo is written before loaded and both are volatile, so a thread that sees isLoadAds
        // true also sees the info.
        adInfo = info;
        loaded = true;
    }

    private void onFailed() {
        // The key must be the one the ad was parked under, or the cache keeps an entry for a
        // destroyed ad.
        TradplusAdsCache.removeTradplusAds(key);
        if (tpInterstitial != null) tpInterstitial.onDestroy();
        if (tpReward != null) tpReward.onDestroy();
    }

    public boolean isLoadAds() {
        return loaded;
    }

    public TPInterstitial getTpInterstitial() {
        return tpInterstitial;
    }

    public TPReward getTpReward() {
        return tpReward;
    }

    public TPAdInfo getAdInfo() {
        return adInfo;
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(long time) {
        startRotaRequestTime = time;
    }
}
