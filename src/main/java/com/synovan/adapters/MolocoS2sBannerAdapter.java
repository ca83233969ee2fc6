/*
 * Takes part in server-side bidding for a Moloco banner and shows the banner whose payload wins.
 * preLoadBid parses "appId,slotId", gets a bid token from the SDK by blocking the calling thread
 * on a latch for a bounded time, and packs the token into a BidRequest. onBidResult then stores
 * the BidResult and its payload. startRequestAd will not run until that payload exists; it creates
 * the banner and loads it with the payload, and startShowAd attaches the banner to the root view.
 * receiveBidResult fills the win macro in the notice URL, the show listener pings the billing URL
 * once the banner is shown, and onFinishClearCache drops the listeners and destroys the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.channel.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import core.AdPlatformAdapter;
import base.MolocoSdkManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import threading.ThreadPoolUtil;
import config.AdEventListener;
import config.AdPlatConfig;
import callback.AdCallback;
import net.UrlPinger;
import utils.LogUtil;

public class MolocoS2sBannerAdapter extends AdPlatformAdapter {
    public static final int ADPLAT_S2S_ID = 415;// 聚合平台定义的广告商标识
    /**
     * Payload from the winning bid; startRequestAd declines to run while it is empty.
     */
    private String mPayload;
    /**
     * Kept so the notice, loss and billing URLs can still be read after the auction.
     */
    private BidResult resultBidder;
    /**
     * Created in preLoadBid and reused by createBanner, so a bid has to be prepared before a
     * request.
     */
    private MediationInfo mediationInfo;
    private String token;
    private Banner adView;

    public MolocoS2sBannerAdapter(ViewGroup rootView, Context ctx, AdPlatConfig adPlatConfig, AdEventListener adListener, AdCallback adCallback) {
        super(rootView, ctx, adPlatConfig, adListener, adCallback);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // Clearing these fields does not unhook a banner that already holds the listeners; the
        // banner is removed from rootView and destroyed only when both it and rootView exist.
        showListener = null;
        listener = null;
        if (adView != null && rootView != null) {
            rootView.removeView(adView);
            adView.destroy();
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误 ");
            return null;
        }
        String appId = split[0];
        String slotId = split[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            return null;
        }
        mediationInfo = new MediationInfo("Adv");
        // When the SDK is not yet initialized, the else branch starts initialization and returns
        // null, so the first round gives no bid and a later round can.
        if (MolocoSdkManager.getInstance().isInit()) {
            // The token arrives by callback; the latch turns that into a bounded wait on the
            // calling thread, and the one-element array carries the value out of the anonymous
            // listener.
            CountDownLatch latch = new CountDownLatch(1);
            final String[] bidTokenHolder = new String[1];
            log("Moloco getBidToken");
            Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
                @Override
                public void onBidTokenResult(@NonNull String bidToken, @Nullable MolocoAdError.ErrorType errorType) {
                    if (errorType != null) {
                        log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg " + errorType.getDescription());
                    }
                    // Only a token without an error releases the latch; on error the wait below
                    // runs its full time and the token ends up null.
                    if (errorType == null && latch != null) {
                        bidTokenHolder[0] = bidToken;
                        latch.countDown();
                    }
                }
            });

            try {
                log("latch await");
                // The wait comes from the zone's moloco_token_wait_time custom param, with 150
                // passed to the converter as the fallback; a token arriving after, say, 150 ms is
                // ignored for this round.
                int waitTime = ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 150);
                token = latch.await(waitTime, TimeUnit.MILLISECONDS) ? bidTokenHolder[0] : null;
            } catch (InterruptedException e) {
                log("latch await exception " + e.toString());
                // Catching InterruptedException clears the interrupt flag, so it is set again here
                // for callers further up the stack.
                Thread.currentThread().interrupt();
                return null;
            }

            // Covers both a timed-out wait and an empty token: no token means no bid this round.
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            log("Moloco getBidToken success ");
            // The request carries the token together with the app, placement and zone identifiers.
            BidRequest bidRequest = new BidRequest()
                    .setAppId(appId).setPlacementId(slotId)
                    .setIdVal(adPlatConfig.adIdVals)
                    .setPlatId(ValueConverter.toStringOrNull(168))
                    .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(token)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);

            return bidRequest;
        } else {
            // Mediation info is handed to the manager before initialization starts; the bid itself
            // waits for a later round.
            MolocoSdkManager.getInstance().setMediationInfo(mediationInfo);
            MolocoSdkManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }
    }

    @Override
    public void receiveBidResult(boolean bidWin, double price, String currency, Map<String, Object> extra) {
        log(" receiveBidResult " + bidWin + " price " + price);
        // Base handling runs first; without a stored BidResult there are no URLs to report, so
        // nothing more is sent.
        super.receiveBidResult(bidWin, price, currency, extra);
        if (resultBidder == null) {
            return;
        }
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        if (!TextUtils.isEmpty(nurl) && nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            // The macro is replaced with the price times 1000, so a price of 0.5 puts 500.0 into
            // the notice URL; the loss URL is passed on unchanged.
            nurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", ValueConverter.toStringOrDefault(price * 1000, ""));
        }

        notifyDisplayWinner(bidWin, nurl, lurl, price, currency);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = split[0];
        String slotId = split[1];//placement id

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Without a payload from onBidResult there is nothing to load, so the request is declined.
        if (TextUtils.isEmpty(mPayload)){
            return false;
        }

        // createBanner answers through a callback that receives either a banner or a creation
        // error.
        Moloco.createBanner(mediationInfo, slotId, null, new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(Banner banner, MolocoAdError.AdCreateError adCreateError) {
                // A null banner counts as a request failure, and the creation error's code and
                // description are passed on.
                if (banner == null) {
                    log("createBanner null");
                    notifyRequestAdFail(adCreateError.getErrorCode(), adCreateError.getDescription());
                } else {
                    adView = banner;
                    // Both listeners go on the new banner: showListener gets the display events,
                    // and listener gets the outcome of loading the payload.
                    adView.setAdShowListener(showListener);
                    adView.load(mPayload, listener);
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
                if (adView != null) {
                    // A View can have only one parent, and adding it while still attached
                    // elsewhere fails, so the banner is detached first; this lets a repeat show
                    // reuse it.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    addAdView(adView);
                }
            }
        });

    }

    /**
     * Turns the banner's load outcome into request success or failure, with the SDK error code and
     * description on failure.
     */
    public AdLoad.Listener listener = new AdLoad.Listener() {
        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onLoadSuccessed");
            notifyRequestAdSuccess();
        }
    };

    public BannerAdShowListener showListener = new BannerAdShowListener() {
        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess");
            notifyShowAd();
            // When the bid result has a billing URL, it is pinged on a background thread once the
            // banner shows, so the network call stays off the callback thread.
            if (resultBidder != null) {
                if (!TextUtils.isEmpty(resultBidder.getBurl())) {
                    ThreadPoolUtil.runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            // The URL is read again inside the task and checked again before the
                            // ping, which gets 1000 as its second argument.
                            String burl = resultBidder.getBurl();
                            if (!TextUtils.isEmpty(burl)) {
                                UrlPinger.ping(burl, 1000);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            // Hiding is only logged; no close is reported.
            log("onAdHidden");
        }
    };

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Moloco S2S Banner ";// 自定义log tag
        LogUtil.LogDByDebug(tag + msg);
    }
}
