/*
 * Runs one server-to-server bidding round for a Moloco native ad, then loads, builds and shows
 * that ad inside a NativeGameAdContainer. preLoadBid starts the SDK or fetches a bid token and
 * returns the bid request. onBidResult stores the winning payload, which startRequestAd needs in
 * order to create and load the ad. Load results reach loadListener, which hands the assets to
 * renderNativeView. startShowAd renders the container that renderNativeView built, and impressions
 * and clicks come back through nativeAdViewListener. The fields token, mPayload, mediationInfo,
 * nativeAd and natGameAdContainer carry state between these steps.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.NativeAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import base.MolocoSdkManager;
import mediation.NativeAdAdapterBase;
import bidding.BidRequest;
import bidding.BidResult;
import callback.NativeAdCallback;
import config.AdEventListener;
import config.NativeAdConfig;
import app.channel.ValueConverter;
import utils.LogUtil;
import nativead.NativeGameAdContainer;
import net.UrlPinger;
import threading.ThreadPoolUtil;

/**
 * bidding竞价 原生广告
 */
public class MolocoS2SNativeAdapter extends NativeAdAdapterBase {
    public static final int ADPLAT_S2S_ID = 416;// 平台广告商ID

    /**
     * Filled by the bid-token callback and sent in the bid request; the callback does not set it
     * when it reports an error.
     */
    private String token; //moloco的token
    /**
     * Payload of the winning bid, set in onBidResult; startRequestAd refuses to request while it
     * is empty and passes it to NativeAd.load.
     */
    private String mPayload;//请求加载广告位要求的字段
    /**
     * Last bid result; its nurl, lurl and burl drive the win, loss and billing notifications, and
     * receiveBidResult does nothing beyond the base call while it is null.
     */
    private BidResult resultBidder;

    /**
     * Built by renderNativeView after a successful load and rendered by startShowAd, which does
     * nothing while it is null.
     */
    private NativeGameAdContainer natGameAdContainer;
    /**
     * Created only in preLoadBid, so startRequestAd relies on preLoadBid having run first.
     */
    private MediationInfo mediationInfo;

    /**
     * Set by the createNativeAd callback; the listeners and click handlers check it for null
     * because onFinishClearCache can clear it.
     */
    private NativeAd nativeAd;

    public MolocoS2SNativeAdapter(RelativeLayout viewGroup, Context context, NativeAdConfig adPlatConfig, AdEventListener adzConfig, NativeAdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adzConfig, adCallback);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Moloco S2S Native ad ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onBidResult(BidResult rBidder) {// 竞价结果的返回 bidding广告有效，
        log(" onBidResult rBidder " + rBidder);
        this.resultBidder = rBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {// 清除缓存的广告 ， 回收资源
        log("onFinishClearCache");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (natGameAdContainer != null) {
                            natGameAdContainer.destory();
                        }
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
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public BidRequest preLoadBid() {// 加载竞价信息
        log(" preLoadBid");
        String[] adString = adPlatConfig.adIdVals.split(",");
        if (adString.length < 2) {// 参数配置错误
            log("参数配置错误 ");
            return null;
        }
        String appid = adString[0];
        String pid = adString[1];
        log(" appid " + appid + " pid " + pid);
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
            // 初始化SDK
            mediationInfo = new MediationInfo("Adv");
            // On the first call the SDK is only started and no bid is made; the MediationInfo goes
            // to the manager only then. A later call, once isInit reports true, fetches the token.
            if (!MolocoSdkManager.getInstance().isInit()) {
                MolocoSdkManager.getInstance().setMediationInfo(mediationInfo);
                MolocoSdkManager.getInstance().initSDK(ctx, appid, null);
                // 此次不走bidding逻辑
                log(" 初始化 fail ");
                return null;
            }
            // The token arrives through a callback, so the latch blocks this thread until the
            // callback counts it down. It is counted down only on success; after an error the
            // await runs until its timeout.
            CountDownLatch latch = new CountDownLatch(1);
            Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
                @Override
                public void onBidTokenResult(@NonNull String bidToken, @Nullable MolocoAdError.ErrorType errorType) {
                    if (errorType != null) {
                        log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg " + errorType.getDescription());
                    } else {
                        MolocoS2SNativeAdapter.this.token = bidToken;
                        latch.countDown();
                    }
                }
            });
            try {
                log("latch await");
                // The wait in milliseconds comes from the custom param moloco_token_wait_time,
                // with 500 as the default given to toIntOrDefault. If it expires without a token,
                // the empty check below returns null.
                latch.await(ValueConverter.toIntOrDefault(adzConfig.customParams.get("moloco_token_wait_time"), 500), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                log("latch await exception " + e.toString());
                // Restores the interrupt flag so callers further up can still see the
                // interruption.
                Thread.currentThread().interrupt();
                return null;
            }
            log("Moloco getBidToken token " + token);
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            return new BidRequest()
                    .setAppId(appid)
                    .setPlacementId(pid)
                    .setIdVal(adPlatConfig.adIdVals)
                    .setPlatId(ValueConverter.toStringOrNull(168))// s2s的固定值
                    .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                    .setInstl(0)
                    .setMaterialType(2)
                    .setToken(token)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        } else {
            return null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWinner, double price, String adm, Map<String, Object> ext) {
        log(" receiveBidResult " + isWinner + " price " + price);
        // The base class is told first; the URL handling below needs the stored bid result, so
        // nothing more is sent when onBidResult never ran.
        super.receiveBidResult(isWinner, price, adm, ext);
        if (resultBidder == null) {
            return;
        }
        String nUrl = resultBidder.getNurl();
        String lUrl = resultBidder.getLurl();
        // The macro in the win URL is replaced by the price times 1000, so a price of 0.0025
        // becomes the ValueConverter string of 2.5. The loss URL is passed on unchanged.
        if (!TextUtils.isEmpty(nUrl) && nUrl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            nUrl = nUrl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", ValueConverter.toStringOrDefault(price * 1000, ""));
        }
        notifyDisplayWinner(isWinner, nUrl, lUrl, price, adm);
    }

    @Override
    public boolean startRequestAd() {// 广告开始请求
        log(" 广告开始");

        // 广告参数
        String[] adString = adPlatConfig.adIdVals.split(",");
        if (adString.length < 2) {// 参数配置错误
            log("参数配置错误 ");
            return false;
        }
        String appid = adString[0];
        String pid = adString[1];

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Returns false without a live Activity or without a bid payload. Otherwise it returns
        // true at once, and the outcome arrives later through notifyRequestAdFail or loadListener.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (TextUtils.isEmpty(mPayload)) {
                return false;
            }
            // A null NativeAd from createNativeAd is reported as failure -999. Otherwise the
            // interaction listener is attached and the stored payload is loaded with loadListener.
            Moloco.createNativeAd(mediationInfo, pid, null, new Function2<NativeAd, MolocoAdError.AdCreateError, Unit>() {
                @Override
                public Unit invoke(NativeAd nativeAd, MolocoAdError.AdCreateError adCreateError) {
                    if (nativeAd == null) {
                        log("createNativeAd null");
                        notifyRequestAdFail(-999, "createNativeAd null");
                        return Unit.INSTANCE;
                    }
                    MolocoS2SNativeAdapter.this.nativeAd = nativeAd;
                    MolocoS2SNativeAdapter.this.nativeAd.setInteractionListener(nativeAdViewListener);
                    nativeAd.load(mPayload, loadListener);
                    return Unit.INSTANCE;
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd(NativeGameAdContainer.LimitSize natGameAdLimitSize) {
        log(" startShowAd ");
        // Rendering runs on the UI thread and only after renderNativeView has built the container.
        // On render success the SDK impression is fired, and each non-null click view from the
        // container is wired to the SDK general click.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // 广告展示
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (natGameAdContainer != null) {
                        natGameAdContainer.render((Activity) ctx, natGameAdLimitSize, new NativeGameAdContainer.RenderListener() {
                            @Override
                            public void onRenderSuccess(NativeGameAdContainer.Builder renderResult) {
                                log(" onRenderSuccess ");
                                if (nativeAd != null) {
                                    nativeAd.handleImpression();
                                }
                                List<View> mClickView = renderResult.getClickView();
                                for (View clickView : mClickView) {
                                    if (clickView != null) {
                                        clickView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                log(" handleGeneralAdClick ");
                                                if (nativeAd != null) {
                                                    nativeAd.handleGeneralAdClick();
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void close() {
                                onFinishClearCache();
                                notifyCloseAd();
                            }

                            @Override
                            public void onRenderFailure() {
                                log(" onRenderFailure ");
                            }
                        }, rootView);
                    }
                }
            });
        }
    }

    // 监听器
    public AdLoad.Listener loadListener = new AdLoad.Listener() {
        // Forwards the SDK error code and description unchanged.
        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError p0) {
            log("onLoadFailed: " + p0.getErrorType().getErrorCode() + " " + p0.getDescription());
            notifyRequestAdFail(p0.getErrorType().getErrorCode(), p0.getDescription());
        }

        // Success is reported only later, by renderNativeView; a missing ad or asset set is
        // reported as failure -999.
        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd p0) {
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
            renderNativeView(assets);
        }
    };
    public NativeAd.InteractionListener nativeAdViewListener = new NativeAd.InteractionListener() {
        @Override
        public void onGeneralClickHandled() {
            log("onGeneralClickHandled");
            notifyClickAd();
        }

        // Reports the show. When the bid result has a billing URL, the URL is read again and
        // pinged from the thread pool, so the request does not run on the callback thread.
        @Override
        public void onImpressionHandled() {
            log("onImpressionHandled");
            notifyShowAd();
            if (resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
                ThreadPoolUtil.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        String bUrl = resultBidder.getBurl();
                        if (!TextUtils.isEmpty(bUrl)) {
                            //上报
                            UrlPinger.ping(bUrl, 1000);
                        }
                    }
                });
            }
        }
    };

    /**
     * Fails the request with -999 when the ad has neither a media view nor a main image URI, so
     * one of the two final branches always reports success. The media view is preferred over the
     * main image. The description view stays null when the description is empty, and an icon is
     * added only when an icon URI exists.
     */
    private void renderNativeView(NativeAd.Assets assets) {
        if (assets.getMediaView() == null && assets.getMainImageUri() == null) {
            notifyRequestAdFail(-999, "");
            return;
        }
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

        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);

        TextView tvTitle = new TextView(ctx);
        tvTitle.setText(assets.getTitle());

        TextView tvDesc = null;
        if (!TextUtils.isEmpty(assets.getDescription())) {
            tvDesc = new TextView(ctx);
            tvDesc.setText(assets.getDescription());
        }

        TextView actionView = new TextView(ctx);
        actionView.setText(assets.getCallToActionText());

        View view = assets.getMediaView();

        natGameAdContainer = new NativeGameAdContainer.Builder().setNativeAdLayout(nativeAdLayout)
                .setTitleView(tvTitle)
                .setDescView(tvDesc)
                .setActionView(actionView)
                .build();

        if (assets.getIconUri() != null) {
            ImageView iconView = new ImageView(ctx);
            iconView.setImageURI(assets.getIconUri());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            natGameAdContainer.builder.setIconView(iconView);
        }

        if (view != null) {
            natGameAdContainer.builder.setImageView(view);
            notifyRequestAdSuccess();
        } else if (assets.getMainImageUri() != null) {
            ImageView mainImage = new ImageView(ctx);
            mainImage.setImageURI(assets.getMainImageUri());
            natGameAdContainer.builder.setImageView(mainImage);
            notifyRequestAdSuccess();
        }
    }
}
