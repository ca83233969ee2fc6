/*
 * Loads and shows an AppLovin interstitial through the interstitial-video adapter contract.
 * startRequestAd takes the zone id from the first config field, and after AppLovinSdkManager init
 * succeeds it calls loadAd. loadAd registers show callbacks for that zone and asks the ad service
 * for the next ad, and the first load callback stores the ad and reports success or failure.
 * startShowAd renders the stored ad in the manager's dialog on the UI thread. The show callbacks
 * turn display, click and hide into video started, clicked, completed-and-rewarded, and closed
 * events.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import adlistener.InterstitialVideoParams;
import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adcore.InterstitialVideoAdapterBase;
import utils.LogUtil;

public class AppLovinInterstitialAdapter extends InterstitialVideoAdapterBase {

    public static final int ADPLAT_ID = 243;
    public static final String TAG = "------Applovin Inters To Video ";
    private AppLovinAd interstitialAd;
    /**
     * Set only in adReceived; isLoaded needs both this flag and a stored ad.
     */
    private boolean loaded;

    /**
     * Volatile because the UI-thread show code and the SDK callbacks both write it; it is cleared
     * before each show and set on display.
     */
    private volatile boolean canReportVideoComplete = false;

    public AppLovinInterstitialAdapter(Context context, InterstitialVideoConfig config, AdEventListener adPlayEventListener, InterstitialVideoParams params) {
        super(context, config, adPlayEventListener, params);
    }

    /**
     * Only the first load callback after loadAd is handled; the flag is reset by loadAd and again
     * after showAndRender.
     */
    private boolean mIsCallBack = false;
    private void loadAd(String pid){
        log("loadAd");
        mIsCallBack = false;
        // The show listener is keyed by zone id and registered again on every load.
        AppLovinSdkManager.getInstance().addShowListener(pid, new AppLovinSdkManager.AppLovinShowListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                log("adClicked:" + ad.getZoneId());
                notifyClickAd();
            }
            @Override
            public void adDisplayed(AppLovinAd ad) {
                canReportVideoComplete = true;
                log("adDisplayed:" + ad.getZoneId());
                notifyVideoStarted();
            }
            @Override
            public void adHidden(AppLovinAd ad) {
                log("adHidden:" + ad.getZoneId());
                // Completion and reward are reported only if the ad was displayed; a hide without
                // a display reports only the close.
                if (canReportVideoComplete) {
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }
                notifyCloseVideoAd();
            }
        });
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(pid, new AppLovinAdLoadListener() {

            public void adReceived(final AppLovinAd ad) {
                if( mIsCallBack )
                {
                    return;
                }
                mIsCallBack = true;
                loaded = true;
                log("加载成功:" + ad.getZoneId());
                interstitialAd = ad;
                log("interstitialAd : " + interstitialAd);
                notifyRequestAdSuccess();
            }

            public void failedToReceiveAd(int code) {
                if( mIsCallBack )
                {
                    return;
                }
                mIsCallBack = true;
                log("加载失败");
                // Passes the SDK error code with an empty message.
                notifyRequestAdFail(code,"");
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        if( interstitialAd != null && loaded )
        {
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if( interstitialAd != null )
        {
            // With the ad cleared, startShowAd does nothing until a new load succeeds.
            interstitialAd = null;
        }
        loaded = false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        loaded = false;
        String adIdValue = adPlatConfig.adIdVals;
        String[] str = adIdValue.split(",");
        // split always yields at least one element, so "" gives [""] and the empty pid is caught
        // below.
        if (str.length < 1) {
            return false;
        }

        final String pid = str[0];
        log("广告开始 pid : " + pid);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // The request is declined when the manager does not allow init at request time.
        if( !AppLovinSdkManager.getInstance().InitAtRequest() ){
            return false;
        }
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new SdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object obj) {
                // Init can finish after the activity has closed, so the check is repeated here.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object obj) {

            }
        });

        // True once init has started; the load result arrives asynchronously.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Reset before each show so that only a display during this show enables
                // completion.
                canReportVideoComplete = false;
                if (interstitialAd == null || !loaded) {
                    return;
                }
                log("startShowAd interstitialAd : " + interstitialAd);
                AppLovinSdkManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                mIsCallBack = false;
            }

        });
    }

}
