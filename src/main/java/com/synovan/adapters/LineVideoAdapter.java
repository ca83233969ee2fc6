/*
 * Connects a FiveAd rewarded video to the mediation base class. startRequestAd reads
 * "appid,unitid" from adPlatConfig.adIdVals and starts SDK init through LineSdkManager. On init
 * success, loadVideo builds a FiveAdVideoReward for the unit id and loads it asynchronously. The
 * load callbacks set mSuccessLoaded and report the result, but only if the request has not timed
 * out and the Activity is not finishing; a successful load also attaches the playback event
 * listener. startShowAd plays the ad on the UI thread when isLoaded holds, the event listener
 * turns SDK events into notify calls, and onFinishClearCache drops all load state.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;

import adcore.InterstitialVideoAdapterBase;
import adbase.LineSdkManager;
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
public class LineVideoAdapter extends InterstitialVideoAdapterBase {

    /**
     * Fixed platform id of this adapter; log lines use adPlatConfig.platId instead.
     */
    public static final int ADPLAT_ID = 141;//平台id
    private static final String TAG = "------" + "Line Video ";

    /**
     * Unit id (second comma field of adIdVals), saved by startRequestAd so loadVideo can build the
     * SDK ad after init.
     */
    private String mPid;
    /**
     * SDK ad object; loadVideo creates it and onFinishClearCache clears it.
     */
    public FiveAdVideoReward mFiveAdVideoReward;
    /**
     * Set true only by a load success that came before timeout. It is reset when a request starts,
     * on a load error and on cache clear.
     */
    private boolean mSuccessLoaded;

    /**
     * 构造函数
     * 广告清求的参数配置信息
     *
     * @param ctx
     * @param adPlatConfig    平台配置信息   保存了配置的广告平台id，Key，与广告位id，还有一些adapter 中可能需要的参数，由manager 传入
     * @param adEventListener
     * @param params
     */
    public LineVideoAdapter(Context ctx, InterstitialVideoConfig adPlatConfig,
                            AdEventListener adEventListener, InterstitialVideoParams params) {
        super(ctx, adPlatConfig, adEventListener, params);
    }

    /**
     * 是否已经广告加载好了
     *
     * @return
     */
    @Override
    public boolean isLoaded() {
        // Same as mFiveAdVideoReward != null && mSuccessLoaded: an ad object must exist and its
        // last load must have succeeded.
        return !(mFiveAdVideoReward == null || !mSuccessLoaded);
    }

    /**
     * 当需要清除数据时调用，子类中需要重载以清除数据缓存
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        // Also clears the event listener field, so later SDK events have no listener from this
        // adapter to reach.
        fiveAdInterstitialEventListener = null;
        mFiveAdVideoReward = null;
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    /**
     * 代码位请求超时，sdk 接入方需要处理
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Ends the request through the base class. The load callbacks also check isTimeOut, so a
        // result that comes late is dropped.
        finish();
    }

    /**
     * 请求广告
     * 如果异步请求广告，成功调用  notifyRequestAdSuccess 失败调用 notifyRequestAdFail
     *
     * @return true为请求广告成功，false为请求广告失败
     */
    @Override
    public boolean startRequestAd() {
        // The cast assumes ctx is an Activity; any other Context would throw ClassCastException
        // here.
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        log(" 广告开始");

        String adAppid = "";
        String adUnitid = "";
        String adVals = adPlatConfig.adIdVals;

        // Example: "abc,123" gives appid "abc" and unit "123". "abc," splits to one field, because
        // split drops trailing empty strings, so it fails here. ",123" passes this check but fails
        // the isEmpty test below.
        String[] adStrs = adVals.split(",");
        if (adStrs.length < 2) {
            log("参数配置错误");
            return false;
        }
        adAppid = adStrs[0];//app id
        adUnitid = adStrs[1];//广告位id
        mPid = adUnitid;

        log("appid : " + adAppid);
        log(" pid : " + mPid);

        if (TextUtils.isEmpty(adAppid) || TextUtils.isEmpty(adUnitid)) {
            log("参数配置错误");
            return false;
        } else {
            // Reset before the asynchronous load so that isLoaded stays false until a new success
            // arrives.
            mSuccessLoaded = false;

            // Loading starts only after SDK init succeeds. onInitFail sends no notify, so this
            // path reports no result for the request.
            LineSdkManager.getInstance().initSDK(ctx, adAppid, new SdkInitCallbacks.SdkInitListener() {
                @Override
                public void onInitSucceed(Object aObject) {
                    loadVideo();
                }

                @Override
                public void onInitFail(Object aObject) {
                }
            });
            // true means the request was started. The outcome comes later through
            // notifyRequestAdSuccess or notifyRequestAdFail.
            return true;
        }
    }

    /**
     * 展示广告，只显示已经加载好的有效广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity)ctx).isFinishing()){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the UI-thread task, because load state can change
                    // between posting and running.
                    if (isLoaded()) {
                        mFiveAdVideoReward.showAd();
                    }
                }
            });
        }
    }

    /**
     * load Video
     */
    private void loadVideo() {
        log("loadVideo");
        // Each load makes a new SDK object and replaces any earlier one.
        mFiveAdVideoReward = new FiveAdVideoReward((Activity) ctx, mPid);
        mFiveAdVideoReward.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Results that arrive after a timeout, or while the Activity is finishing, are
                // ignored, so the base class never hears a late second outcome.
                if (!isTimeOut
                        && ctx != null
                        && !((Activity)ctx).isFinishing()) {
                    mSuccessLoaded = true;
                    log("onFiveAdLoad");
                    // The playback listener is attached only after a successful load.
                    mFiveAdVideoReward.setEventListener(fiveAdInterstitialEventListener);
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                if (!isTimeOut
                        && ctx != null
                        && !((Activity)ctx).isFinishing()) {
                    mSuccessLoaded = false;
                    log("onFiveAdLoadError: " + fiveAdErrorCode);
                    notifyRequestAdFail(fiveAdErrorCode.value, fiveAdErrorCode.toString());
                }
            }
        });
        // Asynchronous; one of the two listener methods above reports the result.
        mFiveAdVideoReward.loadAdAsync();
    }

    /**
     * Turns SDK playback events into base-class notifications. onPlay, onPause, onViewThrough and
     * onFullScreenOpen only log or call the interface defaults.
     */
    private FiveAdVideoRewardEventListener fiveAdInterstitialEventListener = new FiveAdVideoRewardEventListener() {
        @Override
        public void onImpression(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onImpression(fiveAdVideoReward);
            log("onImpression");
            // The impression is what gets reported as video start.
            notifyVideoStarted();
        }

        @Override
        public void onPlay(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onPlay(fiveAdVideoReward);
            log("onPlay");
        }

        @Override
        public void onPause(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onPause(fiveAdVideoReward);
            log("onPause");
        }

        @Override
        public void onReward(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            log("onReward");
            // The reward also counts as completion: completed is sent first, then rewarded with an
            // empty reward string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onViewThrough(FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onViewThrough(fiveAdVideoReward);
        }

        @Override
        public void onClick(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onClick(fiveAdVideoReward);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onFullScreenOpen(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onFullScreenOpen(fiveAdVideoReward);
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onFullScreenClose(fiveAdVideoReward);
            log("onFullScreenClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onViewError(@NonNull FiveAdVideoReward fiveAdVideoReward, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError");
            notifyShowAdError(fiveAdErrorCode.value, fiveAdErrorCode.toString());
            // A view error sends the show error and then a close, so the show ends with a close
            // notice just as on the normal path.
            notifyCloseVideoAd();
        }
    };

    private void log(String msg) {
        // Every message gets the platform id and TAG in front and goes out through
        // LogUtil.LogDByDebug.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
