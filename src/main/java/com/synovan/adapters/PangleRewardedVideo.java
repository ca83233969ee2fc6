/*
 * Rewarded video adapter over the Pangle SDK that runs either as a bidding source or as a
 * waterfall source, depending on isBidding(). startRequestAd parses the app key and placement,
 * initializes the SDK, and only on init success resets per-request state and loads. loadListener
 * requires the ad, its revenue info and the winning eCPM, then looks up virtual ids. It hands off
 * to setBidPlatformId or setWFPlatformId, which set the reporting flags and fill
 * extraReportParameter. The interaction callback maps show, click, dismiss, reward and revenue
 * events to notifications, and startShowAd shows the ad on the UI thread once it is ready.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import java.util.HashMap;

import app.channel.ValueConverter;
import adlistener.InterstitialVideoParams;
import config.AdEventListener;
import adconfig.InterstitialVideoConfig;
import config.AdConfig2;
import adcore.InterstitialVideoAdapterBase;
import core.PangleSdkManager;
import utils.LogUtil;
import utils.RevenueReporter;
import utils.VirIdManager;

public class PangleRewardedVideo extends InterstitialVideoAdapterBase {

    public static final int ADPLAT_ID = 393;// int  广告平台id
    public static final int ADPLAT_C2S_ID = 439;// int  C2S广告平台id

    private PAGRewardedAd pagRewardedAd;
    private String childPlacementId;//填充广告广告源子平台的广告位id
    private String jhId;//聚合的广告位id
    /**
     * Parsed from the winning eCPM revenue and reset to 0 at each load start. In bidding mode it
     * is passed on as the bid price.
     */
    private double ecpm = 0.0;
    private AdConfig2 mVirIds = null;

    /**
     * Cleared when each load starts and filled only when virtual ids are found.
     * getExtraReportParameter returns this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public PangleRewardedVideo(Context context, InterstitialVideoConfig adzConfig, AdEventListener adapterListener, InterstitialVideoParams adParams) {
        super(context, adzConfig, adapterListener, adParams);
    }

    /**
     * 日志
     */
    private void log(String msg) {
        String tag;
        if (isBidding()) {
            tag = adPlatConfig.platId + "------PangleJH C2S Video ";
        } else {
            tag = adPlatConfig.platId + "------PangleJH Video ";
        }
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public int getMediationType() {
        // Fixed value that is also written into extraReportParameter as "isSubPlat".
        return 581;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    private PAGRewardedAdLoadCallback loadListener = new PAGRewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(PAGRewardedAd pagRewardedAd) {

            // Callbacks that arrive after the request has timed out, or while the Activity is
            // finishing, are ignored.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log(" onAdLoaded ");

            if (pagRewardedAd == null) {
                log(" ad is null");
                // In waterfall mode a request report is sent before the failure; in bidding mode
                // this report is skipped. The same rule applies to the other load failures below.
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ad is null");
                return;
            }
            PangleRewardedVideo.this.pagRewardedAd = pagRewardedAd;
            // The interaction callback is attached to every ad that comes back non-null, before
            // the revenue checks run.
            PangleRewardedVideo.this.pagRewardedAd.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");

                    notifyVideoStarted();
                }

                @Override
                public void onAdClicked() {
                    log(" onAdClicked");

                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed");

                    notifyCloseVideoAd();
                }

                @Override
                public void onAdReturnRevenue(PAGAdEcpmInfo pagAdEcpmInfo) {
                    log(" onAdReturnRevenue " + pagAdEcpmInfo);
                    if (pagAdEcpmInfo == null) return;

                    // Unparseable revenue becomes 0. A non-positive value falls back to
                    // getAdPrice(), so a revenue of "0" is reported at the configured price.
                    double revenue = ValueConverter.toDoubleOrDefault(pagAdEcpmInfo.getRevenue(), 0);

                    reportAdRevenue(pagAdEcpmInfo, revenue > 0 ? revenue : getAdPrice());
                }

                @Override
                public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                    log(" onUserEarnedReward");

                    // The reward is notified before completion.
                    notifyVideoRewarded("");
                    notifyVideoCompleted();
                }

                @Override
                public void onUserEarnedRewardFail(@NonNull PAGErrorModel model) {
                    if (model != null) {
                        log(" onUserEarnedRewardFail " + model.getErrorCode() + " msg " + model.getErrorMessage());
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull PAGErrorModel model) {
                    // When no error model is given, the code stays 0 and only the plain message is
                    // used.
                    String msg = "onAdShowFailed";
                    int code = 0;
                    if (model != null) {
                        code = model.getErrorCode();
                        msg = " onAdShowFailed " + model.getErrorCode() + " msg " + model.getErrorMessage();
                    }

                    log(msg);
                    notifyShowAdError(code, msg);
                }
            });

            // A loaded ad with no revenue info or no winning eCPM counts as a load failure.
            PAGRevenueInfo revenueInfo = PangleRewardedVideo.this.pagRewardedAd.getPAGRevenueInfo();
            if (revenueInfo == null) {
                log(" revenueInfo is null");

                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "revenueInfo is null");
                return;
            }
            PAGAdEcpmInfo ecpmInfo = revenueInfo.getWinEcpm();
            if (ecpmInfo == null) {
                log(" ecpmInfo is null");

                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(-999, "ecpmInfo is null");
                return;
            }
            log(" onAdLoaded adSourceName " + ecpmInfo.getAdnName() + " adSourceId " + ecpmInfo.getPlacement() +
                    " ecpm " + ecpmInfo.getRevenue() + " isBiddingNetwork " + ecpmInfo.getBiddingType() + " jhID " + ecpmInfo.getAdUnit());
            log(" onAdLoaded getCpm " + ecpmInfo.getCpm() + " getCurrency " + ecpmInfo.getCurrency()
                    + " getAdFormat " + ecpmInfo.getAdFormat() + " getPrecision " + ecpmInfo.getPrecision());
            // The winning child placement and the aggregate placement jhId together select the
            // virtual ids. The lookup may return null, and later code handles that.
            childPlacementId = ecpmInfo.getPlacement();
            mVirIds = VirIdManager.getInstance().getPangleVirIdsByUnionId(childPlacementId, jhId);

            ecpm = ValueConverter.toDoubleOrDefault(ecpmInfo.getRevenue(), 0);

            // In bidding mode success carries the eCPM price and a union bid success is reported.
            // In waterfall mode success carries no price.
            if (isBidding()) {
                setBidPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(ecpmInfo.getAdnName());
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onError(@NonNull PAGErrorModel adError) {

            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            String msg = "onError";
            if (adError != null) {
                msg = " onAdLoadFailed 请求失败 code:" + adError.getErrorCode() + " msg " + adError.getErrorMessage();
            }

            log(msg);

            if (!isBidding()) {
                reportRequestAd();
            }

            notifyRequestAdFail(adError.getErrorCode(), adError.getErrorMessage());
        }
    };

    /**
     * canReportData is true only when the winning network name equals "pangle". canReportBidding
     * is true only when virtual ids exist and their bidding field is 1. Both branches fill
     * extraReportParameter the same way whenever virtual ids exist.
     */
    private void setBidPlatformId(String adnName) {
        if (TextUtils.equals(adnName, "pangle")) {
            canReportData = true;
            if (mVirIds == null) {
                canReportBidding = false;
            } else {
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }

                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
            } else {
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        }
    }

    /**
     * In waterfall mode, a "pangle" winner enables data reporting and sends the request report,
     * adding the virtual-id parameters first when they exist. Any other winner only disables data
     * reporting and sends no request report here.
     */
    private void setWFPlatformId(String adnName) {
        if (TextUtils.equals(adnName, "pangle")) {
            canReportData = true;
            if (mVirIds == null) {
                reportRequestAd();
            } else {
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
            }
        } else {
            canReportData = false;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        // Zero or negative eCPM is reported as 0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }

    @Override
    public boolean isLoaded() {
        // The ad must exist and the SDK must report it ready.
        return pagRewardedAd != null && pagRewardedAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (pagRewardedAd != null) {
            // Only drops the reference; the SDK ad object is not otherwise released here.
            pagRewardedAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals is expected as "appkey,placement". Fewer than two parts, or either part empty,
        // fails the request; any further entries are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }

        final String appkey = ids[0];
        final String pid = ids[1];
        log("appkey : " + appkey);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The load happens only inside the init success callback, while this method returns true
        // immediately. If init fails, nothing loads and no load callback follows.
        PangleSdkManager.getInstance().initSDK(ctx, appkey, new SdkInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object arg) {
                log("start load");

                // Resets per-request state so that price, placement and virtual ids from an
                // earlier load are not reused.
                extraReportParameter.clear();

                PangleRewardedVideo.this.ecpm = 0;
                PangleRewardedVideo.this.jhId = pid;
                PangleRewardedVideo.this.mVirIds = null;

                PAGRewardedRequest request = new PAGRewardedRequest(ctx);
                PAGRewardedAd.loadAd(pid, request, loadListener);

                // Bidding mode reports both child and union bid requests, while waterfall mode
                // reports only the union request. Both then record the request time.
                if (isBidding()) {
                    reportChildBidRequest();
                    reportUnionBidRequest();
                } else {
                    reportUnionRequest();
                }
                setRotaRequestTime();
            }

            @Override
            public void onInitFail(Object arg) {
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, because the ad may have changed
                // since startShowAd was called.
                if (pagRewardedAd != null && pagRewardedAd.isReady()) {
                    log(" showVideo ");
                    pagRewardedAd.show((Activity) ctx);
                }
            }
        });
    }

    /**
     * 上报返回价格
     */
    public void reportAdRevenue(PAGAdEcpmInfo ecpmInfo, double ecpm) {

        // Skips a null info object or any price that is not greater than zero; the negated
        // comparison also rejects NaN.
        if (ecpmInfo == null || !(ecpm > 0)) {
            return;
        }

        final String adnName = ecpmInfo.getAdnName();
        RevenueReporter.RevenueData revenueData = new RevenueReporter.RevenueData(ecpm, adPlatConfig.platId, adzConfig.adzCode, adnName);
        revenueData.setPrecisionTypeStr(ecpmInfo.getPrecision());
        revenueData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        revenueData.setSecond_price_max(getMaxSecondPrice());
        revenueData.setSecond_price_backup(getMaxSecondPriceBackUp());

        RevenueReporter.getInstance().reportPangleAppPurchase(revenueData);

        // The price is scaled by one million before conversion, so 1.5 becomes 1,500,000.
        final String p = ValueConverter.toStringOrNull(ecpm * 1000 *1000);

        // The advertiser price is reported only for a "pangle" winner, while the union price is
        // always reported.
        if (TextUtils.equals(adnName, "pangle")) {
            reportAdvPrice(p,1);
        }

        reportUnionAdvPrice(p);
    }
}
