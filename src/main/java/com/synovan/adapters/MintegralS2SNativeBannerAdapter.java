/*
 * Serves a Mintegral native banner won through server-side bidding. preLoadBid reads
 * "appid,appkey,unitid", starts SDK init if it is not done yet (returning no request in that
 * case), and builds a BidRequest that carries the buyer token. onBidResult stores the bid payload
 * and reports the price, and receiveBidResult passes on the win or loss notice urls.
 * startRequestAd then creates an MBBidNativeHandler on the UI thread and loads it with that
 * payload. The load listener checks the first campaign, builds and renders a NativeBannerAdView
 * and caches it, and startShowAd binds that view to the campaign and adds it to the ad container.
 * Calls must come in the order preLoadBid, onBidResult, startRequestAd, startShowAd, because
 * loading needs mPayload.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import app.channel.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import core.AdPlatformAdapter;
import adcore.MintegralSdkManager;
import config.AdPlatConfig;
import config.AdEventListener;
import callback.AdCallback;
import utils.LogUtil;
import nativeview.NativeBannerAdView;

/**
 * 参数说明：adPlatConfig 里面的adIdVals 广告位id 参数按照 , 分割
 * adPlatConfig.adIdVals.split(",")[0] 为 adAppid 应用id
 * adPlatConfig.adIdVals.split(",")[1] 为 adAppkey 应用key
 * adPlatConfig.adIdVals.split(",")[2] 为 adUnitid 广告位id
 */
public class MintegralS2SNativeBannerAdapter extends AdPlatformAdapter {

    /**
     * Fixed platform id of this server-side-bidding adapter.
     */
    public static final int ADPLAT_S2S_ID = 136;//平台id
    private String mAppid;
    private String mUnitid;
    /**
     * Payload from onBidResult. startRequestAd calls bidLoad only when this is non-empty.
     */
    private String mPayload;
    /**
     * Rendered view, set by onRenderSuccess. startShowAd shows it only when it, campaign and the
     * handler are all non-null.
     */
    private NativeBannerAdView cacheNativeBannerView = null;
    /**
     * First campaign from the latest load.
     */
    private Campaign campaign = null;

    /**
     * Latest built view, held while rendering is still running.
     */
    private NativeBannerAdView mNativeBannerView;

    private MBBidNativeHandler mMBNativeHandler;

    /**
     * 构造函数
     * 广告请求的参数配置信息
     *
     */
    public MintegralS2SNativeBannerAdapter(ViewGroup adView, Context ctx, AdPlatConfig adPlatConfig, AdEventListener adEventListener, AdCallback adCallback) {
        super(adView,ctx, adPlatConfig,  adEventListener, adCallback);
    }

    /**
     * Kept for its payload and for the nurl and lurl that receiveBidResult sends.
     */
    private BidResult resultBidder;

    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        resultBidder = bidder;
        // The payload has to be stored before startRequestAd runs, because the load call uses it.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    /**
     * 当需要清除数据时调用，子类中需要重载以清除数据缓存
     * 将不使用的变量置为null 减少内存占用
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }

        if (mMBNativeHandler != null) {
            // Releases bid state and detaches the listener before the handler is dropped.
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }

        if (campaign != null){
            campaign  = null;
        }
        if (cacheNativeBannerView != null){
            // Takes the cached view out of rootView in case it was added there by startShowAd.
            if (rootView != null) rootView.removeView(cacheNativeBannerView);
            cacheNativeBannerView = null;
        }
    }

    /**
     * 返回预加载竞价请求信息
     *
     * @return
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String adVals = adPlatConfig.adIdVals;
        // Three comma fields are needed; only [0] (app id) and [2] (unit id) are used here.
        // Example: "a,k,u" gives app "a" and unit "u".
        String[] adStrs = adVals.split(",");
        if (adStrs.length < 3) {
            return null;
        }

        mAppid = adStrs[0];
        mUnitid = adStrs[2];

        if (TextUtils.isEmpty(mUnitid)
                || ctx == null || ((Activity)ctx).isFinishing()
        ) {
            return null;
        }
        // If the SDK is not ready, init starts with the whole adIdVals string and this round
        // returns no bid request. A later call gets past this only once isInit reports true.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        // The buyer uid from BidManager becomes the token of the request.
        String bidId = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + bidId);

        // Platform id 15, instl 0 and the SDK version string are fixed values. adzTag carries
        // adPlatConfig.platId, and zKey and adzType come from adzConfig.
        return new BidRequest().setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ValueConverter.toStringOrNull(15))
                .setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId))
                .setInstl(0).setToken(bidId)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinBidder, double secondPrice, String currency, Map<String, Object> option) {
        super.receiveBidResult(isWinBidder, secondPrice, currency, option);
        // With no stored bid result there are no urls to report, so only the super call runs.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinBidder, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, currency);
    }

    /**
     * 请求广告
     * 如果异步请求广告，成功调用  notifyRequestAdSuccess 失败调用 notifyRequestAdFail
     *
     * @return true 为请求广告逻辑正常执行，false为请求广告等逻辑异常
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        String adAppid = "";
        String adAppkey = "";
        // Assigned only once, because the Runnable below captures it.
        String adUnitid;

        String adVals = adPlatConfig.adIdVals;

        String[] adStrs = adVals.split(",");
        // Same three-field rule as preLoadBid.
        if (adStrs.length < 3) {
            return false;
        }
        adAppid = adStrs[0];//app id
        adAppkey = adStrs[1];//app key
        adUnitid = adStrs[2];//广告位id

        log(" unitid: " + adUnitid);

        if (TextUtils.isEmpty(adAppid)
                || TextUtils.isEmpty(adUnitid)) {
            return false;
        } else {
            // The handler is created and loaded on the UI thread. The method returns true once
            // that work is posted, and false if the Activity is missing or finishing.
            if (ctx != null && !((Activity)ctx).isFinishing()){
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Request properties ask for a single ad and allow video.
                        Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", adUnitid);
                        properties.put("ad_num", 1);
                        properties.put("videoSupport", true);


                        mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                        mMBNativeHandler.setAdListener(mNativeAdListener);

                        // With no payload, the handler is created but no load is issued, so no
                        // listener callback follows from this request.
                        if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)){
                            mMBNativeHandler.bidLoad(mPayload);
                        }

                    }
                });
                return true;
            }
            return false;
        }
    }

    /**
     * 展示广告，只显示已经加载好的有效广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity)ctx).isFinishing()){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view is bound and added only when handler, campaign and rendered view
                    // are all present.
                    if (mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null) {
                        mMBNativeHandler.registerView(cacheNativeBannerView, campaign);

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // -1 is RelativeLayout.TRUE, so the banner is centred in its parent at
                        // full width.
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        addAdView(cacheNativeBannerView, lp);
                    }
                }
            });
        }
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");
            // Only the first campaign is used. A null or empty list fails with code -999.
            if (list != null && !list.isEmpty()) {
                campaign = list.get(0);
            } else {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }

            // An app name is required because it becomes the title, and an image url because it
            // becomes the media.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }

            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail(-999, "url is null");
                return;
            }
            String title = campaign.getAppName();
            String description = campaign.getAppDesc();
            // A null call-to-action falls back to "look over now".
            String call_to_action = (campaign.getAdCall() == null) ? "look over now" : campaign.getAdCall();

            if (mMBNativeHandler != null) {
                // The creative id is recorded before the view is built.
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
            }
            // If the Activity is gone after validation, the method returns without any success or
            // fail notice.
            if (ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            // The ad-choices view is tied to the same campaign and passed to the builder below.
            MBAdChoice mbAdChoice = new MBAdChoice(ctx);
            mbAdChoice.setCampaign(campaign);

            NativeBannerAdView.NativeBannerAdViewBuilder builder = new NativeBannerAdView.NativeBannerAdViewBuilder();
            // Render type 0, with a new RelativeLayout as the ad layout.
            mNativeBannerView = builder.
                    setRenderType(0).
                    setNativeAdLayout(new RelativeLayout(ctx)).
                    setTitle(title).
                    setMediaUrl(campaign.getImageUrl()).
                    setDesc(description).
                    setCtaText(call_to_action).
                    setAdOptionsView(mbAdChoice).
                    build(ctx);

            // Success is reported only after rendering succeeds. A render failure reports -999
            // with the renderer's message.
            mNativeBannerView.render(new NativeBannerAdView.NativeBannerRenderListener() {
                @Override
                public void onRenderFail(String s) {
                    log("onRenderFail: " + s);
                    notifyRequestAdFail(-999, s);
                }

                @Override
                public void onRenderSuccess(NativeBannerAdView nativeBannerAdView) {
                    log("onRenderSuccess");
                    cacheNativeBannerView = nativeBannerAdView;
                    notifyRequestAdSuccess();
                }
            });
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            notifyRequestAdFail(-999, s);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int adsourcetype) {
            // The SDK impression is reported as the ad being shown.
            log("onLoggingImpression");
            notifyShowAd();
        }
    };

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Native Banner " + msg);
    }
}
