/*
 * Loads a Vungle native ad and lays it out in a NativeGameAdContainer built from plain views.
 * startRequestAd checks "appId,placementId" from adIdVals and starts SDK initialization if needed;
 * otherwise it loads a new NativeAd on the UI thread. The listener turns SDK events into
 * base-class notifications. startShowAd later renders the stored mNativeAd on the UI thread, and
 * once rendering succeeds the ad registers the container views for interaction. Closing the
 * container runs onFinishClearCache, which destroys the container and unregisters the ad views,
 * and then reports the close.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import mediation.NativeAdAdapterBase;
import adcore.VungleSdkManager;
import config.AdEventListener;
import config.NativeAdConfig;
import callback.NativeAdCallback;
import nativead.NativeGameAdContainer;
import utils.LogUtil;

public class VungleNativeAdAdapter extends NativeAdAdapterBase {
    /**
     * Replaced on each load; rendering and cleanup both use whichever ad was created last.
     */
    private NativeAd mNativeAd;
    public static final int ADPLAT_ID = 196;//聚合 adPlatId
    private static final String TAG = "------Vungle Native Ad ";// 自定义log tag
    /**
     * Built anew on each render and kept so onFinishClearCache can destroy it.
     */
    private NativeGameAdContainer natGameAdContainer;
    /**
     * Stored here so loadAd, which runs later on the UI thread, uses the placement checked in
     * startRequestAd.
     */
    private String placementId;

    public VungleNativeAdAdapter(RelativeLayout rootView, Context context, NativeAdConfig adzConfig, AdEventListener adapterListener, NativeAdCallback adapterCallback) {
        super(rootView, context, adzConfig, adapterListener, adapterCallback);
    }

    @Override
    public boolean startRequestAd() {

        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return false;
        }
        String appId = split[0];//appID
        placementId = split[1];//广告位ID
        log("广告开始"+ " appId："+appId + " placementId:"+ placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // With the SDK not yet initialized, this request fails while initialization starts with
        // the app id; a later request can then load.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, split[0], null);
            log(" vungle not init");
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });

        return true;
    }

    private void loadAd() {
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(null);
    }

    @Override
    public void startShowAd(NativeGameAdContainer.LimitSize natGameAdLimitSize) {
        log(" startShowAd natGameAdLimitSize " + natGameAdLimitSize);
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderNatGameAdView(natGameAdLimitSize);
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup is skipped entirely once the activity is finishing or ctx is null.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both null checks let cleanup run safely before any load or render has happened.
                if (natGameAdContainer != null) {
                    natGameAdContainer.destory();
                }
                if (mNativeAd != null) {
                    mNativeAd.unregisterView();
                }

            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log(" onAdEnd ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log(" onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // Play failures are passed on as show errors with the SDK code and message, without a
            // log entry.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log(" onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            log(" onAdLeftApplication ");
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            // isTimeOut is inherited; a load that lands after the timeout is dropped, so no
            // success is reported for a request already given up on.
            if (isTimeOut) {
                return;
            }

            log(" onAdLoaded ");
            // An empty creative id is used if baseAd is null.
            setCreativeId( baseAd != null ?baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
            log(" onAdStart ");
        }
    };

    private void renderNatGameAdView(final NativeGameAdContainer.LimitSize limitSize) {
        // With no loaded ad there is nothing to render, and the call returns without any
        // notification.
        if (mNativeAd == null) {
            return;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        final FrameLayout nativeAdLayout = new FrameLayout(ctx);
        final MediaView mediaView = new MediaView(ctx);
        TextView title = new TextView(ctx);
        title.setText(mNativeAd.getAdTitle());
        // The description view stays null when the ad has no body text, and the builder receives
        // that null.
        TextView desc = null;
        if (!TextUtils.isEmpty(mNativeAd.getAdBodyText())) {
            desc = new TextView(ctx);
            desc.setText(mNativeAd.getAdBodyText());
        }
        TextView actionView = new TextView(ctx);
        actionView.setText(mNativeAd.getAdCallToActionText());

        // The close button sits on the parent's left, and the MediaView fills the image slot.
        natGameAdContainer = new NativeGameAdContainer.Builder()
                .setNativeAdLayout(nativeAdLayout)
                .setCloseButtonLocation(RelativeLayout.ALIGN_PARENT_LEFT)
                .setImageView(mediaView)
                .setTitleView(title)
                .setDescView(desc)
                .setActionView(actionView)
                .build();

        // render puts the container into rootView within limitSize; a render failure is only
        // logged, and nothing is sent to the listener.
        natGameAdContainer.render((Activity) ctx, limitSize, new NativeGameAdContainer.RenderListener() {
            @Override
            public void onRenderFailure() {
                log(" onRenderFailure ");
            }

            @Override
            public void onRenderSuccess(NativeGameAdContainer.Builder builder) {
                log(" onRenderSuccess ");
                // 注册容器及其子 View
                mNativeAd.registerViewForInteraction(
                        nativeAdLayout,
                        mediaView,
                        null,
                        builder.getClickView()
                );
            }

            @Override
            public void close() {
                // Closing reuses onFinishClearCache, which queues container destruction and view
                // unregistration on the UI thread, and then reports the close.
                onFinishClearCache();
                notifyCloseAd();
            }
        }, rootView);
    }
}
