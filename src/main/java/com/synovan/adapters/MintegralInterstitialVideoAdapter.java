/*
 * Connects the Mintegral interstitial-video SDK to the base adapter's request and show lifecycle.
 * startRequestAd takes the third comma-separated config value as the unit id and initialises the
 * SDK through the shared manager. Once initialisation succeeds, load runs on the UI thread, reuses
 * or creates the handler, and either reports an ad that is already ready or starts a load. The
 * listener field turns SDK callbacks into base notifications. canReportVideoComplete is set when
 * the ad shows and cleared when a show starts or fails, and it decides whether a close also
 * reports completion and reward.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adcore.InterstitialVideoAdapterBase;
import adcore.MintegralSdkManager;
import adlistener.InterstitialVideoParams;
import utils.LogUtil;

public class MintegralInterstitialVideoAdapter extends InterstitialVideoAdapterBase {

    public static final int ADPLAT_ID = 241;//平台id

    private static String TAG = "------Mintegral Inters To Video ";

    private String mPid;
    private MBInterstitialVideoHandler videoHandler = null;

    /**
     * Written from the UI-thread runnable in startShowAd and from listener callbacks, and read in
     * onAdClose. volatile makes each write visible across threads. It is true only from onAdShow
     * until the next show attempt or show failure.
     */
    private volatile boolean canReportVideoComplete = false;

    public MintegralInterstitialVideoAdapter(Context context, InterstitialVideoConfig adConfig, AdEventListener adListener, InterstitialVideoParams extraAdParams) {
        super(context, adConfig, adListener, extraAdParams);
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // This is false before the first load and after onFinishClearCache, because the handler is
        // null then.
        return videoHandler != null && videoHandler.isReady();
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
        if (interstitialVideoListener != null) {
            interstitialVideoListener = null;
        }
        // Detaching the listener before dropping the handler keeps a late SDK callback from
        // reaching this adapter after cleanup.
        if (videoHandler != null) {
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout delegates to the base finish().
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals must hold at least three entries, and the third is the unit id: "a,b,c" gives
        // "c". String.split drops trailing empty strings, so "a,b," has length 2 and the method
        // returns false.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 3)
            return false;


        final String unitid = vals[2];


        log(" unitid: " + unitid);
        // This catches an empty middle entry such as "a,b,,d", where the third value is "".
        if (TextUtils.isEmpty(unitid)) {
            return false;
        }

        // ctx must be an Activity, because it is cast here and again for runOnUiThread in load and
        // startShowAd.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        MintegralSdkManager managerInstance = MintegralSdkManager.getInstance();
        // The full adIdVals string goes to the manager. Loading starts only in the success
        // callback, and on init failure this class reports nothing.
        managerInstance.initSDK(ctx, adPlatConfig.adIdVals, new SdkInitCallbacks.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                load(unitid);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        // true means only that the request started. Its result arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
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
                // Resetting the flag keeps a true left from an earlier show from making a later
                // close report completion. onAdShow sets it again.
                canReportVideoComplete = false;
                // If the handler is missing or not ready, nothing is shown and no error is
                // notified.
                if (videoHandler != null && videoHandler.isReady()) {
                    videoHandler.show();
                }
            }
        });
    }


    private void load(String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is reused only while the unit id matches the last one. For example,
                // requesting "c" after "c" keeps the handler, but "d" builds a new one and
                // attaches the listener.
                if (videoHandler == null || !unitid.equals(mPid)) {
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", unitid);
                    videoHandler.setInterstitialVideoListener(interstitialVideoListener);
                }
                mPid = unitid;
                // A handler that is already ready reports success at once, with the request id as
                // the creative id, and skips load().
                if (videoHandler.isReady()) {
                    log("load isReady ");
                    String creativeId = videoHandler.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("load noReady");
                    // In this case success or failure arrives through onVideoLoadSuccess or
                    // onVideoLoadFail.
                    videoHandler.load();
                }


            }
        });
    }


    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            // Only logs. Success is reported once the video has loaded.
            log("onLoadSuccess:" + mBridgeIds.getUnitId());
        }


        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // Readiness is checked again. If the video callback arrives but the handler is null or
            // not ready, the request is reported as failed with -999.
            if (videoHandler != null && videoHandler.isReady()) {
                String creativeId = videoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("onVideoLoadFail:" + s);
            notifyRequestAdFail(-999, s);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            // This enables completion reporting for the current show.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail:" + s);

            canReportVideoComplete = false;
            // A show failure is reported as an error followed by a close, so the caller's close
            // handling still runs.
            notifyShowAdError(-999, s);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked: " + mBridgeIds.getUnitId());
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            // Only logs. Completion is reported at close time, based on canReportVideoComplete.
            log("onVideoComplete: " + mBridgeIds.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose:" + rewardInfo.isCompleteView());
            // Completion and an empty reward are reported whenever the show had started.
            // rewardInfo.isCompleteView is only logged. The close is notified in every case.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Only logs. Reward handling happens in onAdClose.
            log("onAdCloseWithIVReward " + " b :" + rewardInfo.isCompleteView() + " i : " + mBridgeIds.getUnitId());
        }
    };


}
