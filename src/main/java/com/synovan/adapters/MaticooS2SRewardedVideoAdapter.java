/*
 * Adapts a Maticoo rewarded video placement to the server-to-server bidding flow of
 * InterstitialVideoAdapterBase. preLoadBid reads an app id and a placement id from the
 * comma-separated config, makes sure the SDK is initialised and returns a BidRequest that carries
 * a bidding token. onBidResult then stores the bid and its id, and startRequestAd needs that id
 * before it will load. Loading, readiness checks, showing and cleanup all go through the static
 * RewardedVideoAd API, keyed by placementId. SDK callbacks arrive on mRewardedVideoListener, which
 * turns them into the base class notify calls. The expected call order is preLoadBid, onBidResult,
 * startRequestAd, startShowAd, then onFinishClearCache.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adcore.InterstitialVideoAdapterBase;
import core.MaticooSdkManager;
import adlistener.InterstitialVideoParams;
import utils.LogUtil;

import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;
import com.maticoo.sdk.core.MaticooAds;
import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.Map;

public class MaticooS2SRewardedVideoAdapter extends InterstitialVideoAdapterBase {
    private static final String TAG = "------ZMaticoo S2S Video ";
    /**
     * Starts empty and is set only by preLoadBid once the SDK is initialised; isLoaded, loadVideo,
     * startShowAd and onFinishClearCache all key on it.
     */
    private String placementId = "";
    /**
     * Bid id from the last onBidResult, passed to loadAd; startRequestAd refuses to load while it
     * is null or empty.
     */
    private String requestId;
    /**
     * Kept for its win and loss notice URLs in receiveBidResult; it stays null until onBidResult
     * runs.
     */
    private BidResult resultBidder;
    /**
     * Latches after the first show failure, so later failure callbacks are only logged and not
     * reported again; nothing resets it.
     */
    private boolean isReportShowError = false;
    //平台Id
    public static final int ADPLAT_S2S_ID = 256;

    /**
     * onRewardedVideoAdShowed and onRewardedVideoAdCompleted do nothing, so completion is reported
     * only from the reward callback.
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(MaticooIds maticooIds) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(MaticooIds maticooIds, ComponentError componentError) {
            String msg = "";
            if (componentError != null) {
                msg = "errcode: " +componentError.getErrorCode() + " errMsg: " + componentError.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + msg);
            if (componentError != null) {
                notifyRequestAdFail(componentError.getErrorCode(), componentError.getMessage());
            }
        }

        @Override
        public void onRewardedVideoAdShowed(MaticooIds maticooIds) {

        }

        @Override
        public void onRewardedVideoAdShowFailed(MaticooIds maticooIds, ComponentError componentError) {
            log("onRewardedVideoAdShowFailed ");
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            if (componentError != null) {
                notifyShowAdError(componentError.getErrorCode(), componentError.getMessage());
            } else {
                // Without an error object, the fixed code -999 and an empty message are reported.
                notifyShowAdError(-999, "");
            }
        }

        @Override
        public void onRewardedVideoAdClicked(MaticooIds maticooIds) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdClosed(MaticooIds maticooIds) {
            log("onRewardedVideoAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdStarted(MaticooIds maticooIds) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdCompleted(MaticooIds maticooIds) {

        }

        @Override
        public void onRewardedVideoAdRewarded(MaticooIds maticooIds, MaticooRewardInfo maticooRewardInfo) {
            log("onRewardedVideoAdRewarded ");
            // The reward notice goes out first, with an empty label, and completion follows it.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    };

    public MaticooS2SRewardedVideoAdapter(Context context, InterstitialVideoConfig cfg, AdEventListener adapterListener,
                                          InterstitialVideoParams interstitialVideoParams) {
        super(context, cfg, adapterListener, interstitialVideoParams);
    }

    private void loadVideo() {
        log("loadVideo ");
        // The listener is registered again before every load, so callbacks for this placement
        // reach this adapter.
        RewardedVideoAd.setAdListener(placementId, mRewardedVideoListener);
        RewardedVideoAd.loadAd(placementId, requestId);
    }

    @Override
    public boolean isLoaded() {
        return RewardedVideoAd.isReady(placementId);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String adIdsStr = adPlatConfig.adIdVals;
        // Expects "appId,placementId": for "a,b", adIds[0] is a and adIds[1] is b, while a value
        // without a comma gives one element and no bid request.
        String[] adIds = adIdsStr.split(",");
        if (adIds.length < 2) {
            return null;
        }
        // When the SDK is not ready, this call only starts initialisation and yields no bid; a
        // later preLoadBid builds the request once isInit reports true.
        if (!MaticooSdkManager.getInstance().isInit()) {
            MaticooSdkManager.getInstance().initSDK(ctx, adIds[0], null);
            return null;
        }
        placementId = adIds[1];
        // The same timestamp goes into the token request and into the BidRequest.
        long timestamp = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, timestamp);
        BidRequest bidRequest =  new BidRequest()
                .setAppId(adIds[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "")
                .setToken(token)
                .setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor is sent unless this parameter is exactly "0"; a null value is not equal to "0"
        // under TextUtils.equals, so the floor is sent then too.
        String floorPrice = adzConfig.customParams.get("s2s_return_floor_price");
        boolean showFloorPrice = !TextUtils.equals(floorPrice, "0");
        if (showFloorPrice) {
            bidRequest.setS2s_return_floor_price(showFloorPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id becomes the requestId that startRequestAd checks and loadAd receives.
        this.requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinner, double price, String failureUrl, Map<String, Object> extra) {
        // The base class handles the result first; the stored bid's nurl and lurl are then
        // reported only if a bid was received.
        super.receiveBidResult(isWinner, price, failureUrl, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), price, failureUrl);
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so it must be one; a finishing Activity gets no load.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Without a bid id from onBidResult there is nothing to load, so the request fails at
        // once.
        if (TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadVideo();
        return true;
    }

    /**
     * 开始渲染广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked inside the posted run, just before showing, so a placement
                // that is not ready is silently skipped.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(placementId);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the placement's ad in the SDK and drops this adapter's listener reference.
        RewardedVideoAd.destroy(placementId);
        mRewardedVideoListener = null;
    }
}
