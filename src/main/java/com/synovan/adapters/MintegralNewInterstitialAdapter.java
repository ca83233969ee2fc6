/*
 * Connects the Mintegral new-interstitial SDK to BaseInterstitialAdapter2, with the same request
 * flow as the interstitial-video adapter. The unit id is the third config value, and the SDK is
 * initialised through the shared manager. loadVideo then reuses or creates the handler on the UI
 * thread and either reports a ready ad or loads one. The videoListener field maps SDK events to
 * request, show, click and close notifications, and no reward is reported. The handler is dropped
 * after a show failure and in onFinishClearCache.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import config.AdEventListener;
import config.InterstitialConfig;
import core.BaseInterstitialAdapter2;
import adcore.MintegralSdkManager;
import callbacks.InterstitialParams;
import utils.LogUtil;

public class MintegralNewInterstitialAdapter extends BaseInterstitialAdapter2 {

    public static final int ADPLAT_ID = 661;//平台id
    public static final int ADPLAT_ID2 = 804;//平台id

    /**
     * The initial value uses ADPLAT_ID. Because the field is static, each log call overwrites it
     * for all instances with the configured platId.
     */
    private static String TAG = ADPLAT_ID+"------Mintegral New Inters ";

    private String mPid;

    private MBNewInterstitialHandler interHandler = null;

    public MintegralNewInterstitialAdapter(Context context, InterstitialConfig adConfig, AdEventListener adListener, InterstitialParams extraAdParams) {
        super(context, adConfig, adListener,extraAdParams);
    }


    @Override
    public boolean isLoaded() {
        // This is false before the first load, after a show failure and after onFinishClearCache,
        // since the handler is null then.
        return interHandler != null && interHandler.isReady();
    }

    private void log(String msg){
        TAG = adPlatConfig.platId+"------Mintegral New Inters ";
        LogUtil.LogDByDebug(TAG + msg);
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }
        // The listener is detached before the handler is dropped so that later SDK callbacks no
        // longer reach this adapter.
        if(interHandler != null){
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }
    }


    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        // A timeout delegates to the base finish().
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log( " 广告开始");
        // At least three comma-separated values are needed, and the third is the unit id: "x,y,z"
        // gives "z", while "x,y," splits to length 2 and fails.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 3)
            return false;


        final String unitid = vals[2];

        log( " unitid: "+ unitid);
        if (TextUtils.isEmpty(unitid)) {
            return false;
        }

        // ctx must be an Activity, because it is cast here and when posting to the UI thread.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        MintegralSdkManager  managerInstance =MintegralSdkManager.getInstance();
        // loadVideo runs only after init succeeds. A failed init reports nothing from this class.
        managerInstance.initSDK(ctx, adPlatConfig.adIdVals, new SdkInitCallbacks.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo(unitid);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        // true means only that the request started. The result arrives through the listener or
        // through the immediate success in loadVideo.
        return true;
    }



    @Override
    public void startShowAd() {
        log( " startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // If the handler is missing or not ready, the call does nothing and reports no
                // error.
                if (interHandler != null && interHandler.isReady()) {
                    interHandler.show();
                }
            }
        });
    }


    private void loadVideo(String unitid){
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is built when none exists or the unit id changed since the last
                // call, and the shared listener is attached to it.
                if (interHandler == null || !unitid.equals(mPid)) {
                    interHandler = new MBNewInterstitialHandler(ctx, "", unitid);
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                mPid = unitid;
                // An ad cached from an earlier load is reported as successful at once, without
                // calling load().
                if (interHandler.isReady()) {
                    log(" loadVideo isReady ");
                    String creativeId = interHandler.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("loadVideo noReady");
                    interHandler.load();
                }
            }
        });
    }






    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log( "onLoadCampaignSuccess:"+mBridgeIds);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // A null or not-ready handler at this point is reported as a failed request with -999.
            if (interHandler != null && interHandler.isReady()) {
                String creativeId = interHandler.getRequestId();
                // The unit-id-qualified creative id is only logged. setCreativeId receives the
                // plain request id.
                String creativeIdWithUnitId = interHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);

                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }else{
                notifyRequestAdFail(-999, "虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + s);
            notifyRequestAdFail(-999, s);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errMsg) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + errMsg );
            // Dropping the handler makes isLoaded false and forces the next loadVideo to build a
            // fresh handler.
            if (interHandler != null) {
                interHandler = null;
            }
            notifyShowAdError(-999, errMsg);
            notifyCloseAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log( " onAdClose 广播广告 " + mBridgeIds);
            // Only the close is notified. onAdCloseWithNIReward below only logs, so this adapter
            // reports no reward.
            notifyCloseAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log( " ==onAdCloseWithNIReward== " + " MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log( " ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log( " onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log( " onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }
    };



}
