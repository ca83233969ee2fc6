/*
 * Turns ad lifecycle callbacks (request, fill, price, show, click, close, video completion,
 * failures and show timeouts) into server reports through GameParamsProvider and analytics events
 * through EventReporter, all held in one shared singleton. Most public report methods check or
 * update per-idValue state, then pass to the twelve-argument reportSever. That method resolves the
 * child config, builds the parameter map, sends it now or through ReportTaskExecutor after a
 * delay, then raises the matching new event via adsOnNewEvent and updates counters. Within this
 * class, only a request report (upType 1) fills localChildConfig, so the later reports for an
 * idValue find their config only after reportRequestAd has run for it. The maps, flags and the
 * main-looper timeout handler carry state between calls.
 */
package app.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.OnlineConfigHelper;
import com.common.common.utils.SharedPreferencesUtil;

import app.analytics.StatisticFilter;

import adevents.EventConstants;

import codec.ByteDecoder;

import app.channel.EventReporter;
import app.channel.ValueConverter;

import config.AdConfig2;

import app.certification.ReportTaskExecutor;

import u4.AdConfigRepository;
import u4.GameParamsProvider;

import v4.AdCountManager;
import v4.AdPlatformManager;
import v4.ChannelUtils;
import utils.LogUtil;
import v4.ReportDelayConfig;
import v4.SessionConfig;

import w4.ClickTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description：上报业务流程管理类
 */
public class MaxReportManager {
    private static final String TAG = "MaxReportManager--";
    /**
     * Upper bound in seconds for fillTime and backTime. reportSever divides milliseconds by 1000
     * before comparing, so 450000 ms becomes 450 s and is capped to 300.
     */
    private final double limitTime = 300;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static MaxReportManager instance = null;
    //idValue 请求时间缓存
    private Map<String, Long> admobChildRequestTimeConfig = new ConcurrentHashMap<>();
    /**
     * Keyed by the adzCodeNum used as the handler message code. The handler reads it when a
     * show-timeout message fires. Entries are overwritten by later posts for the same code and are
     * never removed here.
     */
    private Map<Integer, AdConfig2> mDisplayingConfig = new HashMap<>();
    // key adid,v<key,v>
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();
    //key unionId+ADID
    private Map<String, AdConfig2> localChildConfig = new HashMap<>();
    //用于上报点击/视频完成 这两个仅上报一次
    private boolean canReportClick = false;
    /**
     * Both flags are shared by all ids, not kept per idValue. Every reportShowAd re-arms them, so
     * the first click and the first completion after any show are the ones reported through
     * reportSever.
     */
    private boolean canReportVideoCompleted = false;
    //上报视频播放时长的相关
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    //上报插屏播放时长相关
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    // key=idValue, value=creativeId
    private HashMap<String, String> creativeIdMap = new HashMap<>();
    // api creative上报相关 缓存create
    private HashMap<String, HashMap<String, Object>> adVantaCreativeIdMap = new HashMap<>();
    // 请求失败是否已上报
    private Map<String, Boolean> reportRequestFailMap = new ConcurrentHashMap<>();
    // 展示失败是否已上报
    private Map<String, Boolean> reportShowFailMap = new ConcurrentHashMap<>();
    /**
     * Runs on the main looper; each message's what field is an adzCodeNum looked up in
     * mDisplayingConfig.
     */
    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private MaxReportManager() {
    }

    /**
     * Checks the field twice, outside and inside the class lock, so only one instance is created
     * even when several threads race on the first call.
     */
    public static MaxReportManager getInstance() {
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ids above 10000 are reduced by integer division by 100 before matching, so both 528 and
     * 52801 count as the API platform.
     */
    private boolean isApiAdsPlat(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        return platId == 528;
    }

    /**
     * Uses the same reduction as isApiAdsPlat: 64205 becomes 642 and 24400 becomes 244, and both
     * match.
     */
    private boolean isUnityPlat(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        return platId == 642 || platId == 244;
    }

    private boolean isIntToVideo(AdConfig2 childConfig) {
        return AdEventParams.isIntToVideo(childConfig);
    }

    private boolean isVideoToInt(AdConfig2 childConfig) {
        return AdEventParams.isVideoToInt(childConfig);
    }

    /**
     * Bidding reports are skipped for adzType 0 and for any parent platform whose decimal form
     * starts with "859", so a pPlatId of 85901 gives false.
     */
    private boolean canReportUnionInfo(AdConfig2 childConfig) {
        String pPlatIdStr = String.valueOf(childConfig.pPlatId);
        return childConfig.adzType != 0 && !pPlatIdStr.startsWith("859");
    }

    /**
     * Builds the bidding-request payload from the config's ids and reserved fields, with upType
     * 17, mediationType 3 and the scene code for the config's adzCode, then adds the shared ads
     * parameters.
     */
    private HashMap<String, Object> getUnionBidReportMap(AdConfig2 childConfig, String unionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("", childConfig.adzType);
        params.put("platformId", childConfig.pPlatId);
        params.put("", 41);
        params.put("", unionId + ",");
        params.put("", childConfig.adzId);
        params.put("setId", childConfig.setId);
        params.put("flowGroupId", childConfig.flowGroupId);
        params.put("rotaId", childConfig.rotaId);
        params.put("adzReserved", childConfig.adzReserved);
        params.put("setReserved", childConfig.setReserved);
        params.put("flowGroupReserved", childConfig.flowGroupReserved);
        params.put("rotaReserved", childConfig.rotaReserved);
        params.put("upType", 17);
        params.put("mediationType", 3);
        params.put("scene", AdPlatformManager.getInstance().getSceneAdzCode(childConfig.adzCode));
        AdEventParams.addAdsCommonParams(params);
        return params;
    }

    /**
     * Starts from the shared ads report map for the given upType with mediation type 3, then
     * merges any cached creative data that putAdVantaApiMessage allows for that upType.
     */
    private HashMap<String, Object> getReportMap(final AdConfig2 childConfig, int upType) {
        HashMap<String, Object> params = AdEventParams.newAdsReportParamsMap(childConfig, upType, 3);
        putAdVantaApiMessage(childConfig, params, upType);
        return params;
    }

    /**
     * Sends an upType 24 server report. The ShowTimeoutHandler calls it alongside the show-timeout
     * new event.
     */
    private void reportShowTimeOut(AdConfig2 childConfig) {
        HashMap<String, Object> params = getReportMap(childConfig, 24);
        AdPlatformManager.getInstance().updateSceneAdzCode(params, 24, childConfig.adzCode);
        GameParamsProvider.getInstance().reportEventSever(params);
    }

    /**
     * Looks the config up only in the local cache, so the id must have been requested first. A
     * timeout is scheduled only for a positive adzCodeNum. The config is stored before sending so
     * the handler can find it when the message fires after getShowOutTime of the config's
     * showTimeOut.
     */
    public void postShowTimeOut(String idValue, String unionId) {
        AdConfig2 childConfig = getChildConfig(unionId, idValue, false);
        if (childConfig == null) return;
        int adzCodeNum = AdPlatformManager.getInstance().getAdzCodeNum(childConfig.adzCode);
        if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
            mDisplayingConfig.put(adzCodeNum, childConfig);
            mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum, AdPlatformManager.getInstance().getShowOutTime(childConfig.showTimeOut));
        }
    }

    /**
     * Drops every pending timeout message with this code. reportSever calls it on each show
     * report, so a show that arrives in time suppresses the timeout events.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }

    /**
     * Spaces are stripped from the id before lookup. The lookup goes straight to
     * AdConfigRepository rather than the local cache, so this works even before reportRequestAd.
     */
    public void reportBiddingRequest(String idValue, String unionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        idValue = idValue.replaceAll(" ", "");
        AdConfig2 childConfig = AdConfigRepository.getInstance().getChildConfig(unionId, idValue);
        if (childConfig == null || !canReportUnionInfo(childConfig)) {
            return;
        }
        HashMap<String, Object> reportMap = getUnionBidReportMap(childConfig, unionId);
        GameParamsProvider.getInstance().reportEventSever(reportMap);
    }

    public void reportPrice(String idValue, String priceStr, String unionId) {
        reportPrice(idValue, priceStr, unionId, "");
    }

    /**
     * The price type is always 1 here, which satisfies the non-zero type check reportSever needs
     * before it adds showPrice.
     */
    public void reportPrice(String idValue, String priceStr, String unionId, String creativeId) {
        //上报广告显示时价格
        reportSever(idValue, 22, 0, priceStr, 1, creativeId, unionId, false, 0, "", null, "");
    }

    //请求时缓存当前时间 currentTime
    public void reportRequestAd(String idValue, String unionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        // Start time for this request. Fill and failure reports later subtract it to get their
        // duration.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        // Re-arms failure reporting, so each new request can report at most one failure.
        reportRequestFailMap.put(idValue, false);
        //-1请求
        reportSever(idValue, 1, unionId);
    }

    /**
     * Reports a failure once per request. The duration stays 0 when no request time was cached.
     * The server report is sent only when the online flag is on, and the type 6 error event only
     * when the ad report is sampled.
     */
    public void reportRequestAdError(String idValue, int errCode, String msg, String unionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        // A second failure callback for the same request returns here, before anything is sent.
        if (Boolean.TRUE.equals(reportRequestFailMap.get(idValue))) {
            return;
        }
        // Set before any reporting, so this request counts as reported even when the online flag
        // and sampling suppress both sends.
        reportRequestFailMap.put(idValue, true);
        long gapTime = 0;
        Long currentTime = admobChildRequestTimeConfig.get(idValue);
        if (null != currentTime) {
            gapTime = System.currentTimeMillis() - currentTime;
        }
        // A missing or unparsable online value counts as false, so the server failure report is
        // off by default.
        if (ValueConverter
            .toBooleanOrDefault(OnlineConfigHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            reportSever(idValue, 23, gapTime, unionId, errCode, msg);
        }
        if (!StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        adsOnNewEventError(idValue, 6, errCode, msg, unionId);
    }

    /**
     * Re-arms show-failure reporting for the newly filled ad. The fill report carries creativeId
     * and canOnlineInstall, which reportSever caches on API-platform banner configs for their
     * later show.
     */
    public void reportRequestAdSuccess(String idValue, String creativeId, String unionId,
        boolean canOnlineInstall) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        reportShowFailMap.put(idValue, false);
        //请求成功需要上报耗时
        Long currentTime = admobChildRequestTimeConfig.get(idValue);
        long gapTime = 0;
        if (null != currentTime) {
            gapTime = System.currentTimeMillis() - currentTime;
        }
        //-2 成功缓存
        reportSever(idValue, 2, gapTime, null, 0, creativeId, unionId,
            canOnlineInstall, 0, "", null, "");
    }

    /**
     * Same flow as the other fill reports, but without a creative id. The fill is reported with an
     * empty creative id and canOnlineInstall false.
     */
    public void reportRequestAdScucess(String idValue, String unionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        reportShowFailMap.put(idValue, false);
        //请求成功需要上报耗时
        Long currentTime = admobChildRequestTimeConfig.get(idValue);
        long gapTime = 0;
        if (null != currentTime) {
            gapTime = System.currentTimeMillis() - currentTime;
        }
        //-2 成功缓存
        reportSever(idValue, 2, gapTime, unionId);
    }

    /**
     * Like reportRequestAdSuccess, but canOnlineInstall is always false.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String unionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        reportShowFailMap.put(idValue, false);
        //请求成功需要上报耗时
        Long currentTime = admobChildRequestTimeConfig.get(idValue);
        long gapTime = 0;
        if (null != currentTime) {
            gapTime = System.currentTimeMillis() - currentTime;
        }
        //-2 成功缓存
        reportSever(idValue, 2, gapTime, null, 0, creativeId, unionId, false, 0, "",
            null, "");
    }

    /**
     * Reports at most one show failure per fill, because the fill reports reset the flag. It sends
     * upType 26 with the error fields and then a type 7 error event.
     */
    public void reportShowAdAdError(String idValue, int errCode, String msg, String unionId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        if (Boolean.TRUE.equals(reportShowFailMap.get(idValue))) {
            return;
        }
        reportShowFailMap.put(idValue, true);
        reportSever(idValue, 26, 0, unionId, errCode, msg);
        adsOnNewEventError(idValue, 7, errCode, msg, unionId);
    }

    public void reportShowAd(String idValue, String creativeId, String unionId, boolean canOnlineInstall) {
        reportShowAd(idValue, creativeId, unionId, null, canOnlineInstall);
    }

    public void reportShowAd(String idValue, String creativeId, String unionId) {
        reportShowAd(idValue, creativeId, unionId, null, false);
    }

    public void reportShowAd(String idValue, String creativeId, String unionId, HashMap<String, Object> apiCreativeExtMap,
        boolean canOnlineInstall) {
        reportShowAd(idValue, creativeId, unionId, apiCreativeExtMap, canOnlineInstall, "");
    }

    /**
     * Caches the API creative map only for a non-empty id and a non-empty map. It then re-arms the
     * click and completion flags, reports the show (upType 3) and remembers the creative id for
     * getCreativeId.
     */
    public void reportShowAd(String idValue, String creativeId, String unionId,
        HashMap<String, Object> apiCreativeExtMap, boolean canOnlineInstall, String showVideoError) {
        //####加上缓存点击成功失败等标识-根据id缓存 后续点击、播放完成均需要 但是仅给一次
        //缓存广告部分creative里面的信息

        if (!TextUtils.isEmpty(idValue) && apiCreativeExtMap != null && !apiCreativeExtMap.isEmpty()) {
            // Kept under the shown ad's idValue. putAdVantaApiMessage later looks it up with the
            // first virId of a config, and nothing here ever removes it.
            adVantaCreativeIdMap.put(idValue, apiCreativeExtMap);
        }

        canReportClick = true;
        canReportVideoCompleted = true;
        //上报展示
        reportSever(idValue, 3, 0, null, 0, creativeId, unionId, canOnlineInstall, 0, "",
            null, showVideoError);
        //后续上报点击要用到 (用广告的id当做key 统一上报相关信息)
        saveCreativeId(idValue, creativeId);
    }

    private void saveCreativeId(String idValue, String creativeId) {
        creativeIdMap.put(idValue, creativeId);
    }

    //缓存竞价胜出/失败价格，展示时一并上报
    public void saveBiddingPrice(String idValue, double winPrice, double secondPrice, int plat) {
        // An empty id stores nothing. A later call for the same id replaces the earlier map. The
        // map is merged into that id's next show report and then removed, so it is sent once.
        if (!TextUtils.isEmpty(idValue)) {
            //保证只有三对数据
            Map<String, String> map = new HashMap<>(3);
            String winPriceS = String.format(Locale.US, "", winPrice);
            String losePriceS = String.format(Locale.US, "", secondPrice);
            String losePlatS = String.valueOf(plat);
            map.put("winPrice", winPriceS);
            map.put("losePrice", losePriceS);
            map.put("losePlat", losePlatS);
            childWinPriceMaps.put(idValue, map);
        }
    }

    public void reportClickAd(String idValue, String clickData, String unionId) {
        reportClickAd(idValue, clickData, unionId, null, false);
    }

    /**
     * The first click after a show goes through reportSever as upType 4 and then clears the flag.
     * reClick is 0 there because the flag is cleared only after the send. Later clicks skip the
     * server report and send only the click new event, with reClick 1.
     */
    public void reportClickAd(String idValue, String clickData, String unionId,
        HashMap<String, Object> apiCreativeExtMap, boolean canOnlineInstall) {
        if (!canReportClick) {
            // Repeat clicks need the cached config. Without one, nothing is reported.
            AdConfig2 childConfig = getChildConfig(unionId, idValue, false);
            if (childConfig == null) {
                return;
            }
            adsOnClickNewEvent(childConfig, clickData, canOnlineInstall, apiCreativeExtMap);
            return;
        }
        reportSever(idValue, 4, 0, null, 0, clickData, unionId, canOnlineInstall, 0, "",
            apiCreativeExtMap, "");
        canReportClick = false;
    }

    /**
     * Dispatches on adzType. For type 2, only SPLASH2 codes send insert_close. For type 1, the
     * play time is sent, then either the completion (interstitial used as video) or insert_close.
     * For type 4, the play time is sent, plus insert_close when the video is used as an
     * interstitial.
     */
    public void reportCloseAd(String idValue, String unionId) {
        AdConfig2 childConfig = getChildConfig(unionId, idValue, false);
        if (childConfig == null) return;
        //开屏的 新事件上报 插屏的 播放时间 视频的 播放时间
        if (childConfig.adzType == 2) {
            if (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(childConfig);
            }
        } else if (childConfig.adzType == 1) {
            reportInterCloseTime(childConfig, idValue, unionId);
            if (isIntToVideo(childConfig)) {
                //插屏当视频 播放完成
                reportVideoCompleted(idValue, unionId);
            } else {
                adsOnInsertCloseNewEvent(childConfig);

            }

        } else if (childConfig.adzType == 4) {
            reportVideoCloseTime(childConfig, idValue, unionId);
            if (isVideoToInt(childConfig)) {
                adsOnInsertCloseNewEvent(childConfig);
            }
        }
    }

    /**
     * The short overloads fill the remaining arguments with zero time, no price, empty creative
     * id, no error, no extra map and no video error.
     */
    private void reportSever(String idValue, int upType, String unionId) {
        reportSever(idValue, upType, 0, unionId);
    }

    private void reportSever(String idValue, int upType, String creativeId, String unionId) {
        reportSever(idValue, upType, 0, null, 0, creativeId, unionId, false, 0, "", null, "");
    }

    private void reportSever(String idValue, int upType, double time, String unionId) {
        reportSever(idValue, upType, time, null, 0, "", unionId, false, 0, "", null, "");
    }

    private void reportSever(String idValue, int upType, double time, String unionId, int errCode, String msg) {
        reportSever(idValue, upType, time, null, 0, "", unionId, false, errCode, msg, null, "");
    }

    private void reportSever(String idValue, int upType, String priceStr, int type, String unionId) {
        reportSever(idValue, upType, 0, priceStr, type, "", unionId, false, 0, "", null, "");
    }

    /**
     * The flag is cleared before reportSever. A completion that reportSever then drops (missing
     * config, or a video used as interstitial) still uses up this show's single completion.
     */
    public void reportVideoCompleted(String idValue, String creativeId, String unionId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, unionId, false, 0, "",
            null, "");
    }

    public void reportVideoCompleted(String idValue, String unionId) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, unionId);
    }

    /**
     * Central sender. delayUpType picks the fields: 1 request, 2 fill, 3 show, 4 click, 16
     * completion, 22 price, 23 request failure, 26 show failure. The same value also selects the
     * follow-up new event and counters.
     */
    private void reportSever(String idValue, int delayUpType, double time, String price, int type,
        String creativeId, String unionId, boolean canOnlineInstall, int errCode, String msg,
        HashMap<String, Object> apiCreativeExtMap, String showVideoError) {
        // Only request reports (upType 1) refresh the cached config. All other types read what the
        // request stored.
        AdConfig2 childConfig = getChildConfig(unionId, idValue, delayUpType == 1);
        if (childConfig == null) {
            log("childConfig null idValue " + idValue);
            return;
        }
        //视频当插屏 视频播放完成 不上报
        if (delayUpType == 16 && isVideoToInt(childConfig)) {
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }
        //api banner 请求成功时缓存 creative id
        if (delayUpType == 2 && childConfig.adzType == 0
            && isApiAdsPlat(childConfig.platformId)) {
            childConfig.apiCreativeId = creativeId;
            childConfig.canOnlineInstall = canOnlineInstall;
        }
        //api banner 展示时使用请求成功时缓存的creativeId
        if (delayUpType == 3 && childConfig.adzType == 0
            && isApiAdsPlat(childConfig.platformId)) {
            // For API banners, the values cached at fill replace whatever the show caller passed.
            creativeId = childConfig.apiCreativeId;
            canOnlineInstall = childConfig.canOnlineInstall;
        }
        // Any show on a platform matched by isUnityPlat sets a persistent preference flag. Nothing
        // here clears it.
        if (delayUpType == 3 && isUnityPlat(childConfig.platformId)) {
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }

        HashMap<String, Object> params = getReportMap(childConfig, delayUpType);

        // Banner clicks carry the last click position recorded by ClickTracker.
        if (delayUpType == 4 && childConfig.adzType == 0) {
            params.put("pos", ClickTracker.lastClickPosition);
        }
        // Price fields need all three: a non-empty price, a non-zero type and upType 22.
        // reportPrice always supplies type 1.
        if (!TextUtils.isEmpty(price) && type != 0 && delayUpType == 22) {
            params.put("showPrice", ValueConverter.toDouble(price));
            params.put("priceType", type);
            params.putAll(GameParamsProvider.getInstance().getGameValueParam(childConfig.adzCode));
        }
        // A zero time skips this whole block, so a fill or failure with no cached request time
        // carries no fillTime or backTime. For upType 23, the error fields are added only inside
        // this block. As an example, 1250 ms becomes fillTime 1.25 and a negative gap becomes -1.
        if (time != 0) {
            time = time / 1000;
            if (time < 0) {
                time = -1;
            }
            if (time > limitTime) {
                time = limitTime;
            }
            if (delayUpType == 2) {
                String pattern = "";
                String format = String.format(Locale.US, pattern, time);
                params.put("fillTime", time);
            } else if (delayUpType == 23) {
                String pattern = "";
                String format = String.format(Locale.US, pattern, time);
                params.put("backTime", time);
                params.put("error_code", errCode + "");
                params.put("error_msg", msg);
            }
        }
        // Show-failure error fields are added whatever the time is, since showing has no measured
        // duration.
        if (delayUpType == 26) {
            params.put("error_code", errCode + "");
            params.put("error_msg", msg);
        }

        log(" upType : " + delayUpType + "" + childConfig.adzType + " idValue : " + idValue + " platformId:"
            + childConfig.platformId + "" + childConfig.pPlatId + "" + childConfig.adzId);
        // Shows add the game value parameters for their adzCode. Clicks and completions add the
        // general game parameters.
        if (delayUpType == 3 || delayUpType == 4 || delayUpType == 16) {
            if (delayUpType == 3) {
                params.putAll(GameParamsProvider.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                params.putAll(GameParamsProvider.getInstance().getGameParam());
            }
        }

        // Only one video and one interstitial show record is kept at a time. Clearing first means
        // a new show replaces the earlier start, and reportInterCloseTime or reportVideoCloseTime
        // only report a close for the same idValue.
        if (delayUpType == 3) {
            if (4 == childConfig.adzType) {
                log("");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == childConfig.adzType) {
                log("");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", idValue);
            }

            // The show arrived, so any pending show-timeout message for this ad position is
            // cancelled.
            removeShowTimeOut(AdPlatformManager.getInstance().getAdzCodeNum(childConfig.adzCode));
            //缓存了胜败价格则上报
            Map<String, String> winPriceMap = childWinPriceMaps.get(idValue);
            if (null != winPriceMap) {
                params.putAll(winPriceMap);
                childWinPriceMaps.remove(idValue);
            }
        }
        // Only API-platform reports carry creative_id.
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(childConfig.platformId)) {
            params.put("creative_id", creativeId);
        }

        AdPlatformManager.getInstance().updateSceneAdzCode(params, delayUpType, childConfig.adzCode);

        // Price reports always carry creative_id_third, using UNKNOWN when no creative id was
        // given.
        if (delayUpType == 22) {
            params.put("creative_id_third", TextUtils.isEmpty(creativeId) ? "UNKNOWN" : creativeId);
        }

        //三方上报反射上报
        if (null == params.get("mediationType") && ReportDelayConfig.isReflectUpType(delayUpType)) {
            ReportTaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //兼容三方 通用上报 用于上报三方相关字段
                    ReportTaskExecutor.getInstance().appendReflectParams(params, unionId, delayUpType);
                    if (delayUpType == 3) {
                        GameParamsProvider.getInstance().reportEventSeverRealTime(params);
                    } else {
                        GameParamsProvider.getInstance().reportEventSever(params);
                    }
                }
            }, ReportDelayConfig.reflectReportDelayMs, delayUpType);
        } else if (delayUpType == 3) {
            GameParamsProvider.getInstance().reportEventSeverRealTime(params);
        } else {
            GameParamsProvider.getInstance().reportEventSever(params);
        }

        //播放完成对应新事件类型 5
        if (delayUpType == 16) {
            adsOnNewEvent(5, childConfig, "", canOnlineInstall);
        } else {
            adsOnNewEvent(delayUpType - 1, childConfig, creativeId, canOnlineInstall, apiCreativeExtMap,
                showVideoError);
        }

        // Interstitial-level counters count shows and clicks of real interstitials or videos used
        // as interstitials, but not interstitials used as videos. The video level counts
        // completions.
        if (delayUpType == 3 && !isIntToVideo(childConfig)
            && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            AdEventParams.handleAdsLevel("inters_show_level");
        } else if (delayUpType == 4 && !isIntToVideo(childConfig)
            && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            AdEventParams.handleAdsLevel("inters_click_level");
        } else if (delayUpType == 16
            && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            AdEventParams.handleAdsLevel("video_click_level");
        }
        String adzCode = childConfig.adzCode;

        // Shows and clicks may be counted under the adzCode their new events use. When that code
        // differs, the counting falls back to a minimal config copied from the repository entry
        // for that code.
        if (delayUpType == 3 || delayUpType == 4) {
            adzCode = AdEventParams.getNewEventAdzCode(childConfig);
        }
        AdConfig2 maxAdConfig = childConfig;
        if (!TextUtils.equals(adzCode, childConfig.adzCode)) {
            AdConfig2 config = AdConfigRepository.getInstance().getAdsConfig(adzCode);
            if (config != null) {
                maxAdConfig = new AdConfig2();
                maxAdConfig.timesLimit = config.timesLimit;
                maxAdConfig.adzCode = config.adzCode;
                maxAdConfig.adzType = config.adzType;
                maxAdConfig.adzUnionType = config.adzUnionType;
            }
        }
        // Counting needs union type 3, a limit set other than "0,0,0,0" and upType 1 to 4. The key
        // uses the state upType minus one, so a show (3) with adzType 1 and code X adds to
        // "1_X_all_2".
        if (childConfig.adzUnionType == 3 && maxAdConfig.timesLimit != null
            && !TextUtils.equals(maxAdConfig.timesLimit, "0,0,0,0")
            && (delayUpType == 1 || delayUpType == 2
            || delayUpType == 3 || delayUpType == 4)) {
            //广告位实际使用类型_广告位代码_all_当前所处的状态--直接做累加
            AdCountManager.getInstance().setNumCount(
                maxAdConfig.adzType + "_" + adzCode + "_all_" + (delayUpType - 1));
        }
    }

    /**
     * An empty id falls back to the error-platform config. Requests strip spaces, look in the
     * repository, then in maxChildConfigs, and cache the result under unionId+idValue even when it
     * is null. Non-request calls read only that cache and fall back on a miss.
     */
    public AdConfig2 getChildConfig(String unionId, String idValue, boolean isRequest) {
        if (TextUtils.isEmpty(idValue)) {
            return getErrorPlatChildConfig(unionId, isRequest);
        }
        idValue = idValue.replaceAll(" ", "");
        AdConfig2 config = null;
        if (isRequest) {
            config = AdConfigRepository.getInstance().getChildConfig(unionId, idValue);
            if (config == null) {
                config = AdConfigRepository.getInstance().maxChildConfigs.get(idValue);
            }
            localChildConfig.put(unionId + idValue, config);
        } else {
            config = localChildConfig.get(unionId + idValue);
        }
        if (config == null) {
            return getErrorPlatChildConfig(unionId, isRequest);
        }
        return config;
    }

    /**
     * The error-platform entry is keyed by unionId twice. A request refreshes it from
     * errorMainConfigs, and other calls read the cached copy.
     */
    private AdConfig2 getErrorPlatChildConfig(String unionId, boolean isRequest) {
        String key = unionId + unionId;
        if (isRequest) {
            AdConfig2 config = AdConfigRepository.getInstance().errorMainConfigs.get(key);
            localChildConfig.put(key, config);
            return config;
        }
        return localChildConfig.get(key);
    }

    public String getCreativeId(String idValue) {
        return creativeIdMap.get(idValue);
    }

    /**
     * Reports elapsed seconds only when the stored show belongs to this idValue. A show at 1000 s
     * closed at 1012 s gives 12. A mismatch clears the record and reports nothing.
     */
    private void reportInterCloseTime(AdConfig2 childConfig, String idValue, String unionId) {
        String values = "";
        if (interShowTimeMap.containsKey("idValue")) {
            values = interShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(values) && TextUtils.equals(values, idValue)) {
            // Stays -1 when no start time was stored, which makes reportPlayTime skip the report.
            long timeCount = -1;
            if (interShowTimeMap.containsKey("interShowTime")) {
                timeCount = System.currentTimeMillis() / 1000
                    - ValueConverter.toLongOrDefault(interShowTimeMap.get("interShowTime"), 0l);
                interShowTimeMap.clear();
            }
            reportPlayTime(childConfig, timeCount, unionId);
        } else {
            interShowTimeMap.clear();
        }
    }

    /**
     * Same matching as reportInterCloseTime, using the video show record written when the video
     * was shown.
     */
    private void reportVideoCloseTime(AdConfig2 childConfig, String idValue, String unionId) {
        String values = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            values = videoShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(values) && TextUtils.equals(values, idValue)) {
            long timeCount = -1;
            if (videoShowTimeMap.containsKey("videoShowTime")) {
                timeCount = System.currentTimeMillis() / 1000
                    - ValueConverter.toLongOrDefault(videoShowTimeMap.get("videoShowTime"), 0l);
                videoShowTimeMap.clear();
            }
            reportPlayTime(childConfig, timeCount, unionId);
        } else {
            videoShowTimeMap.clear();
        }
    }

    /**
     * Negative durations are dropped and anything above 3600 s is capped, so 5000 is sent as 3600.
     * The result goes out as upType 13 with itstCloseTime, delayed through the reflection path
     * when the base map lacks mediationType.
     */
    private void reportPlayTime(AdConfig2 childConfig, long timeCount, String unionId) {
        if (timeCount < 0) {
            return;
        }
        if (timeCount > 3600) {
            timeCount = 3600;
        }
        HashMap<String, Object> params = getReportMap(childConfig, 13);
        AdPlatformManager.getInstance()
            .updateSceneAdzCode(params, 13, childConfig.adzCode);
        params.put("itstCloseTime", timeCount);
        //三方上报反射上报
        if (null == params.get("mediationType")) {
            ReportTaskExecutor.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //兼容三方 通用上报 用于上报三方相关字段
                    ReportTaskExecutor.getInstance()
                        .appendReflectParams(params, unionId, 13);
                    GameParamsProvider.getInstance().reportEventSever(params);
                }
            }, ReportDelayConfig.reflectReportDelayMs, 13);
        } else {
            GameParamsProvider.getInstance().reportEventSever(params);
        }
    }

    public void adsOnNewEvent(int type, AdConfig2 childConfig, String creativeId,
        boolean canOnlineInstall) {
        adsOnNewEvent(type, childConfig, creativeId, canOnlineInstall, null, "");
    }

    /**
     * Type 2 is a show. Banners send only on the API platform when the launch parameter equals
     * "1". Interstitials, SPLASH2 codes and videos used as interstitials take the insert-show
     * path, and other shows take the ad-show path. Types 5 and show-timeout send a generic event
     * with game info, and type 3 sends the click event.
     */
    public void adsOnNewEvent(int type, AdConfig2 childConfig, String creativeId,
        boolean canOnlineInstall, HashMap<String, Object> apiCreativeExtMap, String showVideoError) {
        if (type == 2) {
            if (childConfig.adzType == 0) {
                String canReportCreativeId = "";
                boolean isApiAdvant = isApiAdsPlat(childConfig.platformId);
                if (isApiAdvant) {
                    canReportCreativeId = ChannelUtils
                        .getOnlineParamsFormLaunch("can_report_api_banner_ad_show");
                }
                if (isApiAdvant && !TextUtils.isEmpty(canReportCreativeId) && TextUtils
                    .equals(canReportCreativeId, "1")) {
                    adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, showVideoError);
                }
            } else if (childConfig.adzType == 1 || (!TextUtils.isEmpty(childConfig.adzCode)
                && childConfig.adzCode.startsWith("SPLASH2")) || isVideoToInt(childConfig)) {
                adsOnInsertShowNewEvent(childConfig, creativeId, canOnlineInstall, showVideoError);
            } else {
                adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, showVideoError);
            }
        } else if (type == 5 || type == EventConstants.TYPE_SHOW_TIMEOUT) {
            HashMap<String, Object> map = createBaseNewEvent(childConfig);
            map.put("", "max");
            map.putAll(StatisticFilter.getInstance().buildGameInfo());
            EventReporter.reportEvent(EventConstants.EVENT_NAMES[type], map, 1, 4);
        } else if (type == 3) {
            adsOnClickNewEvent(childConfig, creativeId, canOnlineInstall, apiCreativeExtMap);
        }
    }

    private void adsOnInsertShowNewEvent(AdConfig2 childConfig, String creativeId,
        boolean canOnlineInstall, String showVideoError) {

        // Interstitials used as videos are reported through the ad-show event instead of
        // insert_show.
        if (isIntToVideo(childConfig)) {//插屏当视频上报展示数据
            log(ByteDecoder.decode(new byte[]{}, new byte[]{}));
            adsOnAdShowNewEvent(childConfig, creativeId, canOnlineInstall, showVideoError);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("creative_id_sdk", creativeId);
        if (StatisticFilter.getInstance().getDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getDifficulty());
        }
        log("insert_show " + "creativeId: " + creativeId);
        if (!TextUtils.isEmpty(AdConfigRepository.getInstance().mInterName)) {
            map.put("inter_name", AdConfigRepository.getInstance().mInterName);
        }

        // The inline-install field is sent only for the API platform or real platform 998, and
        // only when ChannelUtils's channel check is false.
        if ((isApiAdsPlat(childConfig.platformId) || AdPlatformManager.getInstance()
            .getRealPlatId(childConfig.platformId) == 998) && !ChannelUtils.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        //上报播放视频错误码
        if (!TextUtils.isEmpty(showVideoError)) {
            map.put("videoplay_show_error", showVideoError);
        }
        // The session's interval time is added as cooldown_seconds only for the INTERSTITAL4
        // new-event code with union type 0.
        if (TextUtils.equals(AdEventParams.getNewEventAdzCode(childConfig), "INTERSTITAL4")
            && childConfig.adzUnionType == 0) {
            int intShowTime = SessionConfig.getSessionInt4ShowIntervalTime();
            map.put("cooldown_seconds", intShowTime);
        }
        map.putAll(GameParamsProvider.getInstance().getGameValueParam(childConfig.adzCode));
        map.putAll(StatisticFilter.getInstance().getProperties());
        EventReporter.reportEvent("insert_show", map, 1, 4);
    }

    /**
     * Sent under the event name at index 2. The show type is 4 for an interstitial used as video
     * and otherwise the config's adzType.
     */
    private void adsOnAdShowNewEvent(AdConfig2 childConfig, String creativeId, boolean canOnlineInstall,
        String showVideoError) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("", "max");
        map.put("creative_id_sdk", creativeId);
        if (((isApiAdsPlat(childConfig.platformId) || AdPlatformManager.getInstance()
            .getRealPlatId(childConfig.platformId) == 998)
        ) && !ChannelUtils.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        //上报播放视频错误码
        if (!TextUtils.isEmpty(showVideoError)) {
            map.put("videoplay_show_error", showVideoError);
        }
        log(ByteDecoder.decode(new byte[]{}, new byte[]{}) + creativeId);
        int showType = isIntToVideo(childConfig) ? 4 : childConfig.adzType;
        map.put("", showType);
        map.putAll(GameParamsProvider.getInstance().getGameValueParam(childConfig.adzCode));
        EventReporter.reportEvent(EventConstants.EVENT_NAMES[2], map, 1, 4);
    }

    /**
     * reClick is 0 while canReportClick is still set (the first click after a show) and 1 for
     * later clicks. The API creative map is merged last over the base fields.
     */
    public void adsOnClickNewEvent(AdConfig2 childConfig, String creativeId, boolean canOnlineInstall,
        HashMap<String, Object> apiCreativeExtMap) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("", "max");
        map.put("creative_id_sdk", creativeId);
        map.put("reClick", canReportClick ? 0 : 1);
        if ((isApiAdsPlat(childConfig.platformId) || AdPlatformManager.getInstance()
            .getRealPlatId(childConfig.platformId) == 998)
            && !ChannelUtils.isAmazonChannel()) {
            map.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }
        //api 点击上报数据
        if (apiCreativeExtMap != null) {
            map.putAll(apiCreativeExtMap);
        }
        log(ByteDecoder.decode(new byte[]{}, new byte[]{}) + creativeId + " reClick（0 "
            + "去重之后的点击，1 未去重部分点击）：" + (canReportClick ? 0 : 1));

        map.putAll(GameParamsProvider.getInstance().getGameValueParam(childConfig.adzCode));
        EventReporter.reportEvent(EventConstants.EVENT_NAMES[3], map, 1, 4);
    }

    /**
     * Carries the same interstitial name, difficulty and cooldown fields as insert_show, but takes
     * game parameters from getGameParam instead of getGameValueParam.
     */
    private void adsOnInsertCloseNewEvent(AdConfig2 childConfig) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        if (!TextUtils.isEmpty(AdConfigRepository.getInstance().mInterName)) {
            map.put("inter_name", AdConfigRepository.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getDifficulty());
        }
        if (TextUtils.equals(AdEventParams.getNewEventAdzCode(childConfig), "INTERSTITAL4")
            && childConfig.adzUnionType == 0) {
            int intShowTime = SessionConfig.getSessionInt4ShowIntervalTime();
            map.put("cooldown_seconds", intShowTime);
        }
        map.putAll(GameParamsProvider.getInstance().getGameParam(childConfig.adzCode));
        map.putAll(StatisticFilter.getInstance().getProperties());
        EventReporter.reportEvent("insert_close", map, 1, 4);
    }

    private HashMap<String, Object> createBaseNewEvent(AdConfig2 childConfig) {
        return AdEventParams.newEventParamsMap(childConfig);
    }

    /**
     * Uses only the cached config, so errors for an id that was never requested send nothing. The
     * type indexes EventConstants.EVENT_NAMES: 6 for request failures, 7 for show failures.
     */
    public void adsOnNewEventError(String idValue, int type, int code, String message, String unionId) {
        AdConfig2 childConfig = getChildConfig(unionId, idValue, false);
        if (childConfig == null) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("", "max");
        map.put("adzErrorCode", code);
        map.put("adzErrorMsg", message);
        map.put("is_pplat", Boolean.FALSE);
        map.putAll(StatisticFilter.getInstance().buildGameInfo());
        EventReporter.reportEvent(EventConstants.EVENT_NAMES[type], map, 1, 4);
    }

    private void log(String s) {
        LogUtil.LogD(TAG + s);
    }

    // advanta 平台上报时附加展示时缓存的 creative 信息
    private void putAdVantaApiMessage(@NonNull AdConfig2 childConfig, @NonNull HashMap<String, Object> params,
        int upReportType
    ) {
        // Nothing is merged for upTypes that AdPlatformManager rejects, or for fills (2). Only
        // real platform 998 is handled, keyed by the first comma-separated virId. Reports other
        // than shows drop fail_advanta_creative_id after merging.
        if (!AdPlatformManager.getInstance().canReportCreativeId(upReportType)
            || 2 == upReportType) {
            return;
        }
        log(" putAdVantaApiMessage virId " + childConfig.virId);
        log(" putAdVantaApiMessage adVantaCreativeIdMap " + adVantaCreativeIdMap);
        if (AdPlatformManager.getInstance().getRealPlatId(childConfig.platformId) == 998
            && childConfig.virId.split(",").length >= 1) {
            String firstVir = ValueConverter.toStringOrDefault(childConfig.virId.split(",")[0], "");
            HashMap<String, Object> hashMap = adVantaCreativeIdMap.get(firstVir);
            log(" putAdVantaApiMessage adVantaCreativeIdMap " + hashMap);
            if (hashMap != null) {
                params.putAll(hashMap);
                if (upReportType != 3) {
                    params.remove("fail_advanta_creative_id");
                    log(" putAdVantaApiMessage hashMap " + hashMap);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so timeout events run on the main thread whichever thread posted
     * them.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void notifyShowTimeout(AdConfig2 childConfig) {
            // A message whose code has no stored config sends nothing.
            if (childConfig != null) {
                MaxReportManager.this.adsOnNewEvent(EventConstants.TYPE_SHOW_TIMEOUT, childConfig, "", false);
                MaxReportManager.this.reportShowTimeOut(childConfig);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The message code is the adzCodeNum that postShowTimeOut stored the config under.
            notifyShowTimeout(MaxReportManager.this.mDisplayingConfig.get(message.what));
        }
    }
}
