/*
 * Runs one Moloco native banner through a server-side bidding round and then loads, renders and
 * shows it. The host must call the methods in order: preLoadBid gets an SDK bid token and builds
 * the BidRequest; onBidResult stores the returned payload and price; startRequestAd creates a
 * NativeAd and loads that payload; startShowAd attaches the rendered view. On load, loadListener
 * turns the ad's assets into a cached NativeBannerAdView on the UI thread. nativeAdViewListener
 * reports clicks and impressions back to the host and pings the billing URL. onFinishClearCache
 * destroys the ad and detaches the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.NativeAd;

import bidding.BidRequest;
import bidding.BidResult;
import callback.AdCallback;
import app.channel.AppPackageUtils;
import app.channel.ValueConverter;
import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import base.MolocoSdkManager;
import utils.LogUtil;
import net.UrlPinger;
import threading.ThreadPoolUtil;
import nativeview.NativeBannerAdView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoNativeBannerAdapter extends AdPlatformAdapter {

    public final static int ADPLAT_S2S_ID = 416;
    /**
     * Created in preLoadBid and reused by getBidToken and createNativeAd, so startRequestAd relies
     * on preLoadBid having run first.
     */
    private MediationInfo mediationInfo;
    /**
     * Set in the createNativeAd callback and read by the load listener, the view click handler and
     * startShowAd; destroyed and cleared in onFinishClearCache.
     */
    private NativeAd nativeAd;
    /**
     * Set only when rendering succeeds; startShowAd does nothing while this is still null.
     */
    private NativeBannerAdView cacheNativeBannerView;

    /**
     * Written from the SDK's token callback and read after the latch wait in preLoadBid.
     */
    private String token;
    /**
     * Ad markup from the bid response; startRequestAd refuses to start while it is empty, so
     * onBidResult must come first.
     */
    private String mPayload;
    /**
     * Kept so receiveBidResult can read nurl/lurl and the impression handler can read burl.
     */
    private BidResult resultBidder;


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Moloco S2S NativeBanner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    public MolocoNativeBannerAdapter(ViewGroup viewGroup, Context context,
                                     AdPlatConfig adPlatConfig, AdEventListener adEventListener, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adEventListener, adCallback);
    }

    /**
     * On success, checks that the created ad and its assets exist before building any view; view
     * construction is posted to the UI thread because it creates Android views. A load failure is
     * forwarded with the SDK's own error code and description.
     */
    public AdLoad.Listener loadListener = new AdLoad.Listener() {
        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onLoadSuccessed");
            if (nativeAd == null) {
                log("nativeAd null");
                notifyRequestAdFail(-999, "nativeAd null");
                return;
            }

            NativeAd.Assets assets = nativeAd.getAssets();
            if (assets == null) {
                log("assets null");
                notifyRequestAdFail(-999, "assets null");
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderBannerView(assets);
                }
            });

        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            // Ad failed to load.
            // You can check the error type by accessing molocoAdError.getErrorType()
            log("onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " "
                    + molocoAdError.getDescription());
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }
    };

    /**
     * The SDK calls these after handleGeneralAdClick and handleImpression, which are triggered by
     * the banner view's click listener and by startShowAd.
     */
    public NativeAd.InteractionListener nativeAdViewListener = new NativeAd.InteractionListener() {
        @Override
        public void onGeneralClickHandled() {
            log("onGeneralClickHandled");
            notifyClickAd();
        }

        @Override
        public void onImpressionHandled() {
            log("onImpressionHandled");
            notifyShowAd();

            // Report the billing url off the main thread
            if (resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
                // burl is read again inside the task, so a value that has emptied by the time the
                // task runs is skipped rather than pinged.
                ThreadPoolUtil.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        String burl = resultBidder.getBurl();
                        if (TextUtils.isEmpty(burl)) {
                            return;
                        }
                        UrlPinger.ping(burl, 1000);
                    }
                });
            }

        }
    };


    /**
     * Picks one of two layouts. If the SDK supplies a media view, it is embedded at 100x56 dp.
     * Otherwise the main image URI is passed by URL, and with no image the request fails at once.
     * Success or failure of the request is decided only in the render callback.
     */
    private void renderBannerView(NativeAd.Assets assets) {

        log("getTitle " + assets.getTitle());
        log("getDescription " + assets.getDescription());
        log("getMediaView " + assets.getMediaView());
        log("getIconUri " + assets.getIconUri());
        log("getCallToActionText " + assets.getCallToActionText());

        log("getMainImageUri " + assets.getMainImageUri());
        if (assets.getMainImageUri() != null) {
            log("getMainImageUri String " + assets.getMainImageUri().toString());
        }
        log("getSponsorText " + assets.getSponsorText());
        log("getRating " + assets.getRating());

        NativeBannerAdView.NativeBannerAdViewBuilder builder = new NativeBannerAdView.NativeBannerAdViewBuilder();

        RelativeLayout rlContainer = new RelativeLayout(ctx);
        NativeBannerAdView nativeBannerAdView;
        if (assets.getMediaView() != null) {
            nativeBannerAdView = builder
                    .setRenderType(1).setNativeAdLayout(rlContainer)
                    .setMediaView(assets.getMediaView())
                    .setTitle(assets.getTitle())
                    .setDesc(assets.getDescription())
                    .setCtaText(assets.getCallToActionText())
                    .setMediaLayoutType(1)
                    .setMediaH(AppPackageUtils.dpToPx(ctx, 56.0F))
                    .setMediaW(AppPackageUtils.dpToPx(ctx, 100.0F))
                    .build(ctx);
        } else {
            if (assets.getMainImageUri() == null) {
                notifyRequestAdFail(-999, "");
                return;
            }
            nativeBannerAdView = builder
                    .setRenderType(0).setNativeAdLayout(rlContainer)
                    .setMediaUrl(assets.getMainImageUri().toString())
                    .setTitle(assets.getTitle())
                    .setDesc(assets.getDescription())
                    .setCtaText(assets.getCallToActionText())
                    .build(ctx);
        }

        // On success the view is cached and its clicks go to nativeAd.handleGeneralAdClick, so the
        // SDK records the click and then calls onGeneralClickHandled, which notifies the host.
        nativeBannerAdView.render(new NativeBannerAdView.NativeBannerRenderListener() {
            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail: " + msg);
                notifyRequestAdFail(-999, "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeBannerAdView nativeBannerAdView) {
                log("onRenderSuccess");
                cacheNativeBannerView = nativeBannerAdView;
                cacheNativeBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeAd.handleGeneralAdClick();
                    }
                });
                notifyRequestAdSuccess();
            }
        });
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String token, Map<String, Object> extendedObj) {
        log(" receiveBidResult " + isWin + " price " + winnerPrice);
        super.receiveBidResult(isWin, winnerPrice, token, extendedObj);
        if (resultBidder == null) {
            return;
        }

        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();


        // The auction macro is filled with the winning price times 1000; for example, winnerPrice
        // 0.5 substitutes the string form of 500.0. The loss URL is passed on unchanged.
        if (!TextUtils.isEmpty(nurl) && nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            nurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", ValueConverter.toStringOrDefault(winnerPrice * 1000, ""));
        }

        notifyDisplayWinner(isWin, nurl, lurl, winnerPrice, token);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (nativeAdViewListener != null) {
            nativeAdViewListener = null;
        }

        if (loadListener != null) {
            loadListener = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }


        if (cacheNativeBannerView != null) {
            if (cacheNativeBannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cacheNativeBannerView.getParent()).removeView(cacheNativeBannerView);
            }
            cacheNativeBannerView = null;
        }

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] splits = adPlatConfig.adIdVals.split(",");
        if (splits.length < 2) {
            log("参数配置错误 ");
            return null;
        }

        final String appId = splits[0];
        final String placementId = splits[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return null;
        }

        mediationInfo = new MediationInfo("Adv");
        if (!MolocoSdkManager.getInstance().isInit()) {
            MolocoSdkManager.getInstance().setMediationInfo(mediationInfo);
            MolocoSdkManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }
        // The token arrives asynchronously, so the calling thread blocks on this latch. Only a
        // callback without an error counts the latch down.
        CountDownLatch latch = new CountDownLatch(1);
        log("Moloco getBidToken");
        Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
            @Override
            public void onBidTokenResult(@NonNull String bidToken, @Nullable MolocoAdError.ErrorType errorType) {
                if (errorType != null) {
                    log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg " + errorType.getDescription());
                }
                if (errorType == null) {
                    // Bid token delivered successfully.
                    if (latch != null) {
                        token = bidToken;
                        latch.countDown();
                    }
                }
            }
        });

        try {
            log("latch await");
            // Waits at most moloco_token_wait_time milliseconds, or 150 if that parameter is
            // absent or not a number. A timeout does not throw; it falls through to the
            // empty-token check below.
            latch.await(ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 150), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            // Restores the interrupt flag that await cleared, so callers further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            return null;
        }

        if (TextUtils.isEmpty(token)) {
            return null;
        }

        return new BidRequest().setAppId(appId)
                .setPlacementId(placementId)
                .setIdVal(adPlatConfig.adIdVals)
                .setPlatId(ValueConverter.toStringOrNull(168))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0)
                .setMaterialType(2)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] splits = adPlatConfig.adIdVals.split(",");
        if (splits.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        final String appId = splits[0];
        final String placementId = splits[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (TextUtils.isEmpty(mPayload)) {
            return false;
        }

        // The interaction listener is attached before load so impression and click events from
        // this ad reach it.
        Moloco.createNativeAd(mediationInfo, placementId, null, new Function2<NativeAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(NativeAd molocoAd, MolocoAdError.AdCreateError error) {
                if (molocoAd == null) {
                    // Ad failed to create.
                    log("createNativeAd null");
                    notifyRequestAdFail(-999, "createNativeAd null");

                } else {
                    // Ad created successfully.
                    nativeAd = molocoAd;
                    nativeAd.setInteractionListener(nativeAdViewListener);
                    nativeAd.load(mPayload, loadListener);
                }
                return Unit.INSTANCE;
            }
        });
        return true;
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
                if (cacheNativeBannerView == null) {
                    return;
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                addAdView(cacheNativeBannerView, params);
                if (nativeAd != null) {
                    nativeAd.handleImpression();
                }
            }
        });

    }


}
