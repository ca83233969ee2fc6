/*
 * Runs a client-side interstitial through the TradPlus SDK for one ad slot. adIdVals supplies an
 * app key and a placement id, and startRequestAd initializes the SDK before it either loads a
 * fresh TPInterstitial or takes over one parked in TradplusAdsCache under the key
 * "placementId_slotKey". Both paths end in notifyAdLoad, which resolves the child placement, its
 * virtual-id config and a per-impression price before it reports success. When the base class
 * times out while a load is in flight, requestC2STimeOut parks the live instance in that cache so
 * a later request for the same key can reuse it. SDK callbacks are forwarded to the base
 * notifiers, and impressions also trigger revenue reporting.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import callbacks.InterstitialParams;
import app.channel.ValueConverter;
import config.AdConfig2;
import config.AdEventListener;
import config.InterstitialConfig;
import core.BaseInterstitialAdapter2;
import core.TradplusCachedAds;
import core.TradPlusSdkManager;
import core.TradplusAdsCache;
import app.report.TradplusReportManager;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.TradPlusNetworkUtil;
import utils.VirIdManager;

import java.util.HashMap;
import java.util.UUID;

public class C2SInterstitialAdapter extends BaseInterstitialAdapter2 {
    /** 平台标识ID */
    public static final int ADPLAT_C2S_ID = 284;
    private final static String TAG = "------Tradplus C2S Inter ";
    private TPInterstitial tpInterstitial;
    private String mPid;
    private String childPlacementId;
    private AdConfig2 mVirIds;
    private String adNetWorkName = "";
    private String loadNetWorkName = "";
    private String mediationUniqueId;

    /** 是否使用了缓存的实例 */
    private boolean isCacheInstance;
    /** 是否开始请求标志，用于判断出超时了还要不要做缓存 */
    private boolean isStartLoad;
    /**
     * Cleared at the start of each request. setBidPlatformId fills it only when the winning source
     * is not a main network.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public C2SInterstitialAdapter(Context ctx, InterstitialConfig mediaConfig,
                                  AdEventListener mAdListener,
                                  InterstitialParams interstitialParams) {
        super(ctx, mediaConfig, mAdListener, interstitialParams);
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public AdConfig2 getAdNetworkConfig() {
        return mVirIds;
    }

    @Override
    public boolean isLoaded() {
        return tpInterstitial != null && tpInterstitial.isReady();
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /** 是否有正在请求中的缓存实例 */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // adIdVals is read as "appkey,placementId". Fewer than two parts, or an empty placement
        // id, means there can be no cache entry.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String pid = ids[1];
        log("pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // The key is built from the pid read above, so it works before startRequestAd sets mPid.
        TradplusCachedAds cachedTradplusAds = TradplusAdsCache.getTradplusAds(pid + "_" + getPlatAdzCodeAdzTypeKey());
        if (cachedTradplusAds == null) {
            return false;
        }
        // An entry that exists but has not finished loading counts as still requesting, while a
        // fully loaded entry returns false.
        return !cachedTradplusAds.isLoadAds();
    }

    /** 开始请求广告 */
    @Override
    public boolean startRequestAd() {
        extraReportParameter.clear();
        // The context is cast to Activity without a type check, so this adapter requires an
        // Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String[] ids = adPlatConfig.adIdVals.split(",");
        String appkey;
        String pid;
        if (ids.length < 2) { //没有appid和placeid
            return false;
        }
        appkey = ids[0];
        pid = ids[1];
        log("appkey : " + appkey);
        log("pid : " + pid);
        mPid = pid;
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Loading runs asynchronously after SDK init, so true only means the request was started,
        // not that an ad arrived.
        TradPlusSdkManager.getInstance().initSDK(ctx, appkey, new SdkInitCallbacks.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // isTimeOut is checked because init can finish after the base class has already
                // given up on this request, and a late init must not start a load.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    // activity 为 null , activity 销毁 ， 超时了 就不要再加载了
                    return;
                }
                log("onInitSucceed");
                String cacheKey = pid + "_" + getPlatAdzCodeAdzTypeKey();
                TradplusCachedAds cachedTradplusAds = TradplusAdsCache.getTradplusAds(cacheKey);
                if (cachedTradplusAds == null) {
                    //没有缓存
                    loadAd();
                } else {
                    // An entry that is still loading is neither reused nor replaced by a new load.
                    if (cachedTradplusAds.isLoadAds() && cachedTradplusAds.getTpInterstitial() != null) {
                        //存在缓存，直接使用
                        useCachedMaterial(cacheKey, cachedTradplusAds);
                    }
                }
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    /** 开始加载插屏 */
    private void loadAd() {
        log("start load");
        // requestC2STimeOut checks this flag before it parks the live instance in the cache.
        isStartLoad = true;
        //Tradplus 插屏请求
        tpInterstitial = new TPInterstitial(ctx, mPid);
        // The listener is attached before loadAd so that no load callback can arrive unheard.
        tpInterstitial.setAdListener(tpAdListener);
        setRotaRequestTime();
        reportChildBidRequest();//上报子竞价请求
        reportUnionBidRequest(); //上报联盟请求
        tpInterstitial.loadAd();
        mediationUniqueId = UUID.randomUUID().toString();
    }

    /** 使用缓存的插屏 */
    private void useCachedMaterial(String cacheKey, TradplusCachedAds cachedTradplusAds) {
        log("存在缓存，直接使用");
        isCacheInstance = true;
        // Removing the entry first makes this adapter its only owner, so no other request can take
        // the same instance.
        TradplusAdsCache.removeTradplusAds(cacheKey);
        // The original request start time is carried over, so timing reflects when the parked load
        // actually began.
        setStartRotaRequestTime(cachedTradplusAds.getStartRotaRequestTime());
        tpInterstitial = cachedTradplusAds.getTpInterstitial();
        // Re-pointing the listener routes the instance's remaining callbacks to this adapter.
        tpInterstitial.setAdListener(tpAdListener);
        // The cached ad info is replayed through notifyAdLoad, the same path a fresh onAdLoaded
        // takes.
        notifyAdLoad(cachedTradplusAds.getAdInfo());
    }

    /** 开始调用广告 */
    @Override
    public void startShowAd() {
        log("startShowAd");
        // 保存竞败信息
        TradplusReportManager.getInstance().saveBiddingPrice(
                childPlacementId, getAdPrice(),
                getLosePrice(), getLosePlat());

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is rechecked on the UI thread because onFinishClearCache or
                // requestC2STimeOut may null the field before this runnable runs.
                if (tpInterstitial != null && tpInterstitial.isReady()) {
                    log(" showInterstitial ");
                    tpInterstitial.showAd((Activity)ctx, "");
                }
            }
        });

    }

    /** 缓存清除 */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            // This destroys only an instance the adapter still owns, because a parked one was
            // already nulled in requestC2STimeOut.
            tpInterstitial.onDestroy();
            tpInterstitial = null;
        }
    }

    @Override
    public int getMediationType() {
        return 6;
    }

    /**
     * 判断是不是需要下次展示的预加载
     *
     * @return true 代表是需要下次展示的预加载
     */
    @Override
    public boolean isCacheRequest() {
        return false;
    }


    /** 超时，将缓存存储下来供下次展示 */
    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " tpInterstitial " + tpInterstitial);
        // isStartLoad is set only by loadAd, so an adapter that only reused a cached instance does
        // not park it again.
        if (isStartLoad && tpInterstitial != null) {
            String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            // The cache watches the parked instance's load until a reuser calls setAdListener.
            TradplusCachedAds cachedTradplusAds = new TradplusCachedAds(cacheKey, tpInterstitial);
            // The start time is stored with the instance so that useCachedMaterial can restore it
            // on reuse.
            cachedTradplusAds.setStartRotaRequestTime(getStartRotaRequestTime());
            TradplusAdsCache.putTradplusAds(cacheKey, cachedTradplusAds);
            // the cache owns it now: onFinishClearCache must not destroy it
            tpInterstitial = null;
        }
    }

    private void log(String message) {
        LogUtil.LogDByDebug( adPlatConfig.platId + TAG + message);
    }

    /** Tradplus 插屏回调 */
    public InterstitialAdListener tpAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            log(" onAdLoaded ");
            notifyAdLoad(tpAdInfo);
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            String errorMsg = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
            log(errorMsg);
            notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            log(" onAdImpression ");
            notifyShowAd();
            // ecpm is priced per thousand impressions, so an ecpm of 2.5 gives 0.0025 per
            // impression.
            double price = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm,0.0) / 1000.0d;// eCPM 换算为单次展示价格
            // The negated comparison also catches NaN, and any such value falls back to the bid
            // price from the base class.
            if (!(price > 0)) {
                price = getAdPrice();
            }
            reportAdRevenue(tpAdInfo, price);
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError error) {
            log("onAdVideoError");
            // The show-failure flag records whether the failing source is one of the main
            // networks.
            if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(tpAdInfo.adSourceName)){
                setShowFailMainPlat(true);
            }else{
                setShowFailMainPlat(false);
            }
            notifyShowAdError(error.getErrorCode(),error.getErrorMsg());
        }
    };

    /** 上报价格 */
    public void reportAdRevenue(TPAdInfo adInfo, double price) {
        // Zero, negative and NaN prices are skipped, so nothing is reported for them.
        if (adInfo == null || !(price > 0)) {
            return;
        }

        String adSourceName = adInfo.adSourceName;
        // tradplus 服务器回传
        RevenueReporter.RevenueData revenueData = new RevenueReporter.RevenueData(price, adPlatConfig.platId, adzConfig.adzCode, adSourceName);
        revenueData.setPrecisionTypeStr(adInfo.ecpmPrecision);
        revenueData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        revenueData.setSecond_price_max(getMaxSecondPrice());
        revenueData.setSecond_price_backup(getMaxSecondPriceBackUp());
        RevenueReporter.getInstance().reportTradplusAppPurchase(revenueData);
        // The per-impression price is scaled by one million, so 0.0025 becomes 2500.
        String childPrice = ValueConverter.toStringOrNull(price * 1000000);
        // 获取真实平台就传真实平台
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adSourceName)) {
            reportAdvPrice(childPrice, 1);
        } else if (!TextUtils.equals(adSourceName, "Max")) {
            // 独立上报聚合平台价格
            String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
            TradplusReportManager.getInstance().reportPrice(tpPlacementId, childPrice, mPid);
        }
        // 上报联盟
        reportUnionAdvPrice(childPrice);
    }


    /** 来源为 1 或 2 时上报填充值并改用底价，否则保持原价 */
    private double getFloorPrice(String adSourceId, double finalPrice) {
        // Only source ids "1" and "2" are replaced by floorPrice. They also set adNetWorkName to
        // that id, which getAdNetworkName then returns.
        if (TextUtils.equals("2", adSourceId)
                || TextUtils.equals("1", adSourceId)) {
            reportFilledValueEvent(adSourceId, childPlacementId, finalPrice);
            adNetWorkName = adSourceId;
            return floorPrice;
        }
        return finalPrice;
    }


    private void notifyAdLoad(TPAdInfo adInfo) {
        if (null == adInfo) {
            // A missing ad info is treated as a load failure with code -999.
            notifyRequestAdFail(-999, "");
            return;
        }
        log(" onAdLoaded adSourceName " + adInfo.adSourceName + " adSourceId " + adInfo.adSourceId + " ecpm " + adInfo.ecpm +" isBiddingNetwork " + adInfo.isBiddingNetwork);
        // childPlacementId is needed later by startShowAd and getFloorPrice.
        childPlacementId =TradPlusSdkManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
        // 获得子id的数据
        mVirIds = VirIdManager.getInstance().getTpVirIdsByUnionId(childPlacementId, mPid);
        //取子竞价的数据
        double price = Math.max(ValueConverter.toDoubleOrDefault(adInfo.ecpm,0.0), getChildPrice(adInfo));
        price = price / 1000; // eCPM 换算为单次展示价格
        // A price equal to the floor also goes through getFloorPrice, which keeps the price unless
        // the source id is "1" or "2".
        if (price <= floorPrice) {
            price = getFloorPrice(adInfo.adNetworkId, price);
        }
        loadNetWorkName = adInfo.adSourceName;
        setBidPlatformId(loadNetWorkName);
        notifyRequestAdSuccess(price); //成功
        reportUnionBidRequestSuccess(price);
    }

    private void setBidPlatformId(String adSourceName) {
        // A main network reports its data directly. Any other source reports through the virtual
        // ids from mVirIds, which are copied into extraReportParameter. With no mVirIds, bidding
        // reporting is turned off and no parameters are added.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adSourceName)) {
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            if (mVirIds.bidding == 1 ){
                canReportBidding = true;
            }else{
                canReportBidding = false;
            }
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 6);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    /**
     * For a "2" source, the stored bid is looked up by the child placement id together with mPid.
     */
    private double getChildPrice(TPAdInfo adInfo) {
        // 只有 2 代表 bidding，其他情况返回 0
        if (TextUtils.equals("2", adInfo.adNetworkId)) { //如果是tp的bidding竞价
            String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(tpPlacementId, mPid);
        }
        return 0;
    }
}
