/*
 * Serves a Maticoo rewarded video through the mediation base class. The SDK API is static and
 * keyed by the placement id mPid. startRequestAd reads "appid,unitid" from adIdVals and starts SDK
 * init through MaticooSdkManager. On init success, loadVideo registers mRewardedVideoListener and
 * loads mPid. isLoaded, startShowAd and onFinishClearCache all work on the SDK's state for mPid,
 * and the listener turns SDK callbacks into notify calls.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;
import com.zmaticoo.sdk.ads.rewardads.MaticooRewardInfo;
import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

import adcore.InterstitialVideoAdapterBase;
import core.MaticooSdkManager;
import adconfig.InterstitialVideoConfig;
import config.AdEventListener;
import adlistener.InterstitialVideoParams;
import utils.LogUtil;

/**
 * 参数说明：adPlatConfig 里面的adIdVals 广告位id 参数按照 , 分割
 * adPlatConfig.adIdVals.split(",")[0] 为 adAppid 应用id
 * adPlatConfig.adIdVals.split(",")[1] 为 adUnitid 广告位id
 */

/**
 * 激励视频广告adapter
 */
public class RewardedVideoAdapter extends InterstitialVideoAdapterBase {

    /**
     * Fixed platform id of this adapter; log lines use adPlatConfig.platId instead.
     */
    public static final int ADPLAT_ID = 258;//平台id
    private static final String TAG = "------ZMaticoo Video ";

    /**
     * Placement id used as the key for every static RewardedVideoAd call. It stays null until
     * startRequestAd reads the config.
     */
    private String mPid;
    /**
     * Allows at most one show error report per load; loadVideo clears it.
     */
    private boolean isReportShowError = false;

    /**
     * 构造函数
     * 广告清求的参数配置信息
     *
     * @param ctx
     * @param adPlatConfig 平台配置信息   保存了配置的广告平台id，Key，与广告位id，还有一些adapter 中可能需要的参数，由manager 传入
     * @param adEventListener
     * @param params
     */
    public RewardedVideoAdapter(Context ctx, InterstitialVideoConfig adPlatConfig, AdEventListener adEventListener
            , InterstitialVideoParams params) {
        super(ctx, adPlatConfig, adEventListener,params);
    }

    /**
     * 是否已经广告加载好了
     *
     * @return
     */
    @Override
    public boolean isLoaded() {
        // Readiness is held by the SDK for each placement, not by a field in this class.
        return RewardedVideoAd.isReady(mPid);
    }


    /**
     * 当需要清除数据时调用，子类中需要重载以清除数据缓存
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the SDK state for this placement and drops the listener field.
        RewardedVideoAd.destroy(mPid);
        mRewardedVideoListener = null;
    }

    /**
     * 请求广告
     * 如果异步请求广告，成功调用  notifyRequestAdSuccess 失败调用 notifyRequestAdFail
     *
     * @return true为请求广告成功，false为请求广告失败
     */
    @Override
    public boolean startRequestAd() {
        // The cast assumes ctx is an Activity.
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        log("startRequestAd ");

        String adAppid = "";
        String adUnitid = "";
        String adVals = adPlatConfig.adIdVals;

        // Example: "app,unit" gives appid "app" and placement "unit"; fewer than two fields fails.
        String[] adStrs = adVals.split(",");
        if (adStrs.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        adAppid = adStrs[0];
        adUnitid = adStrs[1];
        mPid = adUnitid;
        // Loading starts only after init succeeds; onInitFail sends no notify.
        MaticooSdkManager.getInstance().initSDK(ctx, adAppid, new SdkInitCallbacks.SdkInitListener() {
            @Override
            public void onInitSucceed(Object obj) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object obj) {
            }
        });
        // true means the request was started; the outcome comes through the listener.
        return true;
    }

    /**
     * 展示广告，只显示已经加载好的有效广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity)ctx).isFinishing()){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again inside the UI-thread task, just before showing.
                    if (isLoaded()) {
                        RewardedVideoAd.showAd(mPid);
                    }
                }
            });
        }
    }

    /**
     * load Video
     */
    private void loadVideo() {
        log("loadVideo ");
        // The listener is set before loadAd so the load result reaches it.
        RewardedVideoAd.setAdListener(mPid, mRewardedVideoListener);
        RewardedVideoAd.loadAd(mPid);
        // Cleared after issuing the load, so the next show failure for this load is reported
        // again.
        isReportShowError = false;
    }

    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(MaticooIds maticooIds) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(MaticooIds maticooIds, ComponentError componentError) {
            // If the error is null, the message is empty and the code reported below is -999.
            String errorMsg = componentError != null ? "errcode: " + componentError.getErrorCode() + " errMsg: " + componentError.getMessage() : "";
            log("onRewardedVideoAdLoadFailed " + errorMsg);
            notifyRequestAdFail(componentError != null ? componentError.getErrorCode() : -999, componentError != null ? componentError.getMessage() : "");
        }

        @Override
        public void onRewardedVideoAdStarted(MaticooIds maticooIds) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdShowed(MaticooIds maticooIds) {
            log("onRewardedVideoAdShowed ");
        }

        @Override
        public void onRewardedVideoAdRewarded(MaticooIds maticooIds, MaticooRewardInfo maticooRewardInfo) {
            log("onRewardedVideoAdRewarded ");
            // Rewarded is sent before completed, both from the reward callback.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdCompleted(MaticooIds maticooIds) {
            log("onRewardedVideoAdCompleted ");
        }

        @Override
        public void onRewardedVideoAdShowFailed(MaticooIds maticooIds, ComponentError componentError) {
            log("onRewardedVideoAdShowFailed ");
            // Repeated show failures within one load are reported only once.
            if (isReportShowError){
                return;
            }
            isReportShowError = true;
            notifyShowAdError(componentError != null ? componentError.getErrorCode() : -999, componentError != null ? componentError.getMessage() : "");
        }

        @Override
        public void onRewardedVideoAdClicked(MaticooIds maticooIds) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdClosed(MaticooIds maticooIds) {
            log("onRewardedVideoAdClosed ");
            // Close is posted to the main looper and sent 150 ms after the SDK callback, so it
            // always arrives on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            },150);
        }
    };

    private void log(String msg) {
        // Every message gets the platform id and TAG in front.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
