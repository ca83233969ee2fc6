/*
 * Loads one native ad through the Google Mobile Ads AdLoader and renders it into a
 * NativeBannerAdView, which is cached and later attached to the root view. startRequestAd
 * registers the two listener fields with the loader. onNativeAdLoaded checks the required assets,
 * wraps the ad in a NativeAdView and renders it, and a successful render stores cacheBannerView
 * before reporting success. startShowAd then adds that cached view on the UI thread. adListener
 * forwards load errors and impressions, and reports at most one click per loaded ad;
 * onFinishClearCache destroys the ad and detaches the cached view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.channel.AppPackageUtils;
import callback.AdCallback;
import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import core.AdmobSdkInit;
import utils.LogUtil;
import nativeview.NativeBannerAdView;

/**
 * description ：google nativebanner管理类
 */
public class AdmobNativeBanner extends AdPlatformAdapter {

    public static final int ADPLAT_ID = 144;
    private NativeBannerAdView nativeBannerView;//封装好的布局
    /**
     * Keeps each loaded ad to a single click report. It is reset to false in onNativeAdLoaded, and
     * set by whichever of onAdClicked or onAdOpened fires first.
     */
    private boolean mHasBannerClick = false;

    private String mPid;//广告位id
    private NativeAd mNativeAd;//原生广告
    private NativeAdView nativeAdView;
    /**
     * Set only in onRenderSuccess. startShowAd attaches it, and onFinishClearCache removes it from
     * rootView and clears it.
     */
    private NativeBannerAdView cacheBannerView;

    public AdmobNativeBanner(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdEventListener adEventListener, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adEventListener, adCallback);
    }

    /**
     * 日志
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------A4g Native Banner " + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // Drops the loader listeners and destroys the held NativeAd so its resources are released.
        // The cached banner is also taken off rootView so it is no longer shown.
        if (null != nativeAdLoadedListener) {
            nativeAdLoadedListener = null;
        }
        if (null != adListener) {
            adListener = null;
        }
        if (null != mNativeAd) {
            mNativeAd.destroy();
        }
        if (null != cacheBannerView) {
            if (rootView != null) rootView.removeView(cacheBannerView);
            cacheBannerView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals must hold at least two comma-separated entries. Only the first two are joined
        // back into the ad unit id, so "a,b,c" gives mPid "a,b" and anything shorter fails the
        // request.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length < 2) {
            return false;
        }

        mPid = ids[0] + "," + ids[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx is cast to Activity here and in the other checks, so a finishing Activity stops the
        // request before the SDK is touched.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not yet initialized, this only starts initialization and reports false.
        // The request has to be made again once init completes.
        if (!AdmobSdkInit.getInstance().isInit()) {
            AdmobSdkInit.getInstance().initSDK(ctx, "", null);
            return false;
        }

        log("start request");

        // Video starts muted, and the loader asks for landscape media, multiple images and
        // AdChoices in the top-left corner. Image URLs are not requested, so the images come back
        // as drawables that createMediaViewSize can use.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
        builder.forNativeAd(nativeAdLoadedListener).withAdListener(adListener).withNativeAdOptions(
                new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true)
                        .setVideoOptions(videoOptions)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build()
        );
        AdLoader mAdLoader = builder.build();
        // The request is built by AdmobManager for this mPid.
        AdRequest adRequest = getRequest(ctx);
        mAdLoader.loadAd(adRequest);

        return true;
    }

    /**
     * 获取发起请求需要参数
     */
    private AdRequest getRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context, null, mPid);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it changes the view hierarchy. Nothing is added if
                // no render has succeeded yet. The banner spans the full width, takes its own
                // height and is centered in the parent.
                if (null != cacheBannerView) {
                    RelativeLayout.LayoutParams bannerAdLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bannerAdLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(cacheBannerView, bannerAdLayoutParams);
                }
            }
        });

    }

    /**
     * 请求完成监听
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd ad) {

            log("onNativeAdLoaded");
            log("requestNativeAds unifiedNativeAd " + ad);
            log("requestNativeAds unifiedNativeAd.getImages() " + ad.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + ad.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + ad.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + ad.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + ad.getBody());
            if (ad.getMediaContent() != null) {
                log("mediaView hasVideoContent " + ad.getMediaContent().hasVideoContent());
                log("mediaView getAspectRatio " + ad.getMediaContent().getAspectRatio());
                log("mediaView getMainImage " + ad.getMediaContent().getMainImage());
            }

            // Headline, call to action and media content are all required. Missing any one reports
            // failure with -999, and the ad is not kept.
            if (ad.getHeadline() == null) {

                log("requestNativeAds " + "unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (ad.getCallToAction() == null) {

                log("requestNativeAds " + "unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (ad.getMediaContent() == null) {

                log("requestNativeAds " + "unifiedNativeAd.getMediaContent() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }

            log("requestNativeAds " + "success");

            // Stored before the Activity check so that onFinishClearCache can still destroy the ad
            // if the view is never built.
            mNativeAd = ad;

            if (ad.getResponseInfo() != null) {
                String responseId = ad.getResponseInfo().getResponseId();
                log("creativeId:" + responseId);
                setCreativeId(responseId);
            }

            // A new ad starts with a fresh click guard.
            mHasBannerClick = false;

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // The media, headline, body and call-to-action views are registered on the
            // NativeAdView before setNativeAd binds the ad to them. The same views are then handed
            // to the banner builder.
            nativeAdView = new NativeAdView(ctx);
            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);
            TextView headline = new TextView(ctx);
            nativeAdView.setHeadlineView(headline);
            TextView body = new TextView(ctx);
            nativeAdView.setBodyView(body);
            TextView cta = new TextView(ctx);
            nativeAdView.setCallToActionView(cta);
            nativeAdView.setNativeAd(mNativeAd);

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // When the body is empty or null, the description falls back to the headline.
            NativeBannerAdView.NativeBannerAdViewBuilder builderView = new NativeBannerAdView.NativeBannerAdViewBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdView)
                    .setMediaView(mediaView)
                    .setTitle(mNativeAd.getHeadline())
                    .setTitleView(headline)
                    .setDesc(!TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getBody() : mNativeAd.getHeadline())
                    .setDescView(body)
                    .setCtaText(mNativeAd.getCallToAction())
                    .setActionView(cta);

            // createMediaViewSize picks the media layout. Rendering reports back through the
            // listener, where success caches the view and notifies, and failure reports -999 with
            // the render message.
            nativeBannerView = createMediaViewSize(builderView, ad);
            nativeBannerView.render(new NativeBannerAdView.NativeBannerRenderListener() {

                @Override
                public void onRenderFail(String msg) {

                    log("render fail");
                    notifyRequestAdFail(-999, msg);
                }

                @Override
                public void onRenderSuccess(NativeBannerAdView nativeAdView) {

                    cacheBannerView = nativeAdView;

                    notifyRequestAdSuccess();
                }
            });
        }
    };

    /**
     * 创建尺寸
     */
    private NativeBannerAdView createMediaViewSize(NativeBannerAdView.NativeBannerAdViewBuilder builder, NativeAd ad) {
        NativeBannerAdView nativeBannerView;
        // There are three cases. A positive aspect ratio, such as 1.5, uses the ratio layout.
        // Otherwise a main image, or else the first entry of getImages(), uses the drawable
        // layout. With neither, the media area gets a fixed width of 100dp converted to pixels.
        if (ad.getMediaContent().getAspectRatio() > 0) {
            float ratio = ad.getMediaContent().getAspectRatio();
            nativeBannerView = builder
                    .setMediaLayoutType(3)
                    .setFixType(2)
                    .setRatio(ratio)
                    .build(ctx);
        } else {
            Drawable mainImage = ad.getMediaContent().getMainImage();
            if (mainImage == null) {
                if (mNativeAd.getImages() != null && mNativeAd.getImages().size() > 0) {
                    mainImage = mNativeAd.getImages().get(0).getDrawable();
                }
            }

            if (mainImage != null) {
                nativeBannerView = builder
                        .setMediaLayoutType(0)
                        .setFixType(2)
                        .setMainDrawable(mainImage)
                        .build(ctx);
            } else {
                nativeBannerView = builder
                        .setMediaLayoutType(2)
                        .setMediaW(AppPackageUtils.dip2px(ctx, 100.0F))
                        .setFixType(1)
                        .build(ctx);
            }
        }
        return nativeBannerView;
    }

    /**
     * 广告监听
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");

            // Both onAdClicked and onAdOpened can fire for the same ad, and this guard turns them
            // into a single notifyClickAd.
            if (!mHasBannerClick) {
                mHasBannerClick = true;

                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log("FailedToLoad = " + loadAdError.getCode());

            // SDK load failures are forwarded with the SDK's own code and message.
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");

            // The SDK impression is what counts as the ad being shown.
            notifyShowAd();
        }

        @Override
        public void onAdLoaded() {

            log("onAdLoaded");
        }

        @Override
        public void onAdOpened() {

            log("Opened");

            if (!mHasBannerClick) {
                mHasBannerClick = true;

                notifyClickAd();
            }
        }
    };
}
