/*
 * Shows a Vungle native ad as a banner through server-to-server bidding. preLoadBid stores the
 * placement id and builds a BidRequest carrying the SDK bidding token. onBidResult keeps the
 * result and its payload, which startRequestAd passes to NativeAd.load. mNativeAdListener forwards
 * load, click, impression and play-failure events to the base class notifications. startShowAd
 * renders title, body, call-to-action and media into a NativeBannerAdView on the UI thread and
 * registers the layout for clicks. The expected order is preLoadBid, onBidResult, startRequestAd,
 * startShowAd, since placementId and adMarkup stay null until the first two run.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.lifecycle.UserAppHelper;
import bidding.BidRequest;
import bidding.BidResult;
import callback.AdCallback;
import app.channel.AppPackageUtils;
import app.channel.ValueConverter;
import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import adcore.VungleSdkManager;
import utils.LogUtil;
import nativeview.NativeBannerAdView;

public class VungleS2SNativeBannerAdapter extends AdPlatformAdapter {
    private static final String TAG = "------Vungle S2S Native Banner ";//Log tag
    public static final int ADPLAT_S2S_ID = 195;//平台id

    /**
     * Second part of adIdVals, set by preLoadBid and used by startRequestAd to create the
     * NativeAd.
     */
    private String placementId = null;
    /**
     * Bid payload from onBidResult, passed to NativeAd.load as the ad markup.
     */
    private String adMarkup;//透出


    /**
     * Kept so receiveBidResult can pass the bid's win and loss notice URLs.
     */
    private BidResult resultBidder;

    private NativeAd mNativeAd;
    /**
     * Layout built by renderBannerView and registered for clicks; its parent is the rendered
     * NativeBannerAdView.
     */
    private FrameLayout mBannerLayout;

    public VungleS2SNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdEventListener adEventListener, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adEventListener, adCallback);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        // The result is stored before the price is notified, so its payload and URLs are ready for
        // the later load and win/loss steps.
        this.resultBidder = bidResult;
        adMarkup = bidResult.getPayLoad();

        notifyBidPrice(bidResult.getPrice());
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Detaches the rendered banner (the NativeBannerAdView that wraps the layout) from the root
        // view and unregisters the native ad, so nothing stays clickable.
        mNativeAdListener = null;
        if (rootView != null && mBannerLayout != null) {
            rootView.removeView((View) mBannerLayout.getParent());
        }

        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }


    /**
     * 实时竞价
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);

        String adIdVals = adPlatConfig.adIdVals;
        // Same "appId,placementId" format as adIdVals elsewhere; fewer than two parts means no bid
        // request.
        String[] adId = adIdVals.split(",");
        if (adId.length < 2) {
            return null;
        }
        placementId = adId[1];


        // When the SDK is not yet initialised, this call only starts init and returns no bid.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, adId[0], null);
            log(" vungle s2s not init");
            return null;
        }
        // The bidding token is taken with the application context rather than ctx.
        String token = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());
        return new BidRequest()
                .setAppId(adId[0])
                .setPlacementId(placementId)
                .setPlatId(ValueConverter.toStringOrNull(7))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }


    @Override
    public void receiveBidResult(boolean isWin, double ecpm, String lossNotifyUrl, Map<String, Object> winInfo) {
        super.receiveBidResult(isWin, ecpm, lossNotifyUrl, winInfo);
        // Without a stored bid result there are no nurl or lurl, so only the base class handling
        // runs.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(), ecpm, lossNotifyUrl);
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // A new NativeAd is made for each request from placementId and adMarkup, both set by the
        // bid steps.
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(adMarkup);
        return true;
    }



    /**
     * 监听
     */
    public NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }


        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // Failures after a timeout, or while the activity is finishing, are dropped so no late
            // failure is notified.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // An empty creative id is recorded when baseAd is null.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "" );
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }


        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }
    };


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rendering is skipped when there is no ad or its title is empty, and then nothing
                // is shown.
                if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                    renderBannerView();
                }
            }
        });
    }


    /**
     * 渲染Banner广告
     */
    private void renderBannerView() {
        MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        // Media area of 100x56 dp, converted to pixels for the builder.
        int mediaHeight = AppPackageUtils.dpToPx(ctx, 56);
        int mediaWidth = AppPackageUtils.dpToPx(ctx, 100);


        NativeBannerAdView.NativeBannerAdViewBuilder builder = new NativeBannerAdView.NativeBannerAdViewBuilder()
                .setRenderType(1).
                        setNativeAdLayout(mBannerLayout).
                        setMediaView(mediaView).
                        setTitle(mNativeAd.getAdTitle()).
                        setDesc(mNativeAd.getAdBodyText()).
                        setCtaText(mNativeAd.getAdCallToActionText()).
                        setMediaLayoutType(1).
                        setMediaH(mediaHeight).
                        setMediaW(mediaWidth);

        NativeBannerAdView adView = builder.build(ctx);
        adView.render(new NativeBannerAdView.NativeBannerRenderListener() {
            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail ");
                // A render failure is reported as a request failure with code -999.
                notifyRequestAdFail(-999, msg);
            }

            @Override
            public void onRenderSuccess(NativeBannerAdView adView) {
                log("onRenderSuccess ");
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mBannerLayout);
                // Registration happens only after a successful render, with the whole layout as
                // the one clickable view, before the rendered view is added.
                mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null, clickableViews);
                addAdView(adView);
            }

        });
    }

}
