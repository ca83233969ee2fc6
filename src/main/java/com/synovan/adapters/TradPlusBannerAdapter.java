/*
 * Loads a TradPlus banner in either bidding or waterfall mode, then prices it, reports on it and
 * shows it. startRequestAd reads the app id and placement id from adIdVals and creates a TPBanner
 * whose listener drives the rest. onAdLoaded resolves the child placement and virtual ids, derives
 * ecpm and applies floor handling. It then sets the reporting flags for the mode in use and
 * notifies success. onAdImpression reports revenue through reportAdRevenue, and startShowAd
 * records bidding prices and attaches the banner. Shared fields such as ecpm, adNetWorkName,
 * childPlacementId, mVirIds and extraReportParameter are reset or refilled on each load.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import app.channel.ValueConverter;
import app.report.TradplusReportManager;
import core.AdPlatformAdapter;
import core.TradPlusSdkManager;
import config.AdConfig2;
import config.AdPlatConfig;
import config.AdEventListener;
import callback.AdCallback;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.RevenueReporter.RevenueData;
import utils.TradPlusNetworkUtil;
import utils.VirIdManager;

import java.util.HashMap;

public class TradPlusBannerAdapter extends AdPlatformAdapter {
    public static final int ADPLAT_C2S_ID = 284;//c2s聚合id
    public static final int ADPLAT_ID = 744;//渠道id

    private TPBanner tpBanner;
    private String adNetWorkName = "";
    private double ecpm = 0.0;
    private String mPid;
    private String childPlacementId;
    private AdConfig2 mVirIds;
    /**
     * Filled only by setBidPlatformId for ads from networks outside the main list, and cleared at
     * the start of each request. getExtraReportParameter hands out this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public TradPlusBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdEventListener adEventListener, AdCallback listener) {
        super(viewGroup, context, adPlatConfig, adEventListener, listener);
    }

    private void log(String msg) {
        String tag = "";
        // The log tag depends on isBidding, so bidding logs and waterfall logs can be told apart.
        if (isBidding()) {
            tag = adPlatConfig.platId + "------Tradplus C2S Banner ";
        } else {
            tag = adPlatConfig.platId + "------Tradplus Banner ";
        }
        LogUtil.LogDByDebug(tag + msg);
    }

    private double getChildPrice(TPAdInfo tpAdInfo) {
        // A child price is looked up only when the network id is "2". It is found by the resolved
        // TradPlus placement code and mPid, and every other network gets 0.0.
        if("2".equalsIgnoreCase(tpAdInfo.adNetworkId)){
            String adzCode = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, this.adzConfig.adzType);
            double childPrice = TradplusReportManager.getInstance().getChildPrice(adzCode, mPid);
            return childPrice;
        }
        return 0.0;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public double getSDKPrice() {
        double ecpm = this.ecpm;
        // Any value that is not positive, including 0, is returned as 0.0.
        if (ecpm > 0) {
            return ecpm;
        } else {
            return 0.0;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The banner is removed and destroyed only when rootView is non-null. The tpBanner
        // reference itself is kept.
        if (rootView != null) {
            if (tpBanner != null) {
                rootView.removeView(tpBanner);
                tpBanner.onDestroy();
            }
        }
    }

    public void reportAdRevenue(TPAdInfo tpAdInfo, double ecpm) {
        // Revenue is reported only for a non-null ad info with a positive price. The check also
        // rejects NaN, because NaN is never greater than 0.
        if (tpAdInfo == null || !(ecpm > 0)) {
            return;
        }
        String adSourceName = tpAdInfo.adSourceName;
        int platFormId = adPlatConfig.platId;
        String adzCode = adzConfig.adzCode;
        RevenueData revenueData = new RevenueData(ecpm, platFormId, adzCode, adSourceName);
        revenueData.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
        revenueData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        revenueData.setSecond_price_max(getMaxSecondPrice());
        revenueData.setSecond_price_backup(getMaxSecondPriceBackUp());
        RevenueReporter.getInstance().reportTradplusAppPurchase(revenueData);

        //渠道价格上报
        String cent = ValueConverter.toStringOrNull(ecpm * 1000000);
        // The price is multiplied by 1,000,000 before it is reported. Main networks report it
        // through reportAdvPrice. Other sources, except "Max", report it against their child
        // placement. Every case also reports the union price.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adSourceName)) {
            reportAdvPrice(cent, 1);
        } else if (!TextUtils.equals(adSourceName, "Max")) {
            String childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            TradplusReportManager.getInstance().reportPrice(childPlacementId, cent, mPid);
        }
        //上报竞胜
        reportUnionAdvPrice(cent);
    }

    private double getFloorPrice(String adNetWorkName, double ecpm) {
        // The floor is floorPrice when bidding and the configured price in waterfall mode. It
        // replaces the price only for network ids "1" and "2", which also record a filled event
        // and store the id in adNetWorkName. Any other id keeps ecpm unchanged.
        double tempEcpm = isBidding() ? floorPrice : adPlatConfig.price;
        if (!"2".equalsIgnoreCase(adNetWorkName) && !"1".equalsIgnoreCase(adNetWorkName)) {
            return ecpm;
        }
        // 通过 capping-filled 上报
        reportFilledValueEvent(adNetWorkName, childPlacementId, ecpm);
        this.adNetWorkName = adNetWorkName;
        return tempEcpm;
    }

    /**
     * Ads from main networks can report data directly. For other sources, canReportBidding follows
     * mVirIds.bidding == 1, and the virtual ids go into extraReportParameter under sub-platform
     * type 6. With no virtual ids, bidding reports are turned off and nothing is added.
     */
    private void setBidPlatformId(String adSourceName) {
        //以adsourcename为准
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

    private void setWFPlatformId(String adSourceName) {
        // In waterfall mode only main-network ads report the request here. Failed loads report it
        // in onAdLoadFailed instead.
        if (TradPlusNetworkUtil.isTradPlusMainNetworkNames(adSourceName)) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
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
    public boolean startRequestAd() {
        log(" \u5e7f\u544a\u5f00\u59cb");
        // Cleared first so that parameters from an earlier load do not carry over into this one.
        extraReportParameter.clear();
        String appId;
        String pid;

        String adIdVals = adPlatConfig.adIdVals;
        String[] idvals = adIdVals.split(",");
        // adIdVals needs at least two comma-separated fields, the app id and then the placement
        // id. Both must be non-empty.
        if (idvals.length < 2) {
            return false;
        }

        appId = idvals[0];
        pid = idvals[1];

        log("appkey : " + appId);
        log("pid : " + pid);

        mPid = pid;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not initialised, this starts initialisation and fails the current
        // request by returning false.
        if (!TradPlusSdkManager.getInstance().isInit()) {
            TradPlusSdkManager.getInstance().initSDK(ctx, appId, null);
            return false;
        } else {
            log("start load");
            // The network name and price are reset so that values from a previous load never leak
            // into this one.
            adNetWorkName = "";
            ecpm = 0.0;

            tpBanner = new TPBanner((Activity) ctx);
            tpBanner.setAdListener(new BannerAdListener() {
                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    log(" onAdClosed ");
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    log(" onAdImpression ");
                    notifyShowAd();
                    // The impression price is the ad info's ecpm divided by 1000. When that is not
                    // positive, it falls back to getAdPrice.
                    double price = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0) / 1000;
                    if (!(price > 0)) {
                        price = getAdPrice();
                    }
                    reportAdRevenue(tpAdInfo, price);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpError) {
                    String msg = " onAdLoadFailed \u8bf7\u6c42\u5931\u8d25" + " code:" + tpError.getErrorCode() + " msg " + tpError.getErrorMsg();
                    log(msg);
                    // Waterfall requests are reported on failure here. Bidding requests were
                    // already reported before loadAd.
                    if (!isBidding()) {
                        reportRequestAd();
                    }
                    notifyRequestAdFail(tpError.getErrorCode(), tpError.getErrorMsg());
                }

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    if (tpAdInfo == null) {
                        notifyRequestAdFail(-999, "");
                        return;
                    }
                    log(" onAdLoaded "
                            + "adSourceName "
                            + tpAdInfo.adSourceName
                            + " adSourceId "
                            + tpAdInfo.adSourceId
                            + " ecpm "
                            + tpAdInfo.ecpm
                            + " isBiddingNetwork "
                            + tpAdInfo.isBiddingNetwork
                    );

                    // The child placement and its virtual ids are resolved before pricing, because
                    // setBidPlatformId and startShowAd depend on them.
                    childPlacementId = TradPlusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                    mVirIds = VirIdManager.getInstance().getTpVirIdsByUnionId(childPlacementId, pid);

                    // The larger of the SDK's ecpm and the child price is taken, then divided by
                    // 1000. For example, "3.2" with a child price of 4.0 gives 4.0 / 1000 = 0.004.
                    double tempPrice = ValueConverter.toDoubleOrDefault(tpAdInfo.ecpm, 0);
                    double childPrice = getChildPrice(tpAdInfo);
                    tempPrice = Math.max(tempPrice,childPrice);
                    ecpm = tempPrice / 1000;

                    if (isBidding()) {
                        // A price at or below the floor goes to getFloorPrice, which lifts it to
                        // the floor only for network ids "1" and "2".
                        if (ecpm <= floorPrice) {
                            ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                        }
                        setBidPlatformId(tpAdInfo.adSourceName);
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                    } else {
                        if (ecpm <= adPlatConfig.price) {
                            ecpm = getFloorPrice(tpAdInfo.adNetworkId, ecpm);
                        }
                        setWFPlatformId(tpAdInfo.adSourceName);
                    }

                    // Waterfall mode reports success without a price, while bidding mode has
                    // already reported with ecpm.
                    if (!isBidding()) {
                        notifyRequestAdSuccess();
                    }
                }

                @Override
                public void onAdShowFailed(TPAdError tpError, TPAdInfo tpAdInfo) {
                    log(" onAdShowFailed ");
                    // Records whether the failing source is a main network before the show error
                    // is reported.
                    setShowFailMainPlat(TradPlusNetworkUtil.isTradPlusMainNetworkNames(tpAdInfo.adSourceName));
                    notifyShowAdError(tpError.getErrorCode(), tpError.getErrorMsg());
                }

                @Override
                public void onBannerRefreshed() {
                    log(" onBannerRefreshed ");
                }
            });

            // Request reports differ by mode, and they are sent before loadAd is called.
            if (isBidding()) {
                reportChildBidRequest();
                reportUnionBidRequest();
            } else {
                reportUnionRequest();
            }

            boolean isOpen = tpBanner.isOpenAutoRefresh();
            log("isOpenAutoRefresh : " + isOpen);

            // The rotation request time is stamped just before the load starts.
            setRotaRequestTime();
            tpBanner.loadAd(pid);
        }

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The win price, the losing price and the losing platform are saved against the child
        // placement before the banner is shown.
        TradplusReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" showBannerView");
                if (tpBanner != null) {
                    // The banner is detached from any current parent first, because Android does
                    // not allow a view to be added to a second parent.
                    ViewGroup viewGroup = (ViewGroup) tpBanner.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(tpBanner);
                    }
                    addAdView(tpBanner);
                }
            }
        });
    }
}
