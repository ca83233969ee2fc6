/*
 * Loads and shows a Vungle banner inside the base adapter's rootView. startRequestAd checks the
 * appId and placementId from the config, and on the first call only starts SDK initialisation
 * before returning false. Later calls create a VungleBannerView and load it. bannerAdListener
 * turns banner events into request, show, click and error notifications. startShowAd attaches the
 * view on the UI thread, and onFinishClearCache detaches, finishes and releases it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import adcore.VungleSdkManager;
import callback.AdCallback;
import utils.LogUtil;

public class VungleBannerAdapter extends AdPlatformAdapter {

    public static final int ADPLAT_ID = 111;//平台id

    private String placementId = null;
    private VungleBannerView adViewAd;


    public VungleBannerAdapter(ViewGroup rootView, Context ctx, AdPlatConfig platConfig, AdEventListener adListener,
                               AdCallback adCallback){
        super(rootView, ctx, platConfig, adListener,adCallback);
    }


    private void log(String msg){
        String tag = adPlatConfig.platId +"------Vungle Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }


    @Override
    public boolean startRequestAd() {

        // ctx must be an Activity. It is cast here and in startShowAd.
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;

        // Two values are needed, in the order appId then placementId: "app1,place1" gives appId
        // "app1" and placementId "place1".
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 2)
            return false;

        String appId = vals[0];
        placementId = vals[1];
        log("广告开始 appId："+appId + " placementId:"+placementId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        // When the SDK is not yet initialised, this request starts initialisation and fails. Only
        // a later request, made after init completes, creates the banner.
        if(!VungleSdkManager.getInstance().isInit()){
            VungleSdkManager.getInstance().initSDK(ctx,vals[0],null);
            log(" vungle not init");
            return false;
        }

        // Each request builds a new banner view with the standard banner size and attaches the
        // listener before loading.
        adViewAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);
        adViewAd.setAdListener(bannerAdListener);
        // Passing null loads without a bid payload. The result arrives in onAdLoaded or
        // onAdFailedToLoad.
        adViewAd.load(null);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // This check does not test whether the banner has loaded. It only tests that a
                // request created the view.
                if (adViewAd != null) {
                    addAdView(adViewAd);
                }
            }
        });
    }



    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        log(" rootView:" + rootView);
        // The view is removed from the root, its ad is finished and its listener is detached, so
        // no further callbacks come from this view.
        if (adViewAd != null){
            if(rootView != null){
                rootView.removeView(adViewAd);
            }
            adViewAd.finishAd();
            adViewAd.setAdListener(null);
            adViewAd = null;
        }
    }

    public BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log( "onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log( "onAdEnd ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd,@NonNull VungleError adError) {
            log( "onAdFailedToLoad "+adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            // Playback errors are forwarded with the SDK's own code and message, without logging.
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log( "onAdImpression ");
            // The impression, not onAdStart, is the point at which a show is reported.
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            log( "onAdLeftApplication ");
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
            log( "onAdStart ");
        }
    };

}
