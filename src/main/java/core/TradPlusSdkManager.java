/*
 * Keeps one TradPlus SDK manager whose init goes through SdkInitCallbacks: initSDK asks isInit,
 * and only the first caller while the SDK is not started reaches startInit, which hands the SDK's
 * success or failure to onInitResult so every waiting listener hears it. The same object is the
 * SDK's ad source listener, so each source event of any unit is passed to TradplusReportManager
 * with the source id and the unit id; a loaded bidding source also leaves its price there.
 */
package core;

import android.content.Context;

import com.synovan.adapters.SdkInitCallbacks;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

import app.channel.ValueConverter;
import app.report.TradplusReportManager;
import utils.LogUtil;

/**
 * Starts the TradPlus SDK once, and reports its child networks (ad sources) as the SDK tells of them:
 * each source's request, fill (a bidding source's price is kept for the adapter), failure, and the
 * shown ads' show, click, close and completed video, under (child placement id, unit id).
 */
public class TradPlusSdkManager extends SdkInitCallbacks implements TradPlusSdk.AdSourceListener {
    private static final TradPlusSdkManager INSTANCE = new TradPlusSdkManager();

    public static TradPlusSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        // Init state is read from the SDK itself, so the manager keeps no flag of its own.
        return TradPlusSdk.isInited();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("TradPlus init appId:" + appId);
        // The source listener is registered before initSdk on every start attempt, so a retry
        // after a failed init sets it again.
        TradPlusSdk.setAdSourceListener(this);
        // The application context is passed, not ctx itself.
        TradPlusSdk.initSdk(ctx.getApplicationContext(), appId, new TradPlusSdk.InitListener() {
            @Override
            public void onInitSuccess() {
                onInitResult(true, null);
            }

            @Override
            public void onInitFail(TPAdError error) {
                LogUtil.LogDByDebug("TradPlus init fail " + error.getErrorMsg());
                // The error message becomes the info each waiting listener gets in onInitFail; on
                // success they get null.
                onInitResult(false, error.getErrorMsg());
            }
        });
    }

    /** The child network's placement id of a fill. */
    public String getTpPlacementId(TPAdInfo adInfo, int adzType) {
        return adInfo.adSourceId;
    }

    @Override
    public void onSourceLoadStart(String unitId, TPAdInfo info) {
        TradplusReportManager.getInstance().reportRequestAd(info.adSourceId, unitId);
    }

    @Override
    public void onSourceLoaded(String unitId, TPAdInfo info) {
        // Only bidding sources have their ecpm kept; it is stored before the fill is reported, and
        // an ecpm that cannot be converted is kept as 0.
        if (info.isBiddingNetwork) {
            TradplusReportManager.getInstance().saveChildPrice(info.adSourceId, unitId,
                    ValueConverter.toDoubleOrDefault(info.ecpm, 0));
        }
        TradplusReportManager.getInstance().reportRequestAdScucess(info.adSourceId, unitId);
    }

    @Override
    public void onSourceLoadFailed(String unitId, TPAdInfo info, TPAdError error) {
        TradplusReportManager.getInstance().reportRequestAdError(info.adSourceId, error.getErrorCode(),
                error.getErrorMsg(), unitId);
    }

    @Override
    public void onImpression(String unitId, TPAdInfo info) {
        TradplusReportManager.getInstance().reportShowAd(info.adSourceId, "", unitId);
    }

    @Override
    public void onClicked(String unitId, TPAdInfo info) {
        TradplusReportManager.getInstance().reportClickAd(info.adSourceId, "", unitId);
    }

    @Override
    public void onClosed(String unitId, TPAdInfo info) {
        TradplusReportManager.getInstance().reportCloseAd(info.adSourceId, unitId);
    }

    @Override
    public void onRewarded(String unitId, TPAdInfo info) {
        TradplusReportManager.getInstance().reportVideoCompleted(info.adSourceId, unitId);
    }
}
