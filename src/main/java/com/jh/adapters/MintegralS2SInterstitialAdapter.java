/*
 * Bids for a Mintegral interstitial video through server-to-server bidding. preLoadBid clears
 * earlier bid state, reads the app id and unit id from the first and third config entries, and
 * builds a BidRequest carrying the buyer uid token. It returns null when the config, the activity
 * or SDK initialisation isn't ready. onBidResult stores the result and its payload and reports the
 * price, and receiveBidResult forwards win or loss with the stored nurl and lurl. startRequestAd
 * then loads a handler from that payload and startShowAd shows it from bid. Completion and reward
 * are given on close only after onAdShow.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adcore.InterstitialVideoAdapterBase;
import adcore.MintegralSdkManager;
import adlistener.InterstitialVideoParams;
import bidding.BidRequest;
import bidding.BidResult;
import app.channel.ValueConverter;
import utils.LogUtil;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralS2SInterstitialAdapter extends InterstitialVideoAdapterBase {

    public final static int ADPLAT_S2S_ID = 240;
    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;
    /**
     * Null until onBidResult and reset by every preLoadBid; receiveBidResult sends no win/loss
     * notice while it is null.
     */
    private BidResult resultBidder;
    private String mAppid;
    /**
     * Set by preLoadBid and read by startRequestAd, so preLoadBid must run first in each round.
     */
    private String mUnitid;
    private String mPayload; // 竞价token
    // 展示成功后，关闭时才回调播放完成与奖励
    private volatile boolean canReportVideoComplete = false;

    public MintegralS2SInterstitialAdapter(Context ctx, InterstitialVideoConfig pconfig, AdEventListener n, InterstitialVideoParams params) {
        super(ctx, pconfig, n, params);
    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Mintegral S2S Inters To Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        if (mbBidInterstitialVideoHandler != null) {
            return mbBidInterstitialVideoHandler.isBidReady();
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (interstitialListener != null) {
            interstitialListener = null;
        }
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    public void onPause() {
        return;
    }

    @Override
    public void onResume() {
        return;
    }

    @Override
    public void onBidResult(BidResult b) {
        log(" onBidResult");
        // The payload is the token startRequestAd later hands to loadFromBid.
        this.resultBidder = b;
        mPayload = b.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }


    /**
     * 向第三方 平台发起请求广告  每次轮询到该平台代码进这里
     *
     * @return 竞价请求参数，null 不请求
     */
    @Override
    public BidRequest preLoadBid() {

        log(" preLoadBid");
        // Cleared first, so a result or payload from an earlier round can never be loaded or
        // reported in this one.
        resultBidder = null;
        mPayload = null;
        String adIdVal = adPlatConfig.adIdVals;
        String[] adids = adIdVal.split(",");
        // For "app,x,unit" the app id is "app" and the unit id is "unit"; fewer than three entries
        // means no bid.
        if (adids.length < 3) {
            return null;
        }

        mAppid = adids[0];
        mUnitid = adids[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

//初始化sdk
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // An uninitialised SDK gets initialisation started and this round's bid is skipped.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer uid from Mintegral's BidManager is sent as the bid token.
        String bidderToken = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + bidderToken);
        // The plat id is the fixed value 15 as text, the adz tag is this config's platId, and the
        // instl flag is 1; the adz code and type come from adzConfig.
        BidRequest bidRequest = new BidRequest().setAppId(mAppid).setPlacementId(mUnitid).setPlatId(ValueConverter.toStringOrNull(15)).setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId)).setInstl(1).setToken(bidderToken).setSdkVer("MAL_16.9.91").setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
        // The floor is sent unless the custom param is exactly "0"; a missing param gives null,
        // which doesn't equal "0", so the floor is included.
        boolean s2sReturnFloorPrice = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (s2sReturnFloorPrice) {
            bidRequest.setS2s_return_floor_price(s2sReturnFloorPrice);
            // The floor price comes from getConfigAdPrice and is stated in USD.
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

     @Override
    public void receiveBidResult(boolean isWinBidder,
                                 double secondPrice, String currency, Map<String, Object> extra) {
        // The base class always sees the outcome; the win or loss URLs are only notified when a
        // bid result was stored.
        super.receiveBidResult(isWinBidder, secondPrice, currency, extra);
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWinBidder,resultBidder.getNurl(),resultBidder.getLurl(),secondPrice,currency);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends this adapter's round through finish().
        finish();
    }

    /**
     * 开始请求广告 子类根据平台覆写
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh handler is made for each request with the unit id from preLoadBid; with
                // no payload, for example when no bid result arrived, nothing is loaded.
                mbBidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(ctx, "", mUnitid);
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(interstitialListener);
                if (!TextUtils.isEmpty(mPayload) && mbBidInterstitialVideoHandler != null) {
                    mbBidInterstitialVideoHandler.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }

    /**
     * 调起广告 开屏不需要，信息流只需注册点击 ，其他需要实现 如果需要必须在接收到广告成功
     * notifyRequestAdSuccess
     * 回调后才允许调用此方法
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before each show, so a close from an earlier display cannot grant
                // completion or reward.
                canReportVideoComplete = false;
                if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    mbBidInterstitialVideoHandler.showFromBid();
                }
            }
        });
    }

    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // Readiness is checked again, because a resource-success event may come while the
            // handler is missing or not bid-ready; that case is reported as failure code -999.
            if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                String creativeId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999, "虽然返回成功，实际失败");
            }

        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + s);
            notifyRequestAdFail(-999,s);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            // Only a shown ad arms the flag, which is what lets onAdClose report completion and
            // reward.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + s);
            // A failed show clears the flag and reports the error; no close is reported here.
            canReportVideoComplete = false;
            notifyShowAdError(-999, s);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            // For example, show and then close gives completion, reward and close, while a failed
            // show followed by close gives close only.
            if(canReportVideoComplete){
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }
    };

}
