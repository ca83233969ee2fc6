/*
 * Plays a Vungle interstitial ad as a hot-splash ad through BaseInterstitialAdapter.
 * startRequestAd checks the appId and placementId from the config and always asks the shared
 * manager to initialise the SDK. On success, loadAd builds a new InterstitialAd with an inline
 * listener and loads it. startShowAd plays the ad on the UI thread only when isLoaded reports it
 * can play. Both timeout and cache clearing only log, so the ad object stays in place.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import config.AdEventListener;
import adconfig.AdSlotConfigV2;
import adcore.BaseInterstitialAdapter;
import adcore.VungleSdkManager;
import adlistener.AdCallbackV2;
import utils.LogUtil;

public class VungleSplashAdapter extends BaseInterstitialAdapter {
    //平台id
    public static final int ADPLAT_ID = 111;
    private static final String TAG = "------Vungle HotSplash ";

    private String mPid;

    private InterstitialAd mInterstitialAd;

    public VungleSplashAdapter(ViewGroup rootView, Context context, AdSlotConfigV2 adSlotConfigV2, AdEventListener adListener, AdCallbackV2 adCallbackV2) {
        super(rootView, context, adSlotConfigV2, adListener, adCallbackV2);
    }


    private void log(String msg){
        LogUtil.LogDByDebug( adPlatConfig.platId+TAG + msg);
    }

    //--------------------------------------------api-----------------------------------------------

    @Override
    public boolean isLoaded() {
        // canPlayAd comes from the SDK and covers both a finished load and an ad that is still
        // playable.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        // Only logs. mInterstitialAd is kept and is not released here.
        log("onFinishClearCache");
    }


    @Override
    public void requestTimeOut() {
        // Only logs. Unlike the other adapters, this one does not call finish() on timeout.
        log( " requestTimeOut 超时");
    }


    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;

        // Two values are needed, appId then placementId: "app1,place1" gives mPid "place1", and a
        // one-value string fails.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 2)
            return false;

        String appId = vals[0];
        mPid = vals[1];
        log(  "广告开始 ");
        log( "appid: "+appId+" placementId:" + mPid );
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log( "ID 填写异常");
            return false;
        }

        // Init is requested on every call, and loadAd runs only from the success callback. A
        // failed init reports nothing here.
        VungleSdkManager.getInstance().initSDK(ctx, appId, new SdkInitCallbacks.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                showSplashAd();
            }
        });
    }

    //--------------------------------------------广告逻辑-----------------------------------------------


    private void loadAd(){
        // Each load replaces mInterstitialAd with a new ad for mPid using a default AdConfig.
        mInterstitialAd = new InterstitialAd(ctx, mPid, new AdConfig());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log( "onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log( "onAdEnd ");
                // The end of the ad is the point at which the splash is reported as closed.
                notifyCloseAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd,@NonNull VungleError adError) {
                log( "onAdFailedToLoad "+adError.getErrorMessage());
                notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log( "onAdFailedToPlay:" +adError.getErrorMessage());
                notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                // A playback failure is reported as an error and then as a close, so the caller
                // leaves the splash flow.
                notifyCloseAd();
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log( "onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            }

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                String creativeId = "";
                // If the creative id cannot be read, an empty string is used.
                if(baseAd != null) {
                    creativeId = baseAd.getCreativeId();
                }
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {
            }
        });
        // Passing null loads without a bid payload, and the outcome arrives in onAdLoaded or
        // onAdFailedToLoad above.
        mInterstitialAd.load(null);
    }


    private void showSplashAd(){
        // Playback happens only when the ad can play. Otherwise nothing is played and no error is
        // reported.
        if(isLoaded()){
            log( "showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }

}
