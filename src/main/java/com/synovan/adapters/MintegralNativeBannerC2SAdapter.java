/*
 * Runs a client-side bid for a Mintegral native banner, then loads, renders and shows the winning
 * creative. preLoadBid asks BidManager for a bid on the unit id, stores the response in responsed
 * and reports its price. receiveBidResult sends a win or loss notice back through that same
 * response. startRequestAd creates an MBBidNativeHandler and loads it with the stored bid token.
 * The shared mNativeAdListener then validates the first campaign, builds and renders a
 * NativeBannerAdView, and caches it. startShowAd registers that cached view with the campaign and
 * attaches it. A successful bid must therefore come before the request, and a successful render
 * must come before the show.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import bidding.BidRequest;
import core.AdPlatformAdapter;
import adcore.MintegralSdkManager;
import config.AdPlatConfig;
import config.AdEventListener;
import callback.AdCallback;
import utils.LogUtil;
import nativeview.NativeBannerAdView;

import java.util.List;
import java.util.Map;

public class MintegralNativeBannerC2SAdapter extends AdPlatformAdapter {
    public static final int ADPLAT_C2S_ID = 327;//c2s聚合id

    private NativeBannerAdView mNativeBannerView;
    /**
     * Set only when a bid succeeds with a non-empty token and price. startRequestAd reads the
     * token from it, and receiveBidResult sends the notices through it.
     */
    private BidResponsed responsed;
    public String mUnitid;
    private MBBidNativeHandler mMBNativeHandler;
    private Campaign campaign = null;
    /**
     * Assigned only in onRenderSuccess. startShowAd does nothing while it is null, so an ad cannot
     * be shown before its render has finished.
     */
    private NativeBannerAdView cacheNativeBannerView = null;

    public MintegralNativeBannerC2SAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdEventListener adEventListener, AdCallback listener) {
        super(viewGroup, context, adPlatConfig, adEventListener, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId+"------Mintegral C2S Native Banner ";
        LogUtil.LogDByDebug(tag +msg);
    }

    @Override
    public void onFinishClearCache() {
        // Releases the bid handler and detaches its listener before dropping it, then removes the
        // cached banner from rootView when both exist, so no stale view or campaign survives into
        // the next load.
        log("onFinishClearCache");
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
        if (campaign != null) {
            campaign = null;
        }
        if (cacheNativeBannerView != null) {
            if (rootView != null) rootView.removeView(cacheNativeBannerView);
            cacheNativeBannerView = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");

        String adIdVals = adPlatConfig.adIdVals;
        // adIdVals is read as comma-separated fields, and the unit id is the third one. For
        // example, "id,key,unit" gives mUnitid "unit", while a value with fewer than three fields
        // skips the bid.
        String[] idvals = adIdVals.split(",");
        if (idvals.length < 3) {
            return null;
        }

        mUnitid = idvals[2];

        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }
        // ctx must be an Activity, because the cast throws for any other Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // When the SDK is not initialised yet, this only starts initialisation and returns null,
        // so no bid runs on this call.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
        } else {
            BidManager bidManager = new BidManager("", mUnitid);
            bidManager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String s) {
                    log("onFailed msg " + s);
                    // A failed bid is still reported, with a price of 0, so the caller always
                    // receives a bid result.
                    notifyBidPrice(0);
                }

                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    log("onSuccessed bidResponsed " + bidResponsed);
                    if (bidResponsed == null || TextUtils.isEmpty(bidResponsed.getBidToken())
                            || TextUtils.isEmpty(bidResponsed.getPrice())) {
                        notifyBidPrice(0);
                    } else {
                        // The returned price string is scaled down by 1000 before it is reported.
                        // For example, "2500" becomes 2.5.
                        double price = Double.parseDouble(bidResponsed.getPrice());
                        price = price/1000.0;

                        responsed = bidResponsed;
                        notifyBidPrice(price);
                    }
                }
            });
            bidManager.bid();

            // The returned BidRequest only signals that a bid has started. The actual price
            // arrives later through notifyBidPrice.
            return new BidRequest();
        }

        return null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String channel, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secondPrice, channel, extra);

        // Without a stored bid response there is nothing to notify, so this returns after the base
        // class has handled the result.
        if (responsed == null) {
            return;
        }

        if (isWin) {
            // 发送win_notice
            responsed.sendWinNotice(ctx);
        } else {
            // 发送loss_notice
            int lossReason=BidLossCode.bidPriceNotHighest();
            responsed.sendLossNotice(ctx,lossReason);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" \u5e7f\u544a\u5f00\u59cb");
        String appKey;
        String appId;
        String unitid;

        String adIdVals = adPlatConfig.adIdVals;
        String[] idvals = adIdVals.split(",");
        if (idvals.length < 3) {
            return false;
        }

        appId = idvals[0];
        appKey = idvals[1];
        unitid = idvals[2];
        log(" unitid: " + unitid);

        // appId and the unit id must be non-empty, while appKey is split out but never checked or
        // used.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is created and loaded on the UI thread. The request asks for one ad
                // with video support, under the unit id from the third field.
                Map<String, Object> nativeProperties = MBBidNativeHandler.getNativeProperties("",unitid);
                nativeProperties.put("ad_num", 1);
                nativeProperties.put("videoSupport", true);

                mMBNativeHandler = new MBBidNativeHandler(nativeProperties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // bidLoad runs only when a bid response is stored. Without one, the method still
                // returns true but no load starts.
                if (mMBNativeHandler != null && responsed != null) {
                    mMBNativeHandler.bidLoad(responsed.getBidToken());
                }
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
                // Showing needs the handler that loaded the ad, the chosen campaign and a rendered
                // view. If any of them is missing, the show is silently skipped.
                if (mMBNativeHandler == null || campaign == null) {
                    return;
                }
                if (cacheNativeBannerView == null) {
                    return;
                }
                // 注册view
                mMBNativeHandler.registerView(cacheNativeBannerView, campaign);

                // The banner is laid out full width with its height wrapped, and centred in its
                // parent. The value -1 is RelativeLayout's true value for the rule.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                addAdView(cacheNativeBannerView, lp);
            }
        });
    }

    @Override
    public boolean isPreLoadBid() {
        //是否预请求竞价 true 预请求竞价
        return true;
    }

    /**
     * 监听
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        /**
         * 原生原始帧数据加载回调
         * @param list       list
         */
        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        /**
         * 原生广告加载回调
         */
        @Override
        public void onAdLoaded(List<Campaign> nativeAds, int i) {
            log("onAdLoaded");
            // The first campaign is rejected, with the same failure code, if the list is empty,
            // the app name is empty or the image URL is empty.
            if (nativeAds == null || nativeAds.isEmpty()){
                //素材错误
                log("\u7d20\u6750\u52a0\u8f7d\u9519\u8bef");
                notifyRequestAdFail(-999,"\u7d20\u6750\u52a0\u8f7d\u9519\u8bef");
                return;
            }
            campaign = nativeAds.get(0);
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())){
                //素材错误
                log("\u7d20\u6750\u52a0\u8f7d\u9519\u8bef");
                notifyRequestAdFail(-999,"\u7d20\u6750\u52a0\u8f7d\u9519\u8bef");
                return;
            }
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                //素材错误 主素材地址为空
                notifyRequestAdFail(-999,"url is null");
                return;
            }
            //请求成功
            String title = campaign.getAppName();
            String desc = campaign.getAppDesc();
            // The call-to-action text falls back to a fixed label only when getAdCall returns
            // null. An empty string is kept as it is.
            String cta =  campaign.getAdCall() == null ? "look over now":campaign.getAdCall();

            // The creative id is taken from the handler that loaded this ad and passed to the base
            // class.
            if(mMBNativeHandler != null){
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            // If the activity is gone by now, the callback returns without reporting success or
            // failure.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // The ad-choice view is bound to the same campaign and passed into the builder as the
            // options view.
            MBAdChoice mbAdChoice = new MBAdChoice(ctx);
            mbAdChoice.setCampaign(campaign);
            //填源和素材的映射关系
            NativeBannerAdView.NativeBannerAdViewBuilder builder = new NativeBannerAdView.NativeBannerAdViewBuilder();
            mNativeBannerView = builder.setRenderType(0)
                    .setNativeAdLayout(new RelativeLayout(ctx))
                    // 标题
                    .setTitle(title)
                    // 主素材地址
                    .setMediaUrl(campaign.getImageUrl())
                    // 描述
                    .setDesc(desc)
                    // 创意按钮文字
                    .setCtaText(cta)
                    //广告choice的view
                    .setAdOptionsView(mbAdChoice)
                    .build(ctx);

            // 渲染view
            mNativeBannerView.render(new NativeBannerAdView.NativeBannerRenderListener() {
                @Override
                public void onRenderFail(String s) {
                    log("onRenderFail: " + s);
                    notifyRequestAdFail(-999,s);
                }
                @Override
                public void onRenderSuccess(NativeBannerAdView nativeBannerAdView) {
                    log("onRenderSuccess");
                    cacheNativeBannerView = nativeBannerAdView;
                    notifyRequestAdSuccess();
                }
            });

        }

        /**
         * 原生动态原生广告加载失败错误信息帧回调
         * @param s
         */
        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            notifyRequestAdFail(-999,s);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        /**
         * 原生广告曝光回调
         */
        @Override
        public void onLoggingImpression(int adsourceType) {
            log("onLoggingImpression");
            // An impression reported by the SDK is what marks the ad as shown, not the call to
            // startShowAd.
            notifyShowAd();
        }
    };


}
