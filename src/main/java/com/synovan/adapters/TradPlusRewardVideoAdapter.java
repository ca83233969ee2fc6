/*
 * Runs TradPlus rewarded video through TPReward and reports its pricing. startRequestAd reads
 * "appkey,pid" and initialises TradPlusSdkManager. On success it resets the per-load price state,
 * creates a TPReward with a listener and starts loading. On a load, the listener works out the
 * ecpm (possibly lifted to a floor price), the child placement id and the child config. The
 * overridden getters expose those fields to the base class. Impressions report revenue, and
 * startShowAd saves bidding prices before showing on the UI thread. onFinishClearCache destroys
 * the TPReward, so isLoaded is false until the next load.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import adcore.InterstitialVideoAdapterBase;
import core.TradPlusSdkManager;
import config.AdConfig2;
import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import adlistener.InterstitialVideoParams;
import app.report.TradplusReportManager;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.RevenueReporter.RevenueData;
import utils.TradPlusNetworkUtil;
import app.channel.ValueConverter;

import java.util.UUID;

/**
 * 广告请求，展示流程
 */

public class TradPlusRewardVideoAdapter extends InterstitialVideoAdapterBase {

    public static final int ADPLAT_ID = 744;//平台id
    private final static String TAG = "------Tradplus Video ";//log TAG
    private TPReward tpReward;
    private String mPid;
    private String mediationUniqueId;
    /**
     * Price per single impression: the listener divides the SDK's per-mille value by 1000 (2500
     * becomes 2.5). Reset to 0 on each init success.
     */
    private double ecpm = 0.0;
    /**
     * Set only inside getFloorPrice, when the floor price replaces the ecpm. Cleared on each init
     * success.
     */
    private String adNetWorkName = "";
    /**
     * adSourceName of the most recent loaded ad.
     */
    private String loadNetWorkName = "";
    private AdConfig2 adNetworkConfig;
    /**
     * Set in onAdLoaded. Used by getFloorPrice's report and by saveBiddingPrice in startShowAd.
     */
    private String childPlacementId;//子广告位id

    public TradPlusRewardVideoAdapter(Context context, InterstitialVideoConfig config, AdEventListener platConfig, InterstitialVideoParams params) {
        super(context, config, platConfig, params);
    }

    /**
     * 获取上报子广告位配置
     */
    @Override
    public AdConfig2 getAdNetworkConfig() {
        return adNetworkConfig;
    }

    /**
     * 获取子广告平台名
     */
    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * 获取实际请求成功平台名
     */
    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    /**
     * 获取子广告位ecpm
     *
     * @return ecpm
     */
    private double getChildPrice(TPAdInfo tpAdInfo) {
        // A stored child price is looked up only when adNetworkId is "2". Every other network
        // yields 0, so the SDK ecpm decides.
        double max = 0;
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            max = TradplusReportManager.getInstance().getChildPrice(tpPlacementId, mPid);
        }

        return max;
    }

    /**
     * 获取实际SDK返回的ecpm
     *
     * @return 实际返回的ecpm
     */
    @Override
    public double getSDKPrice() {
        // Negative values are reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    /**
     * 获取底价
     *
     * @param adNetWorkName 子广告平台名
     * @param ecpm          原始ecpm
     * @return 底价价格
     */
    private double getFloorPrice(String adNetWorkName, double ecpm) {
        // The base is floorPrice when bidding, otherwise the configured price. For network ids "2"
        // and "1", the original ecpm is reported as filled, and the id (the caller passes
        // adNetworkId) is stored in adNetWorkName before the base is returned. Not bidding, price
        // 1.0, ecpm 0.8 and id "1" returns 1.0. Other ids keep 0.8.
        double price = isBidding() ? floorPrice : adPlatConfig.price;
        if ("2".equalsIgnoreCase(adNetWorkName) || "1".equalsIgnoreCase(adNetWorkName)) {
            reportFilledValueEvent(adNetWorkName, childPlacementId, ecpm);
            this.adNetWorkName = adNetWorkName;
            return price;
        }
        return ecpm;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * 判断网络类型是否属于Tradplus主网，如果是，会触发主网监测
     *
     * @param name 子网名
     */
    private void setWFPlatformId(String name) {
        // canReportData is a base-class flag. Only main-network sources report the request here;
        // failed loads report it in onAdFailed.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(name)) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    /**
     * @return 缓存状态
     */
    @Override
    public boolean isLoaded() {
        return tpReward != null && tpReward.isReady();
    }

    /**
     * 清除缓存数据
     */
    @Override
    public void onFinishClearCache() {
        // Destroying and nulling the reward makes isLoaded false and stops startShowAd's runnable
        // from showing anything.
        log("onFinishClearCache");
        if (tpReward != null) {
            tpReward.onDestroy();
            tpReward = null;
        }
    }

    /**
     * 请求广告
     *
     * @return 请求状态
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        String[] keys = adPlatConfig.adIdVals.split(",");
        // Fewer than two comma-separated parts fails immediately. mPid is stored before the
        // emptiness check below.
        if (keys.length < 2) {//参数错误
            return false;
        }
        String appkey = keys[0];
        final String pid = keys[1];
        log("appkey : " + appkey);
        log("pid : " + pid);
        this.mPid = pid;
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {//参数为空
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Returns true as soon as init is started. onInitFail is empty, so a failed init never
        // loads and never notifies.
        TradPlusSdkManager.getInstance().initSDK(ctx, appkey, new SdkInitCallbacks.SdkInitListener() {
            @Override
            public void onInitFail(Object msg) {
            }

            @Override
            public void onInitSucceed(Object msg) {
                log("start load");
                // Per-load state is reset before the new TPReward is created, so the getters don't
                // return the previous fill's values.
                adNetworkConfig = null;
                ecpm = 0.0;
                adNetWorkName = "";
                tpReward = new TPReward((Activity) ctx, pid);
                tpReward.setAdListener(new RewardAdListener() {

                    @Override
                    public void onAdLoaded(TPAdInfo tpAdInfo) {
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        if (tpAdInfo != null) {
                            log(" onAdLoaded" + " adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId
                                    + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);
                            // This local ecpm shadows the field. The larger of the stored child
                            // price and the SDK ecpm (parsed, default 0) is kept. For example,
                            // child 0 and SDK "2500" give 2500, and the field then gets 2.5.
                            double ecpm = getChildPrice(tpAdInfo);
                            ecpm = Math.max(ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0) , ecpm);

                            TradPlusRewardVideoAdapter.this.ecpm = ecpm  /1000.0;
                            childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                            adNetworkConfig = TradplusReportManager.getInstance().getChildConfig(mPid, childPlacementId);
                            // Reporting flags and child data are set before
                            // notifyRequestAdSuccess, so success handlers can read them.
                            setWFPlatformId(tpAdInfo.adSourceName);
                            loadNetWorkName = tpAdInfo.adSourceName;

                            // Only a price at or below the configured price can be replaced by
                            // getFloorPrice.
                            if (TradPlusRewardVideoAdapter.this.ecpm <= adPlatConfig.price){
                                TradPlusRewardVideoAdapter.this.ecpm = getFloorPrice(tpAdInfo.adNetworkId, TradPlusRewardVideoAdapter.this.ecpm);
                            }
                            notifyRequestAdSuccess();
                        } else {
                            // A load with no ad info is treated as a failure with code -999.
                            notifyRequestAdFail(-999, "");
                        }
                    }

                    @Override
                    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                        log(" onAdVideoError");
                        // Records whether the failing source is a main network before the show
                        // error is notified.
                        setShowFailMainPlat(TradPlusNetworkUtil.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
                        notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                    }

                    @Override
                    public void onAdFailed(TPAdError tpAdError) {
                        // Late or post-finish failures are dropped, like late loads.
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        String s = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                        log(s);
                        reportRequestAd();
                        notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                    }

                    @Override
                    public void onAdImpression(TPAdInfo tpAdInfo) {
                        log(" onAdImpression");
                        notifyVideoStarted();

                        // Revenue uses the impression's own ecpm divided by 1000, and falls back
                        // to getAdPrice when that is 0 or unparsable.
                        double ecpm = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0) / 1000.0;
                        ecpm = ecpm > 0 ? ecpm : getAdPrice();
                        reportAdRevenue(tpAdInfo, ecpm);

                    }

                    @Override
                    public void onAdClicked(TPAdInfo tpAdInfo) {
                        log(" onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdClosed(TPAdInfo tpAdInfo) {
                        log(" onAdClosed");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdVideoStart(TPAdInfo tpAdInfo) {
                        log(" onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                        log(" onAdVideoEnd");
                    }

                    @Override
                    public void onAdReward(TPAdInfo tpAdInfo) {
                        log(" onAdRewarded");
                        // The reward is notified before completion.
                        notifyVideoRewarded("");
                        notifyVideoCompleted();
                    }
                });

                //上报请求
                reportUnionRequest();

                // The rotation request time is recorded just before loadAd. A fresh random id is
                // generated for each load.
                setRotaRequestTime();
                tpReward.loadAd();
                mediationUniqueId = UUID.randomUUID().toString();
            }
        });
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Prices for the child placement are saved before the show is posted. childPlacementId is
        // null if no ad has loaded yet.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, since the reward may have been
                // destroyed in the meantime.
                if (tpReward != null && tpReward.isReady()) {
                    tpReward.showAd((Activity) ctx, "");
                }
            }
        });
    }

    /**
     * @return 聚合类型
     */
    @Override
    public int getMediationType() {
        return 6;
    }

    /**
     * 子平台是否在轮播期间请求
     *
     * @return false
     */
    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * 上报广告收益
     *
     * @param tpAdInfo tradPlus广告信息
     * @param ecpm     ecpm
     */
    public void reportAdRevenue(TPAdInfo tpAdInfo, double ecpm) {
        // !(ecpm > 0) also rejects NaN, not just zero and negatives.
        if (tpAdInfo == null || !(ecpm > 0)) {
            return;
        }

        String adSource = tpAdInfo.adSourceName;
        RevenueData revenueData = new RevenueData(ecpm, adPlatConfig.platId, adzConfig.adzCode, adSource);
        revenueData.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
        revenueData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        revenueData.setSecond_price_max(getMaxSecondPrice());
        revenueData.setSecond_price_backup(getMaxSecondPriceBackUp());
        RevenueReporter.getInstance().reportTradplusAppPurchase(revenueData);
        // Amounts are converted to micros, for example 2.5 becomes 2,500,000. Main networks report
        // through reportAdvPrice. Other sources except "Max" report per placement. The union price
        // is always reported.
        String microAmount = ValueConverter.toStringOrNull(ecpm * 1000000);
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adSource)) {
            reportAdvPrice(microAmount, 1);
        } else {
            if (!TextUtils.equals(adSource, "Max")) {
                String tpPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                TradplusReportManager.getInstance().reportPrice(tpPlacementId, microAmount, mPid);
            }
        }
        reportUnionAdvPrice(microAmount);
    }

}
