/*
 * Runs a Mintegral rewarded video inside the interstitial-video adapter framework. startRequestAd
 * takes the unit id from the third comma-separated config entry and asks MintegralSdkManager to
 * initialise; on success, loadVideo builds or reuses an MBRewardVideoHandler on the UI thread. It
 * either reports an already cached ad at once or calls load. The shared mRewardVideoListener turns
 * SDK events into load, show, click, completion, reward and close notifications. startShowAd plays
 * only when the handler reports ready, and onFinishClearCache detaches the listener and drops the
 * handler.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.synovan.adapters.SdkInitManager;

import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adcore.InterstitialVideoAdapterBase;
import adcore.MintegralSdkManager;
import adlistener.InterstitialVideoParams;
import utils.LogUtil;

public class MintegralRewardVideoAdapter extends InterstitialVideoAdapterBase {

    public final static int ADPLAT_ID = 661;
    /**
     * Unit id of the current handler; loadVideo compares it with the new unit id to decide whether
     * the handler can be reused.
     */
    private String mPid;
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;
    private static String TAG = ADPLAT_ID + "------Mintegral Video ";

    private void log(String msg) {
        // TAG is static, so each call rewrites it with this instance's platId before logging.
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    public MintegralRewardVideoAdapter(Context ctx, InterstitialVideoConfig tConfig,
            AdEventListener n, InterstitialVideoParams params) {
        super(ctx, tConfig, n, params);
    }

    @Override
    public boolean isLoaded() {
        // No handler exists before the first successful init callback or after onFinishClearCache,
        // so the ad counts as not loaded.
        if (mMTGRewardVideoHandler == null) {
            return false;
        }
        return mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // The listener is removed before the handler is dropped, so the handler no longer
            // calls back into this adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * 向第三方 平台发起请求广告
     * 每次轮询到该平台代码进这里
     *
     * @return 是否请求第三方，false 不请求
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");

        String adIdVal = adPlatConfig.adIdVals;
        String[] adids = adIdVal.split(",");
        // At least three entries are required; for "app,key,unit" the unit id is "unit". The whole
        // adIdVals string is also passed to initSDK below.
        if (adids.length < 3) {
            return false;
        }

        final String unitid = adids[2];
        log(" unitid: " + unitid);

        if (TextUtils.isEmpty(unitid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returns true as soon as initialisation is requested; loading happens later in
        // onInitSucceed, and an init failure sends no notification from here.
        MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo(unitid);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    private void loadVideo(final String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is rebuilt when none exists or the unit id changed: after a load for
                // unit "A", a request for "B" makes a new handler, while another "A" reuses the
                // old one and its cache.
                if (null == mMTGRewardVideoHandler || !unitid.equals(mPid)) {
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitid);
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }

                mPid = unitid;
                // A cached ad is reported as loaded straight away, with its request id as the
                // creative id, and no new load is made.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    String creativeId = mMTGRewardVideoHandler.getRequestId();
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }
            }

        });
    }

    /**
     * 调起广告 开屏不需要，信息流只需注册点击 ，其他需要实现 如果需要必须在接收到广告成功
     * notifyRequestAdSuccess 回调后才允许调用此方法
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                    mMTGRewardVideoHandler.show();
                }
            }
        });
    }

    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // A load-success event can arrive while the handler is missing or not ready, so
            // readiness is checked again and a mismatch is reported as failure code -999.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail(-999, errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onShowFail");
            // A failed show is also reported as a close, so the caller's display flow still ends.
            notifyShowAdError(-999, errorMsg);
            notifyCloseVideoAd();
        }


        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            // Completion and reward are both reported on video completion, with an empty reward
            // string.
            log("onVideoComplete");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

    };
}
