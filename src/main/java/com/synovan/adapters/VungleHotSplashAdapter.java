/*
 * Runs a Vungle interstitial used as a hot splash ad through a server-side bidding round.
 * preLoadBid stores the placement ID and returns a BidRequest carrying the SDK's bidding token,
 * initializing the SDK instead on the first pass. onBidResult keeps the ad markup, startRequestAd
 * loads that markup into a new InterstitialAd, and startShowAd plays it on the UI thread.
 * mInterstitialAdListener maps the SDK's load, impression, click, end and failure events onto the
 * host's notify calls.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import bidding.BidRequest;
import bidding.BidResult;
import adlistener.AdCallbackV2;
import app.channel.ValueConverter;
import config.AdEventListener;
import adconfig.AdSlotConfigV2;
import adcore.BaseInterstitialAdapter;
import adcore.VungleSdkManager;
import app.lifecycle.UserAppHelper;
import utils.LogUtil;

import java.util.Map;

public class VungleHotSplashAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_S2S_ID = 790;
    private static final String TAG = "------Vungle S2S HotSplashAdapter "; //log tag
    private InterstitialAd mInterstitialAd;
    /**
     * Set only in preLoadBid, so startRequestAd must run after at least one preLoadBid call has
     * got past the split check.
     */
    private String placementId = null;
    private BidResult resultBidder;
    /**
     * Payload from the bid response; startRequestAd hands it to load.
     */
    private String adMarkup;

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    public VungleHotSplashAdapter(ViewGroup viewGroup, Context context, AdSlotConfigV2 adPlatConfig, AdEventListener adPlatConfigListener, AdCallbackV2 rootAdInfo) {
        super(viewGroup, context, adPlatConfig, adPlatConfigListener, rootAdInfo);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        adMarkup = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] splits = adPlatConfig.adIdVals.split(",");
        if (splits.length < 2) { //adIdVal参数配置错误
            return null;
        }
        placementId = splits[1];

        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, splits[0], null);
            log(" vungle s2s not init");
            return null;
        }

        String biddingToken = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());

        return new BidRequest().setAppId(splits[0]).setPlacementId(placementId)
                .setPlatId(ValueConverter.toStringOrNull(7))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(1)
                .setToken(biddingToken)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String token, Map<String, Object> extendedObj) {
        super.receiveBidResult(isWin, winnerPrice, token, extendedObj);
        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice, token);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始" + "  placementId:" + placementId);
        //结构接口
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        //广告监听
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        //预加载广告 s2s必传参数 s2s payLoad
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            // The creative ID falls back to an empty string when no ad object is passed.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            // A play failure is reported as a show error and also as a close, so the host's flow
            // ends just as it does after onAdEnd.
            log("onAdFailedToPlay:" + adError.getErrorMessage());
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }
    };
}
