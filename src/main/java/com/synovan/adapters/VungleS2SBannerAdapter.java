/*
 * Runs one server-to-server bidding round for a Vungle banner, then loads and shows it. preLoadBid
 * starts the SDK on first use, or else returns a bid request carrying the bidding token.
 * onBidResult stores the ad markup and reports the price. startRequestAd builds the banner view
 * for the stored placement and loads that markup, and startShowAd adds the loaded view. One
 * BannerAdListener turns SDK events into base-class notifications, and onFinishClearCache detaches
 * and releases the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import java.util.Map;

import core.AdPlatformAdapter;
import adcore.VungleSdkManager;
import bidding.BidRequest;
import bidding.BidResult;
import callback.AdCallback;
import config.AdEventListener;
import config.AdPlatConfig;
import app.channel.ValueConverter;
import app.lifecycle.AppConfig;
import utils.LogUtil;

/**
 * bidding竞价 banner 广告
 */
public class VungleS2SBannerAdapter extends AdPlatformAdapter {
    public static final int ADPLAT_S2S_ID = 790;// 平台广告商ID

    /**
     * Set from the second part of adIdVals in preLoadBid and used in startRequestAd, so preLoadBid
     * must run first.
     */
    private String placementId = null;
    /**
     * Winning bid payload from onBidResult, passed to the banner load.
     */
    private String adMarkup;
    private BidResult resultBidder;

    private VungleBannerView mBannerAd;

    public VungleS2SBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdEventListener adzConfig, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adzConfig, adCallback);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle S2S Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onBidResult(BidResult rBidder) {// 竞价结果的返回 bidding广告有效，
        log(" onBidResult");
        this.resultBidder = rBidder;
        adMarkup = this.resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {// 清除缓存的广告 ， 回收资源
        log(" onFinishClearCache");
        log(" rootView:" + rootView);
        // Removes the banner from rootView before finishing it, then clears its listener and the
        // field, so startShowAd has nothing left to add.
        if (null != mBannerAd) {
            if (rootView != null) {
                rootView.removeView(mBannerAd);
            }
            mBannerAd.finishAd();
            mBannerAd.setAdListener(null);
            mBannerAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {// 加载竞价信息
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // "A,B" gives app id A and placement B, and fewer than two parts returns null; empty parts
        // are not checked here.
        String[] adString = adPlatConfig.adIdVals.split(",");
        if (adString.length < 2) {// 参数配置错误
            return null;
        }
        placementId = adString[1];
        // 初始化SDK
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, adString[0], null);
            // 此次不走bidding逻辑
            log(" vungle s2s not init");
            return null;
        }
        String token = VungleAds.getBiddingToken(AppConfig.UserAppHelper.getApplication().getApplicationContext());

        return new BidRequest()
                .setAppId(adString[0])
                .setPlacementId(placementId)
                .setPlatId(ValueConverter.toStringOrNull(7))// s2s的固定值
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double price, String adm, Map<String, Object> ext) {
        // After the base class is notified, the stored win and loss URLs are forwarded unchanged;
        // nothing is sent when onBidResult never ran.
        super.receiveBidResult(isWinner, price, adm, ext);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), price, adm);
    }

    @Override
    public boolean startRequestAd() {// 广告开始请求
        log(" 广告开始");
        // ctx must be an Activity. Returns false when it is finishing; otherwise it returns true
        // right after the load starts, and the result arrives through the listener.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            mBannerAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);
            mBannerAd.setAdListener(new BannerAdListener() {
                @Override
                public void onAdClicked(@NonNull BaseAd bannerBaseAd) {
                    log("onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdEnd(@NonNull BaseAd bannerBaseAd) {
                    log("onAdEnd ");
                    notifyCloseAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd bannerBaseAd, @NonNull VungleError adError) {
                    log("onAdFailedToLoad " + adError.getErrorMessage());
                    notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(@NonNull BaseAd bannerBaseAd) {
                    log("onAdLoaded ");
                    notifyRequestAdSuccess();
                    // The creative id is recorded after success is reported, with an empty string
                    // if the ad argument is null.
                    setCreativeId(bannerBaseAd != null ? bannerBaseAd.getCreativeId() : "");
                }

                // Start and leave-application events are ignored.
                @Override
                public void onAdStart(@NonNull BaseAd bannerBaseAd) {
                }

                @Override
                public void onAdImpression(@NonNull BaseAd bannerBaseAd) {
                    log("onAdImpression ");
                    notifyShowAd();
                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd bannerBaseAd) {
                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd bannerBaseAd, @NonNull VungleError adError) {
                    log("onAdFailedToPlay " + adError.getErrorMessage());
                    notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                    // 播放失败 ，也回调关闭
                    notifyCloseAd();
                }
            });
            mBannerAd.load(adMarkup);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // The view is added on the UI thread, and only if startRequestAd created it and
        // onFinishClearCache has not cleared it.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBannerAd != null) {
                        addAdView(mBannerAd);
                    }
                }
            });
        }
    }
}
