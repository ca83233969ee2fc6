/*
 * Loads and shows a Pangle banner for the mediation base class. startRequestAd reads
 * "appId,placementId" from adIdVals, starts SDK init on first use, then loads a 320x50 banner
 * through the shared loadListener. On load, the listener wires show, click and revenue callbacks,
 * reads the winning ecpm info and looks up virtual ids for the placement that served. Depending on
 * isBidding, it fills the report state through setBidPlatformId or setWFPlatformId before
 * notifying success. startShowAd later puts the banner view in a centred container on the UI
 * thread, and onFinishClearCache removes that container and destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import java.util.HashMap;

import callback.AdCallback;
import app.channel.AppPackageUtils;
import app.channel.ValueConverter;
import config.AdConfig2;
import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import core.PangleSdkManager;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.VirIdManager;

public class PangleBannerAdapter extends AdPlatformAdapter {


    public static final int ADPLAT_ID = 393;//平台id


    // 广告
    private PAGBannerAd pagBannerAd;
    private View bannerView;


    public PangleBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdEventListener adEventListener, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adEventListener, adCallback);
    }

    public static final int ADPLAT_C2S_ID = 439;//平台id

    /**
     * Placement reported by the winning ecpm info of the last load; used with jhId as the key for
     * the virtual id lookup.
     */
    private String childPlacementId;// 实际的id

    /**
     * Revenue from the winning ecpm info of the last load; reset to 0.0 when a request starts and
     * exposed through getSDKPrice.
     */
    private double ecpm = 0.0;

    /**
     * Placement id passed to loadAd for the current request, kept as the second key for the
     * virtual id lookup.
     */
    private String jhId;//ID
    /**
     * Virtual id config matched to the serving placement; when it is null, setBidPlatformId and
     * setWFPlatformId add no extra report parameters.
     */
    private AdConfig2 mVirIds = null;//虚拟Id
    /**
     * Cleared when a request starts, filled from the load callback and handed out as-is by
     * getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<String, Object>();


    /**
     * log日志
     */
    private void log(String msg) {
        boolean isC2S = isBidding();
        String tag = isC2S ? adPlatConfig.platId + "------PangleJH C2S Banner " : adPlatConfig.platId + "------PangleJH Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    /**
     * Sets reporting flags for a bidding load from the serving network name. Data is reported only
     * when that name is "pangle". Whenever virtual ids exist, the bidding report follows their
     * bidding flag (1 means on) and the five report parameters are filled. Without virtual ids,
     * canReportBidding is left as it was for "pangle" and set false for any other network.
     */
    private void setBidPlatformId(String bidPlatformId) {

        if (TextUtils.equals(bidPlatformId, "pangle")) {
            if (mVirIds == null) {
                this.canReportData = true;
            } else {
                this.canReportData = true;
                this.canReportBidding = mVirIds.bidding == 1;
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        } else {
            this.canReportData = false;
            if (mVirIds != null) {
                this.canReportBidding = mVirIds.bidding == 1;
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            } else {
                this.canReportBidding = false;
            }
        }
    }

    /**
     * Waterfall counterpart of setBidPlatformId. Only when the serving network is "pangle" does it
     * enable data reporting and send reportRequestAd, adding the virtual id parameters first when
     * they exist. Any other network turns data reporting off and sends no request report.
     */
    private void setWFPlatformId(String wfPlatformId) {
        if (TextUtils.equals(wfPlatformId, "pangle")) {
            if (mVirIds == null) {
                this.canReportData = true;
                reportRequestAd();
            } else {
                this.canReportData = true;
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
            }
        } else {
            this.canReportData = false;
        }
    }


    @Override
    public int getMediationType() {
        // The same constant is also written as isSubPlat into the report parameters.
        return 581;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }


    @Override
    public double getSDKPrice() {
        // A non-positive ecpm is reported as 0; for example, -1.0 yields 0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }


    @Override
    public void onFinishClearCache() {
        if (loadListener != null) {
            loadListener = null;
        }

        // The banner view sits inside the RelativeLayout built in startShowAd, so its parent
        // container is what gets removed from rootView.
        if (rootView != null && bannerView != null) {
            rootView.removeView((View) bannerView.getParent());
        }
        if (pagBannerAd != null) {
            // Nulling the reference after destroy means startShowAd finds no ad and shows nothing.
            pagBannerAd.destroy();
            pagBannerAd = null;
        }
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        String adIdVals = adPlatConfig.adIdVals;
        // Example: "123,456" gives appKey "123" and bannerId "456"; a value with no comma yields a
        // single part and the request fails.
        String[] adId = adIdVals.split(",");
        if (adId.length < 2) {
            return false;
        }
        String appKey = adId[0];//AppId
        String bannerId = adId[1];//PlacementId

        log("appkey : " + appKey);
        log("pid : " + bannerId);

        // ctx is cast to Activity here and in startShowAd, so the adapter needs an Activity
        // context.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(bannerId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not yet initialised, this request only starts init and reports failure;
        // a later request can load once isInit is true.
        if (!PangleSdkManager.getInstance().isInit()){
            PangleSdkManager.getInstance().initSDK(ctx,appKey,null);
            return false;
        }
        log("start load");
        // Per-request state is reset so a previous load's ecpm, parameters or virtual ids are not
        // reported for this one.
        extraReportParameter.clear();
        ecpm = 0.0;
        jhId = bannerId;
        mVirIds = null;


        // The fixed 320x50 size matches the 50dp container height used in startShowAd.
        PAGBannerSize bannerSize = new PAGBannerSize(320,50);
        PAGBannerRequest request = new PAGBannerRequest(ctx, bannerSize);
        PAGBannerAd.loadAd(bannerId, request, loadListener);


        // Bidding sends child and union bid-request reports, while waterfall sends only the union
        // one. The waterfall per-platform request report comes later, from setWFPlatformId or from
        // a failure path.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        setRotaRequestTime();//更新聚合轮询请求时间
        return true;
    }


    private PAGBannerAdLoadCallback loadListener = new PAGBannerAdLoadCallback() {

        @Override
        public void onError(@NonNull PAGErrorModel pagErrorModel) {
            String log = " onAdLoadFailed 请求失败 code:" + pagErrorModel.getErrorCode() +
                    " msg " + pagErrorModel.getErrorMessage();
            log(log);
            // In waterfall mode the request report is still sent on failure, because on success it
            // is sent only from setWFPlatformId.
            if (!isBidding()){
                reportRequestAd();
            }
            notifyRequestAdFail(pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());

        }

        @Override
        public void onAdLoaded(PAGBannerAd pagBannerAd) {
            log(" onAdLoaded ");
            // A null ad is treated as a load failure with code -999.
            if (pagBannerAd == null) {
                log(" ad is null");
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ad is null");
                return;
            }

            //广告加载成功
            PangleBannerAdapter.this.pagBannerAd = pagBannerAd;
            //设置广告互动监听回调
            PangleBannerAdapter.this.pagBannerAd.setAdInteractionCallback(new PAGBannerAdInteractionCallback() {
                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed ");

                }

                @Override
                public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                    // These defaults are reported if the SDK passes a null error model.
                    int errorCode = 0;
                    String errorMessage = "onAdShowFailed";
                    if (pagErrorModel != null) {
                        errorCode = pagErrorModel.getErrorCode();
                        errorMessage = " onAdShowFailed " + pagErrorModel.getErrorCode() + " msg " + pagErrorModel.getErrorMessage();
                    }
                    log(errorMessage);
                    notifyShowAdError(errorCode, errorMessage);
                }


                @Override
                public void onAdReturnRevenue(PAGAdEcpmInfo pagAdEcpmInfo) {
                    log(" onAdReturnRevenue " + pagAdEcpmInfo);
                    if (pagAdEcpmInfo == null) {
                        return;
                    }
                    // Impression revenue; a missing, zero or non-numeric value falls back to
                    // getAdPrice. For example, revenue "0" becomes 0.0 and getAdPrice() is
                    // reported instead.
                    double price = ValueConverter.toDoubleOrDefault(pagAdEcpmInfo.getRevenue(), 0.0);
                    if (!(price > 0)) {
                        price = getAdPrice();
                    }
                    reportAdRevenue(pagAdEcpmInfo,price);
                }
            });

            // Success is only notified once winning ecpm info exists, because its network name and
            // revenue drive reporting; a missing revenueInfo or winEcpm fails the load with -999.
            PAGRevenueInfo revenueInfo =  PangleBannerAdapter.this.pagBannerAd.getPAGRevenueInfo();

            if (revenueInfo == null) {
                log(" revenueInfo is null");
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "revenueInfo is null");
                return;
            }

            PAGAdEcpmInfo ecpmInfo = revenueInfo.getWinEcpm();

            if (ecpmInfo == null) {
                log(" ecpmInfo is null");
                if (!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ecpmInfo is null");
                return;
            }

            log(" onAdLoaded adSourceName " + ecpmInfo.getAdnName() +
                    " adSourceId " + ecpmInfo.getPlacement() +
                    " ecpm " + ecpmInfo.getRevenue() +
                    " isBiddingNetwork " + ecpmInfo.getBiddingType() +
                    " jhID " + ecpmInfo.getAdUnit());


            log(" onAdLoaded getCpm " + ecpmInfo.getCpm() + " getCurrency " + ecpmInfo.getCurrency() + " getAdFormat " + ecpmInfo.getAdFormat() + " getPrecision " + ecpmInfo.getPrecision());
            childPlacementId = ecpmInfo.getPlacement();
            mVirIds = VirIdManager.getInstance().getPangleVirIdsByUnionId(childPlacementId, jhId);
            // Revenue that is not numeric leaves ecpm at 0.0, which getSDKPrice then reports as 0.
            ecpm = ValueConverter.toDoubleOrDefault(ecpmInfo.getRevenue(),0.0);

            // Bidding passes ecpm to the success notification and the union bid-success report;
            // waterfall notifies success without a price.
            if (isBidding()) {
                setBidPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess(ecpm);
                //上报竞价成功ECPM
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess();
            }
        }
    };


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views are created and attached inside runOnUiThread; this container is what
                // onFinishClearCache later removes from rootView.
                RelativeLayout container = new RelativeLayout(ctx);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        AppPackageUtils.dpToPx(ctx, 50)
                );


                // -1 equals RelativeLayout.TRUE, so the banner is centred in the container.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);


                // When there is no ad or banner view, the container is dropped and nothing is
                // added.
                if (pagBannerAd == null){
                    return;
                }
                bannerView = pagBannerAd.getBannerView();
                if (bannerView == null){
                    return;
                }
                //自己保证防止绑定2次的问题
                ViewParent viewParent = bannerView.getParent();
                // ViewGroup.addView throws if the child already has a parent, so a second show
                // first detaches the banner from its earlier container.
                if (viewParent != null){
                    ViewGroup group = (ViewGroup)viewParent;
                    group.removeView(bannerView);
                }

                container.addView(bannerView, params);
                addAdView(container);

            }
        });


    }


    /**
     * Reports only positive revenue. It builds RevenueData from the plat id, adz code and network
     * name, then adds precision, rotation ids and second prices. The price sent is revenue times
     * 1,000,000, so 0.0025 becomes 2500. The union price is always sent, and the advertiser price
     * only when the network is "pangle".
     */
    public void reportAdRevenue(PAGAdEcpmInfo ecpmInfo,double revenue){
        if (ecpmInfo == null){
            return;
        }

        if (revenue > 0){
            String adSource = ecpmInfo.getAdnName();
            RevenueReporter.RevenueData revenueData = new RevenueReporter.RevenueData(
                    revenue,
                    adPlatConfig.platId,
                    adzConfig.adzCode,
                    adSource);
            revenueData.setPrecisionTypeStr(ecpmInfo.getPrecision());
            revenueData.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
            revenueData.setSecond_price_max(getMaxSecondPrice());
            revenueData.setSecond_price_backup(getMaxSecondPriceBackUp());
            RevenueReporter.getInstance().reportPangleAppPurchase(revenueData);
            String price = ValueConverter.toStringOrNull(revenue*1000000);
            if (TextUtils.equals(adSource,"pangle")){
                reportAdvPrice(price, 1);
            }
            reportUnionAdvPrice(price);
        }
    }
}
