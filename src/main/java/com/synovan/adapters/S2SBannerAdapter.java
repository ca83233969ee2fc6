/*
 * Shows a server-to-server bidding banner. preLoadBid builds a bid request from adIdVals and an
 * SDK bidding token, onBidResult stores the returned bid and its id, and startRequestAd loads the
 * banner with that id. The loaded view is held in cacheView rather than attached. startShowAd adds
 * it to the root view on the UI thread, and onFinishClearCache detaches it and destroys the ad.
 * The calls must come in that order, since startRequestAd refuses to run before a bid id exists.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.core.MaticooAds;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

import app.analytics.BuglyHelper;
import bidding.BidRequest;
import bidding.BidResult;
import callback.AdCallback;
import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import core.MaticooSdkManager;
import utils.LogUtil;

import java.util.Map;

public class S2SBannerAdapter  extends AdPlatformAdapter {
    /** 平台标识ID */
    public static final int ADPLAT_S2S_ID = 256;
    /**
     * This is the bid id from onBidResult. startRequestAd refuses to load while it is empty, and
     * lodeBanner passes it to loadAd.
     */
    private String requestId;
    private BidResult resultBidder;
    private BannerAd mBannerAd;
    private String placementId;
    private final static String TAG = "------ZMaticoo S2S Banner ";

    /** 用于控制缓存的 view */
    private View cacheView = null;
    /** onAdShowError 只透传一次 */
    private boolean isReportShowError = false;

    public S2SBannerAdapter(ViewGroup rootView, Context ctx, AdPlatConfig mediaConfig, AdEventListener mAdListener, AdCallback adCallback) {
        super(rootView, ctx, mediaConfig, mAdListener, adCallback);
    }

    /** 缓存清除 */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // Any cached view is detached from rootView before the ad is destroyed.
        if (rootView != null && cacheView != null) {
            rootView.removeView(cacheView);
        }
        // The ad is destroyed after its view is detached and then nulled, so a second call does
        // nothing.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        cacheView = null;
    }

    /**
     * 预加载竞价
     * 具体数据回调看 @receiveBidResult 方法
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] ids = adPlatConfig.adIdVals.split(",");
        String appkey;
        String maticooPlacementId;
        if (ids.length < 2) {
            return null;
        }
        // If the SDK is not initialized yet, init is started and null is returned, so this round
        // places no bid and a later preLoadBid can.
        if (! MaticooSdkManager.getInstance().isInit()){
            MaticooSdkManager.getInstance().initSDK(ctx,ids[0],null);
            return null;
        }

        appkey = ids[0];
        maticooPlacementId = ids[1];
        placementId = maticooPlacementId;

        // The same timestamp goes into both the bidding token and the request.
        long timestamp = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId,timestamp);

        //创建竞价请求对象
        return new BidRequest()
                .setAppId(appkey)
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag("" + adPlatConfig.platId)
                .setToken(token)
                .setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    /**
     * 竞价回调
     */
    @Override
    public void onBidResult(BidResult resultBidder){
        log(" onBidResult");
        this.resultBidder = resultBidder;
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    /** 竞败获胜通知 */
    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String secondAdzPlat, Map<String, Object> extraParams) {
        // The base class is updated first. Without a stored bid result there are no win or loss
        // URLs to send, so nothing more happens.
        super.receiveBidResult(isWin, secondPrice, secondAdzPlat, extraParams);
        if (resultBidder == null){
            return;
        }
        // The win and loss URLs from the bid, together with the second price, go to the base
        // notifier.
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),secondPrice,secondAdzPlat);
    }


    /**
     * 开始请求广告
     *
     * @return 请求前校验, 失败不进行请求
     */
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        lodeBanner(placementId);
        return true;
    }
    private void lodeBanner(String placementId) {
        // Auto refresh is turned off, so each load happens only through startRequestAd.
        BannerAdOptions options = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx, options);
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd(requestId);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(MaticooIds maticooIds, View view) {
            if (view == null) {
                log("onBannerAdFailed ");
                // A ready callback with no view is reported as a load failure with code -999.
                notifyRequestAdFail(-999, "view is null");
            } else {
                // 加载成功后先缓存 view，在 startShowAd 方法中再去展示
                cacheView = view;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onBannerAdFailed(MaticooIds maticooIds, ComponentError componentError) {
            // componentError 可能为 null
            String errorMsg = "";
            if (componentError != null) {
                errorMsg = "errcode: " + componentError.getErrorCode() + " errMsg: " + componentError.getMessage();
            }
            log("onBannerAdFailed " + errorMsg);
            if (componentError != null) {
                notifyRequestAdFail(componentError.getErrorCode(), componentError.getMessage());
            } else {
                // With no error object, the failure is reported as -999 with an empty message.
                notifyRequestAdFail(-999, errorMsg);
            }
        }

        @Override
        public void onBannerAdShow(MaticooIds maticooIds) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdClosed(MaticooIds maticooIds) {
        }

        @Override
        public void onBannerAdClicked(MaticooIds maticooIds) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdShowFailed(MaticooIds maticooIds, ComponentError componentError) {
            log("onBannerAdShowFailed ");
            // The flag is never reset within this adapter, so only the first show failure reaches
            // notifyShowAdError.
            if (isReportShowError) {
                // 多次重复返回回调的话就不再透传
                return;
            }
            isReportShowError = true;
            if (componentError != null) {
                notifyShowAdError(componentError.getErrorCode(), componentError.getMessage());
            } else {
                notifyShowAdError(-999, "");
            }
        }
    };

    /** 开始调用广告 */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // As in startRequestAd, the context must be an Activity that is not finishing.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示adView
                if (cacheView != null) {
                    showBannerView(cacheView);
                }
            }
        });

    }

    private void showBannerView(View adView) {
        try {
            // The view is detached from any previous parent first, because Android throws when
            // adding a view that already has a parent.
            if (null != adView.getParent()) {
                ((ViewGroup) (adView.getParent())).removeView(adView);
            }
            RelativeLayout.LayoutParams adLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The banner is centered, spans the full width and wraps its height.
            adLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addAdView(adView, adLayoutParam);
        } catch (Exception e) {
            log("showBannerView Exception " + e.getMessage());
            BuglyHelper.reportCrash(new Throwable("show zmaticoo banner error " + e.toString()));
        }
    }
    private void log(String message) {
        LogUtil.LogDByDebug( adPlatConfig.platId + TAG + message);
    }
}
