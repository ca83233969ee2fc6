/*
 * Runs a client-side Amazon interstitial video bid, then loads and shows the creative for it.
 * preLoadBid reads "appId,slotId" from adPlatConfig.adIdVals, starts the SDK and requests a bid
 * whose price comes back later through notifyBidPrice. The bidInfo stored from that response is
 * what startRequestAd hands to fetchAd. The shared listener passes load, impression, click, close
 * and completion to the base class, and the isLoad flag it sets is what isLoaded returns. The
 * calls are meant to run as preLoadBid, then startRequestAd, then startShowAd; each casts ctx to
 * Activity and does SDK view work on the UI thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;

import bidding.BidRequest;
import mediation.AmazonSdkManager;
import adcore.InterstitialVideoAdapterBase;
import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adlistener.InterstitialVideoParams;
import utils.LogUtil;

public class AmazonC2sVideoAdapter extends InterstitialVideoAdapterBase {
    public static final int ADPLAT_C2S_ID = 872;// c2s adPlatId
    /**
     * Interstitial created in startRequestAd on the UI thread; showing and cache clearing also
     * touch it only there.
     */
    private DTBAdInterstitial adView;
    /**
     * Bid payload captured in the bid callback; it stays null until a bid succeeds, and
     * startRequestAd passes whatever it holds to fetchAd.
     */
    private String bidInfo;
    /**
     * Cleared at the start of each bid round and set only when the interstitial reports a load.
     */
    private boolean isLoad = false;

    public AmazonC2sVideoAdapter(Context ctx, InterstitialVideoConfig config, AdEventListener adListener, InterstitialVideoParams interstitialVideoWrapper) {
        super(ctx, config, adListener, interstitialVideoWrapper);
    }

    @Override
    public BidRequest preLoadBid() {
        // Resetting here keeps a creative loaded in an earlier round from counting as loaded for
        // the new bid.
        isLoad = false;
        log(" preLoadBid");
        // ctx is cast to Activity throughout, so it must be one; a finishing activity gets no bid.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }

        // adIdVals holds "appId,slotId"; with fewer than two comma-separated parts no bid is made.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }
        String appId = split[0];
        String slotId = split[1];
        // If initialization has not completed by the isInit check just below, this round returns
        // null and a later call can try again.
        AmazonSdkManager.getInstance().initSDK(ctx, appId, null);
        if (!AmazonSdkManager.getInstance().isInit()) {
            return null;
        }

        DTBAdRequest dtbAdRequest = new DTBAdRequest(ctx, new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION));
        DTBAdSize dtbAdSize = new DTBAdSize.DTBInterstitialAdSize(slotId);
        dtbAdRequest.setSizes(dtbAdSize);
        dtbAdRequest.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");
                // A failed bid is reported as price 0, so the bidding side still gets an answer.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log(" onSuccess");
                // The price point is mapped by AmazonSdkManager.getPrice and then divided by 1000,
                // so a mapped value of 2500 is reported as 2.5.
                double price = AmazonSdkManager.getPrice(SDKUtilities.getPricePoint(dtbAdResponse)) / 1000.0;
                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                String creativeId = dtbAdResponse.getCrid();
                log("creativeId:"+ creativeId);
                setCreativeId(creativeId);
                notifyBidPrice(price);
            }
        });

        // Returned at once, before the bid callback runs; the actual price arrives later through
        // notifyBidPrice.
        return new BidRequest();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView = null;
                }

            }
        });
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new interstitial is built for each request, bound to the shared listener, and
                // fetched with the bid payload from preLoadBid.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If nothing was fetched, adView is null and the show is skipped without any
                // notification.
                if (adView != null) {
                    adView.show();
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public void requestTimeOut(){
        log(" requestTimeOut");
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Amazon C2S video ";
        LogUtil.LogDByDebug(tag + "-" + msg);
    }

    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {

        @Override
        public void onAdClicked(View adView) {
            log(" onAdClicked ");
        }

        @Override
        public void onAdClosed(View adView) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdFailed(View adView) {
            log(" onAdFailed ");
            // Load failures carry a fixed code of -999 and an empty message, since this callback
            // receives no error details.
            notifyRequestAdFail(-999, "");
        }

        @Override
        public void onAdLeftApplication(View adView) {
            log(" onAdLeftApplication ");
            // Leaving the application, not onAdClicked, is what is reported as a click here.
            notifyClickAd();
        }

        @Override
        public void onAdLoaded(View adView) {
            log(" onAdLoaded ");
            // Set before notifying success, so a caller reacting to the notification already sees
            // isLoaded as true.
            isLoad = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdOpen(View adView) {
            log(" onAdOpen ");
        }

        @Override
        public void onImpressionFired(View view) {
            log(" onImpressionFired ");
            notifyVideoStarted();
        }

        @Override
        public void onVideoCompleted(View adView) {
            log(" onVideoCompleted");
            // Completion both reports the video as finished and grants the reward, with an empty
            // reward argument.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

    };
}
