/*
 * Loads and shows an interstitial through the TradPlus mediation SDK and turns its results into
 * prices and reports for BaseInterstitialAdapter2. startRequestAd reads an app key and a placement
 * id from the config and initialises the SDK. In the init callback it resets per-load state,
 * creates a TPInterstitial with a listener and starts loading, so it returns before any ad
 * arrives. onAdLoaded works out ecpm, the child placement and its config from the filled source.
 * startShowAd later saves bidding prices for that same child placement and shows on the UI thread.
 * Impressions flow into reportAdRevenue, which sends revenue and routes the price report by source
 * name.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.channel.ValueConverter;
import config.AdConfig2;
import config.AdEventListener;
import config.InterstitialConfig;
import core.BaseInterstitialAdapter2;
import core.TradPlusSdkManager;
import callbacks.InterstitialParams;
import app.report.TradplusReportManager;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.TradPlusNetworkUtil;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import java.util.UUID;

public class TradPlusInterstitialAdapter extends BaseInterstitialAdapter2 {
    //平台Id
    public static final int ADPLAT_ID = 744;
    private static final String TAG = "------Tradplus Inter ";
    /**
     * Child placement config looked up on each fill; cleared to null when a new load starts.
     */
    private AdConfig2 adNetworkConfig;
    /**
     * Price after the divide by 1000 and any floor substitution in onAdLoaded; getSDKPrice reports
     * it, never below zero.
     */
    private double ecpm = 0;
    //聚合后ID
    private String mediationUniqueId;
    //广告填充的平台
    private String adNetWorkName = "";
    //广告加载的平台
    private String loadNetWorkName = "";
    private TPInterstitial tpInterstitial;
    /**
     * Child placement id of the last fill, used when reporting the filled value and when
     * startShowAd saves bidding prices; new loads do not clear it.
     */
    private String childPlacementId;
    /**
     * Placement id from the config, the key under which child prices and configs are stored and
     * looked up.
     */
    private String mPid;

    public TradPlusInterstitialAdapter(Context ctx, InterstitialConfig cfg, AdEventListener adEventListener,
                                       InterstitialParams interstitialParams) {
        super(ctx, cfg, adEventListener, interstitialParams);
    }

    private double getChildPrice(TPAdInfo tpAdInfo) {
        // Only sources with adNetworkId "2" get a stored child price. For example, a stored price
        // of 2000 and an SDK ecpm of 1500 make onAdLoaded keep 2000 before dividing.
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)){
            String placementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            return TradplusReportManager.getInstance().getChildPrice(placementId, mPid);
        }
        return 0;
    }

    private double getFloorPrice(String network, double defaultPrice) {
        // The floor comes from the bidding floorPrice when the adapter bids, and otherwise from
        // the configured price.
        double floorPrice = isBidding() ? this.floorPrice : adPlatConfig.price;
        // For networks "1" and "2", the filled value is reported, adNetWorkName is set to the
        // network, and the floor replaces the price; any other network keeps defaultPrice. With
        // ecpm 0.8, a configured price of 1.0 and network "1", the result is the floor.
        if ("2".equalsIgnoreCase(network) || "1".equalsIgnoreCase(network)) {
            reportFilledValueEvent(network, childPlacementId, defaultPrice);
            adNetWorkName = network;
            return floorPrice;
        }
        return defaultPrice;
    }


    @Override
    public AdConfig2 getAdNetworkConfig() {
        return adNetworkConfig;
    }

    @Override
    public boolean isLoaded() {
        return tpInterstitial != null && tpInterstitial.isReady();
    }

    @Override
    public int getMediationType() {
        return 6;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public double getSDKPrice() {
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            // Destroying and nulling the instance makes isLoaded false until the next load creates
            // a new one.
            tpInterstitial.onDestroy();
            tpInterstitial = null;
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdsStr = adPlatConfig.adIdVals;
        // Expects "appKey,pid"; fewer than two parts fail the request.
        String[] adIds = adIdsStr.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appKey = adIds[0];
        String pid = adIds[1];
        log("appkey : " + appKey);
        log("pid : " + pid);
        // mPid is stored before validation, so it holds the pid even when the checks below reject
        // the request.
        mPid = pid;
        if (TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(pid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Loading happens inside the init callback, so the true returned below means only that the
        // request was started.
        TradPlusSdkManager.getInstance().initSDK(ctx, appKey,
                new SdkInitCallbacks.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        log("start load");
                        // Per-load state is reset so that values from a previous fill do not carry
                        // into this one.
                        adNetworkConfig = null;
                        ecpm = 0;
                        adNetWorkName = "";
                        tpInterstitial = new TPInterstitial((Activity) ctx, pid);
                        tpInterstitial.setAdListener(new InterstitialAdListener() {

                            /**
                             * 广告加载完毕
                             */
                            @Override
                            public void onAdLoaded(TPAdInfo tpAdInfo) {
                                // Fills that arrive after the base class time-out, or for a
                                // finishing Activity, are dropped without notice; a null info
                                // counts as a failure.
                                if (isTimeOut) {
                                    return;
                                }
                                if (ctx == null || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                if (tpAdInfo == null) {
                                    notifyRequestAdFail(-999, "");
                                    return;
                                }
                                log(" onAdLoaded" + " adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);
                                // The SDK ecpm is parsed with 0 as the fallback, raised to the
                                // stored child price when that is higher, then divided by 1000:
                                // "1500" with no child price gives 1.5.
                                double toAdEcpm = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0.0);
                                double missPrice = getChildPrice(tpAdInfo);
                                toAdEcpm = Math.max(toAdEcpm, missPrice);
                                ecpm = toAdEcpm / 1000;
                                childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                                loadNetWorkName = tpAdInfo.adSourceName;
                                // Child placement and config come from the same tpAdInfo, so the
                                // show and report steps use matching ids.
                                adNetworkConfig = TradplusReportManager.getInstance().getChildConfig(mPid, childPlacementId);
                                // Runs before the success notice, so canReportData already
                                // reflects the filling source when the base class is told.
                                setWFPlatformId(tpAdInfo.adSourceName);
                                // Prices at or below the configured price go through
                                // getFloorPrice, which may replace them with the floor.
                                if (ecpm <= adPlatConfig.price) {
                                    ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                                }
                                notifyRequestAdSuccess();
                            }

                            /**
                             * 广告展示成功
                             */
                            @Override
                            public void onAdImpression(TPAdInfo tpAdInfo) {
                                log("onAdImpression");
                                notifyShowAd();
                                // Uses the same divide by 1000 as on load. A result that is not
                                // above zero falls back to getAdPrice, and reportAdRevenue still
                                // skips the report if that is not positive either.
                                double price = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0) / 1000;
                                if (!(price > 0)) {
                                    price = getAdPrice();
                                }
                                reportAdRevenue(tpAdInfo, price);
                            }

                            /**
                             * 广告关闭
                             */
                            @Override
                            public void onAdClosed(TPAdInfo tpAdInfo) {
                                log("onAdClosed");
                                notifyCloseAd();
                            }

                            /**
                             * 广告展示失败
                             */
                            @Override
                            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                                log("onAdVideoError");
                                // Records whether the failing source is a main network before the
                                // error is passed on.
                                setShowFailMainPlat(TradPlusNetworkUtil.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
                                notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                            }

                            /**
                             * 广告点击
                             */
                            @Override
                            public void onAdClicked(TPAdInfo tpAdInfo) {
                                log("onAdClicked");
                                notifyClickAd();
                            }

                            /**
                             * 广告加载失败
                             */
                            @Override
                            public void onAdFailed(TPAdError tpAdError) {
                                if (isTimeOut) {
                                    return;
                                }
                                if (ctx == null || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                String error = " onAdLoadFailed 请求失败" + " code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                                log(error);
                                // The request is also reported on failure, just as setWFPlatformId
                                // reports it for fills from main networks.
                                reportRequestAd();
                                notifyRequestAdFail(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                            }

                            /**
                             * 广告视频开始播放
                             */
                            @Override
                            public void onAdVideoStart(TPAdInfo tpAdInfo) {
                            }

                            /**
                             * 广告视频结束
                             */
                            @Override
                            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                            }
                        });
                        // The union request is reported and the request time is set before loadAd,
                        // and each load draws a fresh mediationUniqueId.
                        reportUnionRequest();
                        setRotaRequestTime();
                        tpInterstitial.loadAd();
                        mediationUniqueId = UUID.randomUUID().toString();
                    }

                    @Override
                    public void onInitFail(Object o) {
                    }
                });

        return true;
    }

    private void setWFPlatformId(String adNetworkId) {
        // Only main-network sources enable canReportData and report the request at load time; all
        // other sources disable it.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adNetworkId)) {
            this.canReportData = true;
            reportRequestAd();
        } else {
            this.canReportData = false;
        }

    }

    /**
     * 上报广告展示收益与价格
     */
    public void reportAdRevenue(TPAdInfo tpAdInfo, double sdkPrice) {
        // !(sdkPrice > 0) also rejects NaN, so only a positive price is reported.
        if (tpAdInfo == null || !(sdkPrice > 0)) {
            return;
        }
        String adNetworkName = tpAdInfo.adSourceName;
        RevenueReporter.RevenueData revenueData = new RevenueReporter.RevenueData(sdkPrice, adPlatConfig.platId, adzConfig.adzCode, adNetworkName);
        revenueData.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
        revenueData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        revenueData.setSecond_price_max(getMaxSecondPrice());
        revenueData.setSecond_price_backup(getMaxSecondPriceBackUp());
        RevenueReporter.getInstance().reportTradplusAppPurchase(revenueData);
        // The price is scaled by a million before reporting, so 0.0015 becomes 1500.
        String price = ValueConverter.toStringOrNull(sdkPrice * 1e6);
        // Main networks report through reportAdvPrice. Sources named exactly "Max" skip the
        // per-placement report, and the rest store the price under their child placement and mPid.
        // The union report is sent in every case.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adNetworkName)) {
            reportAdvPrice(price, 1);
        } else if (!TextUtils.equals(adNetworkName, "Max")) {
            String placementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            TradplusReportManager.getInstance().reportPrice(placementId, price, mPid);
        }
        reportUnionAdvPrice(price);
    }

    /**
     * 开始渲染广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Bidding prices are saved for the child placement of the last fill before the show is
        // posted.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null and readiness are checked inside the posted run, because onFinishClearCache
                // could have nulled tpInterstitial in the meantime.
                if (tpInterstitial != null && tpInterstitial.isReady()) {
                    log(" showInterstitial ");
                    tpInterstitial.showAd((Activity) ctx, "");
                }
            }
        });
    }

    @Override
    public String getAdNetworkName() {
        // Empty unless getFloorPrice replaced the price, in which case it holds the adNetworkId of
        // the filling source.
        return adNetWorkName;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }
}
