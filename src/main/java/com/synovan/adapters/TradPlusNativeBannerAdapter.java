/*
 * Requests a TradPlus native ad and shows it as a banner, either as a plain source or in C2S
 * bidding mode as reported by isBidding. startRequestAd reads an app key and a placement id, and
 * it starts SDK init and declines the request when TradPlus is not yet initialized. Otherwise it
 * creates a TPNative whose listener turns load, impression, click and failure into base notify
 * calls, reporting the price in bidding mode. startShowAd walks from the TPNative to its asset
 * view on the UI thread, builds a NativeBannerAdView from those assets and, once rendered, lets
 * TradPlus bind it into bannerLayout, which is then added through addAdView. onFinishClearCache
 * destroys the TPNative and detaches the layout.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

import java.util.List;

import callback.AdCallback;
import config.AdEventListener;
import config.AdPlatConfig;
import app.channel.ValueConverter;
import core.AdPlatformAdapter;
import core.TradPlusSdkManager;
import utils.LogUtil;
import nativeview.NativeBannerAdView;

public class TradPlusNativeBannerAdapter extends AdPlatformAdapter {

    public static final int ADPLAT_C2S_ID = 891;
    public static final int ADPLAT_ID = 885;
    private static final String TRADPLUS_ADX = "Adx";
    /**
     * Created anew on each successful render as the container TradPlus fills; cleared and detached
     * in onFinishClearCache.
     */
    private RelativeLayout bannerLayout;
    private TPNative tpNative;
    /**
     * Price for a single impression, derived from the reported eCPM; reset to 0 at the start of
     * each load.
     */
    private double ecpm = 0;

    public TradPlusNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig cfg, AdEventListener adative, AdCallback adCallback) {
        super(viewGroup, context, cfg, adative, adCallback);
    }

    private void log(String msg) {
        // The log label depends on whether this instance runs in bidding mode.
        String platid = (isBidding() ? adPlatConfig.platId + "------Tradplus C2S NativeBanner " : adPlatConfig.platId + "------Tradplus NativeBanner ");
        LogUtil.LogDByDebug(platid + msg);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdValue = adPlatConfig.adIdVals;
        // Expects "appkey,pid"; fewer than two fields declines the request.
        String[] str = adIdValue.split(",");
        if (str.length < 2) {
            return false;
        }
        final String appkey = str[0];
        final String pid = str[1];
        log("appkey : " + appkey);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // While TradPlus is uninitialized, the request starts init with no listener and returns
        // false, so only a later request actually loads.
        if (!TradPlusSdkManager.getInstance().isInit()) {
            TradPlusSdkManager.getInstance().initSDK(ctx, appkey, null);
            return false;
        } else {
            log("start load");
            ecpm = 0;
            // The cast requires ctx to be an Activity; a new TPNative replaces any earlier one on
            // every request.
            tpNative = new TPNative((Activity) ctx, pid);
            tpNative.setAdListener(new NativeAdListener() {

                @Override
                public void onAdClicked(TPAdInfo arg0) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdClosed(TPAdInfo arg0) {
                    log(" onAdClosed ");
                }

                @Override
                public void onAdImpression(TPAdInfo arg0) {
                    // 展示
                    log(" onAdImpression ");
                    notifyShowAd();
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    String adsReason = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                    log(adsReason);
                    notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                }

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    // Missing ad info counts as a failed load with code -999.
                    if (tpAdInfo == null) {
                        notifyRequestAdFail(-999, "");
                        return;
                    }
                    log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm "
                            + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);
                    // The eCPM is converted to a double, with 0.0 as the fallback.
                    double ecpmTmp = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0);
                    // Turns the per-thousand price into a single-impression price, so an eCPM of
                    // 2.4 gives 0.0024.
                    ecpm = ecpmTmp / 1000;
                    // In bidding mode a zero price, including one from the 0.0 fallback, is
                    // reported as failure -999 rather than as a bid.
                    if (isBidding()) {
                        if( ecpm > 0 )
                        {
                            notifyRequestAdSuccess(ecpm);
                        }else{
                            notifyRequestAdFail(-999,"");
                        }
                    } else {
                        // In plain mode the price is ignored for the success call.
                        notifyRequestAdSuccess();
                    }
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    log(" onAdShowFailed " + tpAdError.getErrorMsg());
                    notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                }

                @Override
                public void onAdVideoEnd(TPAdInfo arg0) {
                    log(" onAdVideoEnd ");
                }

                @Override
                public void onAdVideoStart(TPAdInfo arg0) {
                    log(" onAdVideoStart ");
                }
            });
            tpNative.loadAd();
            return true;
        }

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
                // 展示Native Banner广告
                renderBannerView();
            }

        });

    }

    private void renderBannerView() {
        log(" renderBannerView");
        // Each lookup below returns silently when a piece is missing, so nothing is shown and no
        // error is notified.
        if (null == tpNative) {
            return;
        }

        TPCustomNativeAd tpCustomNativeAd = tpNative.getNativeAd();
        log("tpNative getNativeAd " + tpCustomNativeAd);
        if (null == tpCustomNativeAd) {
            return;
        }

        TPBaseAd tpBaseAd = tpCustomNativeAd.getNativeAd();
        log("tpCustomNativeAd getNativeAd " + tpBaseAd);
        if (null == tpBaseAd) {
            return;
        }

        // The native ad type is only logged and does not change the rendering.
        int nativeAdType = tpBaseAd.getNativeAdType();
        log("tpBaseAd getNativeAdType " + nativeAdType);

        final TPNativeAdView tpNativeAdView = tpCustomNativeAd.getNativeAdView();
        log("tpCustomNativeAd getNativeAdView " + tpNativeAdView);
        if (null == tpNativeAdView) {
            return;
        }

        log("getTitle " + tpNativeAdView.getTitle());
        log("getSubTitle " + tpNativeAdView.getSubTitle());
        log("getCallToAction " + tpNativeAdView.getCallToAction());
        log("getMediaView " + tpNativeAdView.getMediaView());
        log("getMainImage " + tpNativeAdView.getMainImage());
        log("getMainImageUrl " + tpNativeAdView.getMainImageUrl());
        log("getAdChoiceUrl " + tpNativeAdView.getAdChoiceUrl());
        log("getAdChoiceImage " + tpNativeAdView.getAdChoiceImage());
        log("getAdChoiceView " + tpNativeAdView.getAdChoiceView());
        log("getAspectRatio " + tpNativeAdView.getAspectRatio());

        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);
        NativeBannerAdView.NativeBannerAdViewBuilder builder = new NativeBannerAdView.NativeBannerAdViewBuilder();
        builder.setRenderType(1);
        builder.setNativeAdLayout(nativeAdLayout);
        // The builder takes the media view, title, subtitle and call-to-action text from the
        // TradPlus asset view.
        builder.setMediaView(tpNativeAdView.getMediaView());
        builder.setTitle(tpNativeAdView.getTitle());
        builder.setDesc(tpNativeAdView.getSubTitle());
        builder.setCtaText(tpNativeAdView.getCallToAction());

        NativeBannerAdView nativeBannerAdView = builder.setMediaLayoutType(3)
                .setFixType(1)
                .setRatio(1.9138756f)
                .build(ctx);

        // Rendering is asynchronous; only onRenderSuccess shows the ad, and onRenderFail does
        // nothing.
        nativeBannerAdView.render(new NativeBannerAdView.NativeBannerRenderListener() {
            @Override
            public void onRenderSuccess(NativeBannerAdView nativeBannerAdView) {
                log("onRenderSuccess");
                bannerLayout = new RelativeLayout(ctx);
                // TradPlus fills bannerLayout with the view returned by createAdLayoutView.
                tpCustomNativeAd.showAd(bannerLayout, new TPNativeAdRender() {
                    @Override
                    public ViewGroup createAdLayoutView() {
                        log("createAdLayoutView");
                        // The media view is added to the click view list, and the built banner's
                        // title, description and call-to-action views are registered with the
                        // renderer.
                        List<View> viewList = getClickViews();
                        viewList.add(tpNativeAdView.getMediaView());
                        setTitleView(nativeBannerAdView.getTitleView(), true);
                        setSubTitleView(nativeBannerAdView.getDescView(), true);
                        setCallToActionView(nativeBannerAdView.getCallToActionView(), true);

                        return nativeBannerAdView;
                    }
                }, "");

                log("addAdView");
                // The layout is added only after showAd has filled it.
                addAdView(bannerLayout);
            }

            @Override
            public void onRenderFail(String msg) {
            }
        });


    }

    @Override
    public double getSDKPrice() {
        // Returns the single-impression price from the last load, or 0 when none is positive.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (null != tpNative) {
            tpNative.onDestroy();
        }

        if (null != bannerLayout) {
            bannerLayout.removeAllViews();
            // Detaching the layout from its parent lets the container drop it.
            if (bannerLayout.getParent() != null) {
                ((ViewGroup)bannerLayout.getParent()).removeView(bannerLayout);
            }
        }
    }

}
