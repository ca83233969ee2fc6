/*
 * Adapts the TradPlus rewarded video for client-side bidding, and reuses load instances that were
 * left over from timed-out requests. startRequestAd reads the app key and pid, initializes the
 * SDK, and then either starts a new TPReward or takes a finished one from TradplusAdsCache. The
 * cache key is pid + "_" + the adz key, built the same way in every place. When a request times
 * out, requestC2STimeOut moves the instance it started into that cache. Both load paths end in
 * notifyAdLoad, which prices the fill, looks up virtual ids and sets the report flags. The
 * listener maps playback events to notify calls and to revenue reports.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import app.channel.ValueConverter;
import app.report.TradplusReportManager;
import adcore.InterstitialVideoAdapterBase;
import core.TradPlusSdkManager;
import core.TradplusAdsCache;
import core.TradplusCachedAds;
import config.AdConfig2;
import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adlistener.InterstitialVideoParams;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.TradPlusNetworkUtil;
import utils.VirIdManager;

import java.util.HashMap;
import java.util.UUID;

public class TradPlusC2SRewardAdapter extends InterstitialVideoAdapterBase {

    /**
     * Set only by loadAd. It lets requestC2STimeOut cache only an instance this adapter started
     * itself.
     */
    private boolean isStartLoad;
    public final static int ADPLAT_C2S_ID = 284;// 广告平台标识
    private TPReward tpReward;
    private String mPid, childPlacementId;
    /**
     * Written only by getFloorPrice when network "1" or "2" is raised to the floor. Otherwise it
     * stays "".
     */
    private String adNetWorkName = "";
    private String loadNetWorkName = ""; //当前依赖的网络
    private String mediationUniqueId;
    private boolean isCacheInstance;
    private static final String TAG = "------Tradplus C2S Video ";
    /**
     * Null until notifyAdLoad looks it up from the child placement id and mPid.
     */
    private AdConfig2 mVirIds;
    /**
     * Cleared at the start of each request and filled by setBidPlatformId only for networks that
     * are not main networks.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public AdConfig2 getAdNetworkConfig() {
        return mVirIds;
    }

    public TradPlusC2SRewardAdapter(Context context, InterstitialVideoConfig scene, AdEventListener eventListener, InterstitialVideoParams interstitialParams) {
        super(context, scene, eventListener, interstitialParams);
    }


    @Override
    public int getMediationType() {
        return 6;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void log(String text) {
        String logTitle = TAG;
        LogUtil.LogDByDebug(adPlatConfig.platId + logTitle + text);
    }

    /**
     * 判断广告是否准备好
     **/
    @Override
    public boolean isLoaded() {
        if (tpReward != null) {
            return tpReward.isReady();
        }
        return false;
    }

    /**
     * 是否存在正在请求的缓存实例
     **/
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds ");
        String adIdvals = adPlatConfig.adIdVals;
        String[] adIdvalsArr = adIdvals.split(",");
        // Needs at least two entries. The pid is the second one.
        if (adIdvalsArr.length < 2)
            return false;
        String pid = adIdvalsArr[1];
        log("pid : " + pid);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        // The key uses the pid parsed above, plus the adz key. The result is true only while a
        // cached instance exists that has not finished loading.
        TradplusCachedAds tradplusCachedAds = TradplusAdsCache.getTradplusAds(pid + "_" + getPlatAdzCodeAdzTypeKey());
        if (null == tradplusCachedAds)
            return false;
        return !tradplusCachedAds.isLoadAds();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // 释放对象
        if (tpReward != null) {
            // An instance already handed to the cache is safe from this, because requestC2STimeOut
            // set tpReward to null.
            tpReward.onDestroy();
            tpReward = null;
        }

    }

    /** 传递结果 **/
    public RewardAdListener tpAdListener = new RewardAdListener() {

        // 广告加载成功
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            log(" onAdLoaded ");
            // A fresh load and a cached reuse both go through notifyAdLoad, so they are priced and
            // reported the same way.
            notifyAdLoad(tpAdInfo);
        }

        /**
         * 广告加载失败
         * @param tpAdError 加载错误信息
         */
        @Override
        public void onAdFailed(TPAdError tpAdError) {
            log(" onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg());
            notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }

        /**
         * 广告展示成功
         * @param tpAdInfo
         */
        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            log(" onAdImpression");
            notifyVideoStarted();
            // The ecpm string is parsed with a default of 0 and divided by 1000, so "2500" becomes
            // 2.5. A value that is not positive falls back to getAdPrice().
            double ecpm = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0) / 1000;
            reportAdRevenue(tpAdInfo, ecpm > 0 ? ecpm : getAdPrice());
        }

        /**
         * 广告展示失败
         * @param tpAdInfo
         * @param tpAdError  展示错误信息
         */
        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            log(" onAdVideoError");
            // Records whether the failing source is a main network before the error is reported.
            setShowFailMainPlat(TradPlusNetworkUtil.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
            notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }

        /**
         * 广告播放完成
         * @param tpAdInfo
         */
        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        /**
         * 广告开始
         * @param tpAdInfo A TPAdInfo object,which is used to determine the currently displayed ad source .
         */
        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        /**
         * 广告点击
         * @param tpAdInfo
         */
        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        /**
         * 广告关闭
         * @param tpAdInfo
         */
        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }

        /**
         * 奖励
         * @param tpAdInfo
         */
        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            log(" onAdRewarded");
            // Completion is reported only here, together with the reward, because onAdVideoEnd
            // does nothing.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    };

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * 广告拉取
     **/
    @Override
    public boolean startRequestAd() {
        // Cleared first so that parameters from an earlier fill cannot be reported with this
        // request.
        extraReportParameter.clear();
        if ((ctx == null) || ((Activity) ctx).isFinishing())
            return false;
        String adIdvals = adPlatConfig.adIdVals;
        String[] adIdvalsArr = adIdvals.split(",");
        if (adIdvalsArr.length < 2)
            return false;
        String appid = adIdvalsArr[0];
        String pid = adIdvalsArr[1];
        log("appkey : " + appid);
        log("pid : " + pid);

        // Stored before the empty check, because loadAd, the cache key and the price lookups all
        // read mPid.
        mPid = pid;

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // Returns true at once. If the init callback comes after a timeout or after the Activity
        // has finished, it does nothing.
        TradPlusSdkManager.getInstance().initSDK(ctx, appid, new SdkInitCallbacks.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                if (isTimeOut) {
                    return;
                }
                log("onInitSucceed");
                // The same key that requestC2STimeOut writes and that isRequestingC2SInstanceAds
                // reads.
                String requestKey = pid + "_" + getPlatAdzCodeAdzTypeKey();
                TradplusCachedAds tradplusCachedAds = TradplusAdsCache.getTradplusAds(requestKey);
                //1.新实例，并请求
                if (tradplusCachedAds == null) {
                    loadAd();
                } else {
                    //2.缓存已加载完成，直接使用
                    if (tradplusCachedAds.isLoadAds() && tradplusCachedAds.getTpReward() != null) {
                        useCachedMaterial(requestKey, tradplusCachedAds);
                    }
                }
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    private void loadAd() {
        log("start load");
        isStartLoad = true;
        tpReward = new TPReward(ctx, mPid);
        tpReward.setAdListener(tpAdListener);
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        tpReward.loadAd();
        // A new id is made for each fresh load. Cached reuse keeps the existing one.
        mediationUniqueId = UUID.randomUUID().toString();
    }

    private void useCachedMaterial(String key, TradplusCachedAds tradplusCachedAds) {
        log("存在缓存，直接使用");
        isCacheInstance = true;
        // The entry is removed before reuse so that no other request can take the same instance.
        // The original request start time carries over.
        TradplusAdsCache.removeTradplusAds(key);
        setStartRotaRequestTime(tradplusCachedAds.getStartRotaRequestTime());
        tpReward = tradplusCachedAds.getTpReward();
        tpReward.setAdListener(tpAdListener);
        notifyAdLoad(tradplusCachedAds.getAdInfo());
    }

    /**
     * C2S请求超时，缓存已发起的请求实例
     **/
    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " tpReward " + tpReward);
        // Only an instance this adapter started is cached. Cached reuse leaves isStartLoad false.
        if (isStartLoad && tpReward != null) {
            String requestKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            TradplusCachedAds tradplusCachedAds = new TradplusCachedAds(requestKey, tpReward);
            tradplusCachedAds.setStartRotaRequestTime(getStartRotaRequestTime());
            TradplusAdsCache.putTradplusAds(requestKey, tradplusCachedAds);
            // the cache owns it now: onFinishClearCache must not destroy it
            tpReward = null;
        }
    }

    /**
     * 通知广告加载成功
     **/
    private void notifyAdLoad(TPAdInfo tpAdInfo) {
        if (tpAdInfo == null) {
            notifyRequestAdFail(-999, "");
        } else {
            log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);
            childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            mVirIds = VirIdManager.getInstance().getTpVirIdsByUnionId(childPlacementId, mPid);
            double price = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0);
            // Takes the higher of ecpm and child price, then divides by 1000. For example, ecpm
            // "3000" with a child price of 4000 gives 4.0. The child price is nonzero only for
            // network "2".
            price = Math.max(price, getChildPrice(tpAdInfo)) / 1000;
            // At or below floorPrice, networks "1" and "2" report a filled value and take
            // floorPrice. For example, floor 1.0 and price 0.8 on network "2" gives 1.0. Other
            // networks keep their own price.
            if (price <= floorPrice) {
                price = getFloorPrice(tpAdInfo.adNetworkId, price);
            }
            loadNetWorkName = tpAdInfo.adSourceName;
            setBidPlatformId(loadNetWorkName);
            notifyRequestAdSuccess(price);
            reportUnionBidRequestSuccess(price);
        }
    }

    private void setBidPlatformId(String adSourceName) {
        // Main networks report data directly with no extra parameters. Other networks report
        // through their virtual ids, and if there are none, bidding reports are turned off and no
        // parameters are added.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adSourceName)) {
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            if (mVirIds.bidding == 1) {
                canReportBidding = true;
            } else {
                canReportBidding = false;
            }
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 6);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }

    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private double getFloorPrice(String adNetworkId, double price) {
        if ("2".equalsIgnoreCase(adNetworkId) || "1".equalsIgnoreCase(adNetworkId)) {
            reportFilledValueEvent(adNetworkId, childPlacementId, price);
            adNetWorkName = adNetworkId;
            return floorPrice;
        }
        return price;
    }


    /**
     * 展示广告
     **/
    @Override
    public void startShowAd() {
        log(" showAd ");
        // The bidding price and the losing price and platform are saved before the ad is shown.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, because onFinishClearCache or a
                // timeout may have set tpReward to null.
                if (tpReward != null && tpReward.isReady()) {
                    tpReward.showAd((Activity) ctx, "");
                }
            }
        });
    }

    private double getChildPrice(TPAdInfo tpAdInfo) {
        // Only network "2" has a child price lookup. Every other network returns 0.
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            String tpAdSourceId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(tpAdSourceId, mPid);
        }
        return 0;
    }

    public void reportAdRevenue(TPAdInfo tpAdInfo, double ecpm) {
        // Also returns when ecpm is NaN, because the !(ecpm > 0) test rejects NaN as well as zero
        // and negative values.
        if (tpAdInfo == null || !(ecpm > 0)) {
            return;
        }
        String adNetworkId = tpAdInfo.adSourceName;
        RevenueReporter.RevenueData revenueData = new RevenueReporter.RevenueData(ecpm, adPlatConfig.platId, adzConfig.adzCode, adNetworkId);
        revenueData.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
        revenueData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        revenueData.setSecond_price_max(getMaxSecondPrice());
        revenueData.setSecond_price_backup(getMaxSecondPriceBackUp());
        RevenueReporter.getInstance().reportTradplusAppPurchase(revenueData);

        // Scales the per-impression ecpm by 1,000,000. For example, an SDK ecpm of "2500" gives
        // 2.5 from onAdImpression, which becomes 2500000.0 here.
        double price = ecpm * 1000000;
        String goodsValue = ValueConverter.toStringOrNull(price);
        // Main networks report the price directly. Other networks report it per child placement,
        // except "Max". The union price report is always sent.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adNetworkId)) {
            reportAdvPrice(goodsValue, 1);
        } else if (!TextUtils.equals(adNetworkId, "Max")) { //不上报 Max 报价
            String childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            TradplusReportManager.getInstance().reportPrice(childPlacementId, goodsValue, mPid);
        }
        reportUnionAdvPrice(goodsValue);
    }
}
