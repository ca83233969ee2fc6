/*
 * Turns ad lifecycle callbacks for child ad configs into two kinds of reports: server reports,
 * sent through GameParamsProvider by the central reportSever method, and named analytics events
 * sent through EventReporter. reportRequestAd is the only path that refreshes the cached child
 * config (request type 1); the later fill, show, click, close and error calls read that cache, so
 * a lookup before any request for an idValue finds nothing and the report is dropped. Show arms
 * one-shot flags for click and video-completion dedup, records start times for close durations,
 * and cancels the main-thread show timeout that postShowTimeOut scheduled. Per-idValue maps keep
 * request start times and deduplicate request and show errors until the next request or fill
 * resets them.
 */
package app.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import adevents.EventConstants;

import com.common.common.OnlineConfigHelper;

import app.analytics.StatisticFilter;

import app.channel.ValueConverter;
import app.channel.EventReporter;

import codec.ByteDecoder;

import config.AdConfig2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import u4.AdConfigRepository;
import u4.GameParamsProvider;

import v4.AdPlatformManager;
import v4.SessionConfig;
import utils.LogUtil;

import w4.ClickTracker;

/**
 * Single shared reporter; the private constructor makes getInstance the only way to obtain it.
 */
public class TradplusReportManager {
    private static final String TAG = "TradplusReportManager--";
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile TradplusReportManager instance = null;
    /**
     * Request start in epoch milliseconds per idValue, set by reportRequestAd; the fill and
     * request-error paths subtract it to get elapsed time, and an entry is only replaced by the
     * next request.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new ConcurrentHashMap<>();
    /**
     * Armed by reportShowAd and cleared by the first reportClickAd after it, so only one click per
     * show reaches the server report.
     */
    private boolean canReportClick = false;
    /**
     * Armed by reportShowAd and cleared by the first reportVideoCompleted call, so a completion is
     * sent at most once per show.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * Maps an adz code number, which is also the timeout message id, to the config that
     * ShowTimeoutHandler reports when that message fires.
     */
    private Map<Integer, AdConfig2> mDisplayingConfig = new HashMap<>();
    private ShowTimeoutHandler mShowTimeoutHandler;

    /**
     * Filled by saveBiddingPrice and removed by the next show report (type 3) for the same
     * idValue, so each bid result is attached to one show.
     */
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();//存一下竞胜信息
    /**
     * Elapsed times are clamped to this limit, for example 400000 ms becomes 400 s and is reported
     * as 300.
     */
    private final double limitTime = 300d;//时长上限 单位秒

    /**
     * Written only when a lookup runs with isUpdate true, and read by every other lookup; it can
     * cache null, and that sends later lookups to the platform fallback.
     */
    private Map<String, AdConfig2> localChildConfig = new HashMap<>();//缓存子平台配置

    /**
     * Cleared before each new video show is stored, so it holds at most one pending show, under
     * the keys "videoShowTime" and "idValue".
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();//idValue和视频播放时间缓存 用于视频计算时间
    /**
     * Same layout as the video map, using the key "interShowTime".
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();//idValue和插屏播放时间缓存 用于插屏计算时间

    private HashMap<String, String> creativeIdMap = new HashMap<>();//<idValue,creativeId>

    /**
     * Checks again inside the lock so that two threads passing the first null check create only
     * one instance.
     */
    public static TradplusReportManager getInstance() {
        if (instance == null) {
            synchronized (TradplusReportManager.class) {
                if (instance == null) {
                    instance = new TradplusReportManager();
                }
            }
        }
        return instance;
    }

    private HashMap<String, Object> getReportMap(AdConfig2 adConfig, int reportType) {
        return AdEventParams.newAdsReportParamsMap(adConfig, reportType, 6);
    }

    /**
     * Reports how many seconds an interstitial stayed open, but only when the stored show belongs
     * to this idValue; on a mismatch the stale entry is dropped and nothing is sent.
     */
    private void reportInterCloseTime(AdConfig2 adConfig, String idValue) {
        String tIdValues = "";
        if (interShowTimeMap.containsKey("idValue")) {
            tIdValues = interShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(tIdValues) || !TextUtils.equals(tIdValues, idValue)) {
            interShowTimeMap.clear();
            return;
        }
        // -1 marks that no start time was stored, and reportPlayTime ignores negative values.
        long interCloseTime = -1;
        if (interShowTimeMap.containsKey("interShowTime")) {
            // A start value that cannot be parsed becomes 0, which gives a very large difference
            // that reportPlayTime then caps.
            long start = ValueConverter.toLongOrDefault(interShowTimeMap.get("interShowTime"), 0);
            long now = System.currentTimeMillis() / 1000;
            interCloseTime = now - start;
            interShowTimeMap.clear();
        }
        reportPlayTime(adConfig, interCloseTime);
    }

    /**
     * Video counterpart of reportInterCloseTime, using videoShowTimeMap with the same idValue
     * matching and clearing rules.
     */
    private void reportVideoCloseTime(AdConfig2 adConfig, String idValue) {
        String tIdValues = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            tIdValues = videoShowTimeMap.get("idValue");
        }
        if (TextUtils.isEmpty(tIdValues) || !TextUtils.equals(tIdValues, idValue)) {
            videoShowTimeMap.clear();
            return;
        }
        long videoCloseTime = -1;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            long start = ValueConverter.toLongOrDefault(videoShowTimeMap.get("videoShowTime"), 0);
            long now = System.currentTimeMillis() / 1000;
            videoCloseTime = now - start;
            videoShowTimeMap.clear();
        }
        reportPlayTime(adConfig, videoCloseTime);
    }

    /**
     * Sends report type 13 with the duration in seconds. Negative values are dropped, and values
     * above one hour are capped, for example 5000 becomes 3600.
     */
    private void reportPlayTime(AdConfig2 adConfig, long interCloseTime) {
        if (interCloseTime < 0) {
            return;
        }
        if (interCloseTime > 1 * 60 * 60) {
            interCloseTime = 1 * 60 * 60;
        }
        HashMap<String, Object> map = getReportMap(adConfig, 13);
        AdPlatformManager.getInstance().updateSceneAdzCode(map, 13, adConfig.adzCode);
        map.put("itstCloseTime", interCloseTime);
        GameParamsProvider.getInstance().reportEventSever(map);
    }

    private void log(String msg) {
        LogUtil.LogD(TAG + msg);
    }

    /**
     * Sends the analytics event for a report type: 2 is a show, 3 a click, and 5 or
     * AD_SHOW_TIMEOUT a completion or timeout event. reportSever passes its own type minus one, so
     * show 3 becomes 2 and click 4 becomes 3; other values send no event here.
     */
    public void adsOnNewEvent(int type, AdConfig2 adConfig2, String something) {
        if (type == 2) {
            // Configs with adzType 0 send no show event.
            if (adConfig2.adzType != 0) {
                // Interstitials, codes starting with "SPLASH2", and videos shown as interstitials
                // count as interstitial shows; everything else uses the app show event.
                if (adConfig2.adzType == 1
                        || (!TextUtils.isEmpty(adConfig2.adzCode) && adConfig2.adzCode.startsWith("SPLASH2"))
                        || isVideoToInt(adConfig2)) {
                    adsOnInsertShowNewEvent(adConfig2, something);
                } else {
                    adsOnAdShowNewEvent(adConfig2, something);//参与视频自身的统计的展示打点统计
                }
            }
        } else if (type == 5 || type == EventConstants.AD_SHOW_TIMEOUT) {
            // reportSever passes 5 for video completion, and ShowTimeoutHandler passes the timeout
            // constant; both send the base parameters plus game info under the event name indexed
            // by type.
            HashMap<String, Object> params = createBaseNewEvent(adConfig2);
            params.put("jhsdk", "tradplus");
            params.putAll(StatisticFilter.getInstance().buildGameInfo());
            EventReporter.reportEvent(EventConstants.EVENT_NAMES[type], params, 1, 4);
        } else if (type == 3) {
            adsOnClickNewEvent(adConfig2, something, 0);
        }
    }

    /**
     * 插屏 视频 BannerShow
     * 特殊插屏参与插屏统计
     */
    private void adsOnInsertShowNewEvent(AdConfig2 adConfig2, String something) {
        // An interstitial shown as a video is counted as a video show, not as "insert_show".
        if (isIntToVideo(adConfig2)) {//判断是 插屏当视频
            log(ByteDecoder.getString(new byte[]{82, 72, 114, 85, 79, 111, 84, 109, 82, 95, 94, 84, 27, 79, 73, 78, 94, 27, 90,
                    95, 72, 116, 85, 114, 85, 72, 94, 73, 79, 104, 83, 84, 76, 117, 94, 76, 126, 77, 94, 85, 79, 27,
                    -33, -125, -74, -33, -125, -79, -35, -79, -98, 27, 82, 85, 72, 94, 73, 79, 100, 72, 83, 84, 76, 27,
                    -33, -125, -79, -35, -79, -98, 27, 95, 89, 79, 100, 90, 95, 100, 72, 83, 84, 76}, new byte[]{59}));
            adsOnAdShowNewEvent(adConfig2, something);
        } else {
            HashMap<String, Object> params = createBaseNewEvent(adConfig2);
            params.put("creative_id_sdk", something);
            // The mode difficulty is added only when it is not -1.
            if (StatisticFilter.getInstance().getDifficulty() != -1) {
                params.put("mode_difficulty", StatisticFilter.getInstance().getDifficulty());
            }
            // The session cooldown interval is attached only for the "INTERSTITAL4" code with
            // adzUnionType 0; the close event applies the same rule.
            if (TextUtils.equals(AdEventParams.getNewEventAdzCode(adConfig2), "INTERSTITAL4")
                    && adConfig2.adzUnionType == 0) {
                params.put("cooldown_seconds", SessionConfig.getSessionInt4ShowIntervalTime());
            }
            log("insert_show creativeId: " + something);
            if (!TextUtils.isEmpty(AdConfigRepository.getInstance().mInterName)) {
                params.put("inter_name", AdConfigRepository.getInstance().mInterName);
            }
            params.putAll(GameParamsProvider.getInstance().getGameValueParam(adConfig2.adzCode));
            params.putAll(StatisticFilter.getInstance().getProperties());
            EventReporter.reportEvent("insert_show", params, 1, 4);
        }
    }

    /**
     * Builds the app show event; the creative id passed in is sent as creative_id_sdk.
     */
    private void adsOnAdShowNewEvent(AdConfig2 adConfig2, String something) {//参与视频自身的统计的展示打点统计
        HashMap<String, Object> params = createBaseNewEvent(adConfig2);
        params.put("jhsdk", "tradplus");
        params.put("creative_id_sdk", something);
        log("app_ad_show creativeId: " + something);
        // An interstitial shown as a video reports adz_type 4, so it is grouped with videos.
        params.put("adz_type", isIntToVideo(adConfig2) ? 4 : adConfig2.adzType);
        params.putAll(GameParamsProvider.getInstance().getGameValueParam(adConfig2.adzCode));
        EventReporter.reportEvent(EventConstants.EVENT_NAMES[2], params, 1, 4);
    }

    /**
     * Tradplus广告点击
     *
     * @param reClick 0 去重之后的点击，1 未去重部分点击
     */
    private void adsOnClickNewEvent(AdConfig2 adConfig2, String something, int reClick) {
        HashMap<String, Object> params = createBaseNewEvent(adConfig2);
        params.put("jhsdk", "tradplus");
        params.put("creative_id_sdk", something);
        // 0 comes from the deduplicated path in adsOnNewEvent, and 1 comes from reportClickAd once
        // the click flag has been used.
        params.put("reClick", reClick);
        log("app_ad_click creativeId: " + something + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);
        params.putAll(GameParamsProvider.getInstance().getGameValueParam(adConfig2.adzCode));
        EventReporter.reportEvent(EventConstants.EVENT_NAMES[3], params, 1, 4);
    }

    /**
     * 插屏 视频 BannerClose
     *
     * @param adConfig2
     */
    private void adsOnInsertCloseNewEvent(AdConfig2 adConfig2) {
        // Builds "insert_close", the close counterpart of "insert_show" with the same inter_name,
        // cooldown and difficulty rules, but it merges getGameParam instead of getGameValueParam.
        HashMap<String, Object> params = createBaseNewEvent(adConfig2);
        if (!TextUtils.isEmpty(AdConfigRepository.getInstance().mInterName)) {
            params.put("inter_name", AdConfigRepository.getInstance().mInterName);
        }
        if (TextUtils.equals(AdEventParams.getNewEventAdzCode(adConfig2), "INTERSTITAL4")
                && adConfig2.adzUnionType == 0) {
            params.put("cooldown_seconds", SessionConfig.getSessionInt4ShowIntervalTime());
        }

        if (StatisticFilter.getInstance().getDifficulty() != -1) {
            params.put("mode_difficulty", StatisticFilter.getInstance().getDifficulty());
        }
        params.putAll(GameParamsProvider.getInstance().getGameParam(adConfig2.adzCode));
        params.putAll(StatisticFilter.getInstance().getProperties());
        EventReporter.reportEvent("insert_close", params, 1, 4);

    }

    /**
     * Tradplus广告错误事件统计
     *
     * @param idValue
     * @param type       AD_REQ_ERROR(6), AD_SHOW__ERROR(7),
     * @param errorCode
     * @param errorMessage
     * @param platformId
     */
    public void adsOnNewEventError(String idValue, int type, int errorCode, String errorMessage, String platformId) {
        // Returns silently when no cached child config exists, so errors for an idValue that was
        // never requested send nothing.
        AdConfig2 adConfig = getChildConfig(platformId, idValue);
        if (adConfig == null) {
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(adConfig);
        params.put("jhsdk", "tradplus");
        params.put("adzErrorCode", errorCode);
        params.put("adzErrorMsg", errorMessage);
        // Marks the event as coming from a child platform and not the parent one.
        params.put("is_pplat", false);
        params.putAll(StatisticFilter.getInstance().buildGameInfo());
        EventReporter.reportEvent(EventConstants.EVENT_NAMES[type], params, 1, 4);
    }

    private HashMap<String, Object> createBaseNewEvent(AdConfig2 adConfig) {
        return AdEventParams.newEventParamsMap(adConfig);
    }

    /**
     * 只是上报数据，没有拿它业务
     *
     * @param idValue
     * @param creativeId
     * @param platformId
     */
    public void reportClickAd(String idValue, String creativeId, String platformId) {
        // The first click after a show sends server report type 4, which also sends the
        // deduplicated click event. Every later click sends only the analytics click with reClick
        // 1, until the next show arms the flag again.
        if (!canReportClick) {
            AdConfig2 adConfig = getChildConfig(platformId, idValue);
            if (adConfig == null) {
                return;
            }
            adsOnClickNewEvent(adConfig, creativeId, 1);//未去重部分点击只上报新的打点
            return;
        }
        canReportClick = false;
        reportSever(idValue, 4, creativeId, platformId);
    }

    /**
     * 只是上报数据，没有拿它业务
     *
     * @param idValue
     * @param platformId
     */
    public void reportCloseAd(String idValue, String platformId) {
        // Routes the close by adzType: type 2 sends a close event only for "SPLASH2" codes;
        // interstitials report their open time and then either a video completion (interstitial
        // shown as video) or "insert_close"; videos report their open time and send "insert_close"
        // only when shown as interstitials.
        AdConfig2 adConfig = getChildConfig(platformId, idValue);
        if (adConfig == null) {
            return;
        }
        if (adConfig.adzType == 2) {
            if (!TextUtils.isEmpty(adConfig.adzCode) && adConfig.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(adConfig);
            }
        } else if (adConfig.adzType == 1) {//参与插屏统计
            reportInterCloseTime(adConfig, idValue);
            if (isIntToVideo(adConfig)) {//插屏当视频
                // This completion still passes the once-per-show flag, so a second close does not
                // send it again.
                reportVideoCompleted(idValue, platformId);
            } else {
                adsOnInsertCloseNewEvent(adConfig);
            }
        } else if (adConfig.adzType == 4) {//参与视频自身的关闭统计
            reportVideoCloseTime(adConfig, idValue);
            if (isVideoToInt(adConfig)) {
                adsOnInsertCloseNewEvent(adConfig);
            }
        }
    }

    /**
     * 只是上报数据，没有拿它业务
     *
     * @param idValue
     * @param creativeId
     * @param platformId
     */
    public void reportShowAd(String idValue, String creativeId, String platformId) {
        // Both one-shot flags are armed before the show report, so later clicks and completions
        // for this show can be reported.
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(idValue, 3, creativeId, platformId);
        // Stored after the report; callers read it with getCreativeId and remove it with
        // cleanCreativeId.
        saveCreativeId(idValue, creativeId);
    }

    /**
     * 只是上报数据，没有拿它业务
     *
     * @param idValue
     * @param errorCode
     * @param errorDescription 请求错误原因
     * @param platformId
     */
    public void reportRequestAdError(String idValue, int errorCode, String errorDescription, String platformId) {
        // Reports a request failure once per idValue; further failures are ignored until
        // reportRequestAd resets the flag to false.
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        if (Boolean.TRUE.equals(reportRequestFailMap.get(idValue))) {
            return;
        }
        reportRequestFailMap.put(idValue, true);

        long time = 0;
        Long start = admobChildRequestTimeConfig.get(idValue);
        // Elapsed time in milliseconds since the request, or 0 when no start was recorded; 0
        // leaves backTime out of the server report.
        if (start != null) {
            time = System.currentTimeMillis() - start;
        }
        // The server report type 23 is sent only when the online config switch parses as true, and
        // it defaults to false when the value is missing or invalid.
        boolean isUpRequestErrorDetail = ValueConverter.toBooleanOrDefault(OnlineConfigHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if (isUpRequestErrorDetail) {//配置开关 控制上报 error code error msg
            reportSever(idValue, 23, time, platformId, errorCode, errorDescription);
        }

        // The analytics error event (type 6) is further limited by sampling; the server report
        // above is not.
        if (!StatisticFilter.getInstance().isAdReportSampled()) {
            return;
        }
        adsOnNewEventError(idValue, 6, errorCode, errorDescription, platformId);//新打点上报
    }

    /**
     * 只是上报数据，没有拿它业务
     *
     * @param idValue          广告location
     * @param platformId
     */
    public void reportRequestAd(String idValue, String platformId) {
        // Starts a request cycle: it re-arms request-error dedup, records the start time, and
        // sends type 1, which is the only report type that refreshes the cached child config.
        if (TextUtils.isEmpty(idValue)) {
            return;
        }


        reportRequestFailMap.put(idValue, false);

        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportSever(idValue, 1, platformId);
    }


    /**
     * A true value means a failure was already reported for that idValue; reportRequestAd writes
     * false to re-arm request failures.
     */
    private Map<String, Boolean> reportRequestFailMap = new ConcurrentHashMap<>();
    /**
     * Same scheme for show failures, re-armed by each successful fill.
     */
    private Map<String, Boolean> reportShowFailMap = new ConcurrentHashMap<>();

    /**
     * @param idValue
     * @param errorCode
     * @param errorDescription 错误原因
     * @param platformId
     */
    public void reportShowAdAdError(String idValue, int errorCode, String errorDescription, String platformId) {
        // Reports a show failure once per idValue, both as server type 26 and as analytics event
        // 7, until a fill resets the flag.
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        if (Boolean.TRUE.equals(reportShowFailMap.get(idValue))) {
            return;
        }
        reportShowFailMap.put(idValue, true);

        reportSever(idValue, 26, 0, platformId, errorCode, errorDescription);

        adsOnNewEventError(idValue, 7, errorCode, errorDescription, platformId);//新打点上报
    }


    /**
     * 只是上报数据，没有拿它业务
     *
     * @param idValue
     * @param platformId
     */
    public void reportRequestAdScucess(String idValue, String platformId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        // A successful fill re-arms show-error reporting for this idValue.
        reportShowFailMap.put(idValue, false);
        Long start = admobChildRequestTimeConfig.get(idValue);
        long time = 0;
        if (start != null) {
            time = System.currentTimeMillis() - start;
        }
        // Type 2 carries the fill time; for example, a start 1500 ms earlier is reported as
        // fillTime 1.5.
        reportSever(idValue, 2, time, platformId);
    }


    /**
     * 只是上报数据，没有拿它业务
     *
     * @param idValue
     * @param platformId
     */
    public void reportVideoCompleted(String idValue, String platformId) {
        // Ignored unless a show has armed the flag; the flag is cleared before sending, so
        // repeated calls send nothing.
        if (!canReportVideoCompleted) return;
        canReportVideoCompleted = false;
        reportSever(idValue, 16, platformId);
    }

    /**
     * Same one-shot completion report, but it also carries the creative id to the analytics path.
     */
    public void reportVideoCompleted(String idValue, String creativeId, String platformId) {
        if (!canReportVideoCompleted) return;
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, platformId, 0, "");
    }

    /**
     * Same as the two-argument fill report, but it passes the creative id through.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String platformId) {
        if (TextUtils.isEmpty(idValue)) {
            return;
        }
        reportShowFailMap.put(idValue, false);
        Long start = admobChildRequestTimeConfig.get(idValue);
        long time = 0;
        if (start != null) {
            time = System.currentTimeMillis() - start;
        }
        reportSever(idValue, 2, time, null, 0, creativeId, platformId, 0, "");
    }

    /**
     * Sends type 22 with priceType 1, which meets the nonzero priceType condition in reportSever
     * for attaching the price.
     */
    public void reportPrice(String idValue, String price, String platformId) {
        reportSever(idValue, 22, price, 1, platformId);
    }

    /**
     * Server report type 24, sent from ShowTimeoutHandler when no show arrived in time.
     */
    private void reportShowTimeOut(AdConfig2 childConfig) {
        HashMap<String, Object> params = getReportMap(childConfig, 24);
        AdPlatformManager.getInstance().updateSceneAdzCode(params, 24, childConfig.adzCode);
        GameParamsProvider.getInstance().reportEventSever(params);
    }

    private void saveCreativeId(String idValue, String creativeId) {
        creativeIdMap.put(idValue, creativeId);
    }

    public String getCreativeId(String idValue) {
        return creativeIdMap.get(idValue);
    }

    public void cleanCreativeId(String idValue) {
        creativeIdMap.remove(idValue);
    }

    /**
     * Public lookups use only the cache and never refresh it.
     */
    public AdConfig2 getChildConfig(String platformId, String idValue) {
        return getChildConfig(platformId, idValue, false);
    }

    /**
     * These overloads fill in zero time, empty price, creative and error values, and all lead to
     * the full reportSever.
     */
    private void reportSever(String idValue, int type, String platformId) {
        reportSever(idValue, type, 0, platformId);
    }

    private void reportSever(String idValue, int type, String creativeId, String platformId) {
        reportSever(idValue, type, 0, null, 0, creativeId, platformId, 0, "");
    }

    private void reportSever(String idValue, int type, double time, String platformId) {
        reportSever(idValue, type, time, null, 0, "", platformId, 0, "");
    }

    private void reportSever(String idValue, int type, double time, String platformId, int errorCode, String errorInfo) {
        reportSever(idValue, type, time, null, 0, "", platformId, errorCode, errorInfo);
    }

    private void reportSever(String idValue, int type, String showPrice, int priceType, String platformId) {
        reportSever(idValue, type, 0, showPrice, priceType, "", platformId, 0, "");
    }

    /**
     * Central server report. It resolves the cached config (refreshing it on type 1), adds
     * type-specific fields, sends the report, then forwards to adsOnNewEvent and updates the
     * interstitial or video level counters.
     */
    private void reportSever(String idValue, int type, double time, String showPrice, int priceType, String creativeId, String platformId, int errorCode, String errorInfo) {
        // Only request reports (type 1) reload the config from AdConfigRepository; every other
        // type reads localChildConfig.
        AdConfig2 childConfig = getChildConfig(platformId, idValue, type == 1);
        if (childConfig == null) {
            log("reportSever childConfig null idValue: " + idValue + " upType " + type);
            return;
        }
        // Completion (type 16) is skipped for a video shown as an interstitial, so that show never
        // sends a completion.
        if (type == 16 && isVideoToInt(childConfig)) {//视频当插屏 不上报 视频播放完成
            log("视频当插屏 不上报 播放完成 childConfig " + childConfig);
            return;
        }
        HashMap<String, Object> params = getReportMap(childConfig, type);
        // The last click position is attached only to clicks on adzType 0.
        if (type == 4 && childConfig.adzType == 0) {//广告位置
            params.put("pos", ClickTracker.lastClickPosition);
        }


        // The price is attached only for type 22 with a nonempty price and a nonzero priceType,
        // and it is parsed to a double.
        if (!TextUtils.isEmpty(showPrice) && priceType != 0 && type == 22) {//广告收益
            params.put("showPrice", ValueConverter.toDouble(showPrice));
            params.put("priceType", priceType);
            params.putAll(GameParamsProvider.getInstance().getGameValueParam(childConfig.adzCode));
        }

        // A zero time, meaning no start was recorded, adds no timing field.
        if (time != 0) {
            // Converts milliseconds to seconds; a negative result becomes -1 and anything above
            // limitTime is clamped.
            double a = time / 1000d;
            if (a < 0) {
                a = -1;
            }
            if (a > limitTime) {
                a = limitTime;
            }

            if (type == 2) {
                String.format(Locale.US, "%.1f", a);
                params.put("fillTime", a);
            } else if (type == 23) {
                params.put("backTime", a);
                params.put("error_code", "" + errorCode);
                params.put("error_msg", errorInfo);
            }
        }

        // Show errors (type 26) carry the error code and message but no time.
        if (type == 26) {
            params.put("error_code", "" + errorCode);
            params.put("error_msg", errorInfo);
        }

        log(" upType : " + type
                + " adzType : " + childConfig.adzType
                + " idValue : " + idValue
                + " platformId:" + childConfig.platformId
                + " pPlatId " + childConfig.pPlatId
                + " adzId : " + childConfig.adzId);
        // Shows merge game value parameters for the adz code; clicks and completions merge the
        // general game parameters.
        if (type == 3 || type == 4 || type == 16) {
            if (type == 3) {
                params.putAll(GameParamsProvider.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                params.putAll(GameParamsProvider.getInstance().getGameParam());
            }
        }

        // On a show, the start second is recorded for the later close-duration report, the pending
        // show timeout for this adz code is cancelled, and any saved bid result is attached once.
        if (type == 3) {
            if (4 == childConfig.adzType) {
                log("Tradplus 子平台 存储视频播放时间 ");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", idValue);
            } else if (1 == childConfig.adzType) {
                log("Tradplus 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", idValue);
            }
            removeShowTimeOut(AdPlatformManager.getInstance().getAdzCodeNum(childConfig.adzCode));
            Map<String, String> priceMap = childWinPriceMaps.get(idValue);
            if (priceMap != null) {
                params.putAll(priceMap);
                childWinPriceMaps.remove(idValue);
            }
        }

        AdPlatformManager.getInstance().updateSceneAdzCode(params, type, childConfig.adzCode);

        // Show reports are sent through the real-time call; all other types use the regular one.
        if (type == 3) {
            GameParamsProvider.getInstance().reportEventSeverRealTime(params);
        } else {
            GameParamsProvider.getInstance().reportEventSever(params);
        }

        //新打点上报
        if (type == 16) {
            // Completion maps to analytics type 5; every other type is shifted down by one.
            adsOnNewEvent(5, childConfig, "");
        } else {
            adsOnNewEvent(type - 1, childConfig, creativeId);
        }

        // Show and click levels count real interstitials and videos shown as interstitials, but
        // not interstitials shown as videos; the video level counts completions of videos and of
        // interstitials shown as videos.
        if (type == 3 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            AdEventParams.handleAdsLevel("inters_show_level");
        } else if (type == 4 && !isIntToVideo(childConfig) && (childConfig.adzType == 1 || isVideoToInt(childConfig))) {
            AdEventParams.handleAdsLevel("inters_click_level");
        } else if (type == 16 && (childConfig.adzType == 4 || isIntToVideo(childConfig))) {
            AdEventParams.handleAdsLevel("video_click_level");
        }
    }

    private boolean isVideoToInt(AdConfig2 adConfig) {
        return AdEventParams.isVideoToInt(adConfig);
    }

    private boolean isIntToVideo(AdConfig2 adConfig) {
        return AdEventParams.isIntToVideo(adConfig);
    }

    /**
     * Child eCPM keyed by platformId followed by idValue, filled by saveChildPrice.
     */
    private HashMap<String, Double> priceMap = new HashMap<>();

    /**
     * 保存子平台ecpm
     *
     * @param idValue
     * @param platformId
     * @param childPrice
     */
    public void saveChildPrice(String idValue, String platformId, double childPrice) {
        priceMap.put(platformId + idValue, childPrice);
    }

    /**
     * 获取子平台出价 然后删除出价
     *
     * @param idValue
     * @param platformId
     * @return
     */
    public double getChildPrice(String idValue, String platformId) {
        // Reads and removes the price, so a second call for the same key returns 0.
        Double price = priceMap.get(platformId + idValue);
        priceMap.remove(platformId + idValue);
        return price == null ? 0 : price;
    }

    /**
     * Fallback lookup for configs with no idValue; the key repeats the platform id, so "12"
     * becomes "1212". It refreshes from errorMainConfigs only when isUpdate is true.
     */
    private AdConfig2 getErrorPlatChildConfig(String platformId, boolean isUpdate) {
        String cacheKey = platformId + platformId;
        if (isUpdate) {
            AdConfig2 adConfig2 = AdConfigRepository.getInstance().errorMainConfigs.get(cacheKey);
            localChildConfig.put(cacheKey, adConfig2);
            return adConfig2;
        } else {
            return localChildConfig.get(cacheKey);
        }
    }

    private AdConfig2 getChildConfig(String platformId, String idValue, boolean isUpdate) {
        // An empty idValue goes straight to the platform fallback.
        if (TextUtils.isEmpty(idValue)) {
            return getErrorPlatChildConfig(platformId, isUpdate);
        }
        if (platformId == null) {
            platformId = "";
        }
        // Spaces are removed from the idValue before building the key, so platform "12" and
        // idValue "ab c" give "12abc".
        String cacheKey = platformId + idValue.replaceAll(" ", "");
        AdConfig2 childConfig = null;

        if (isUpdate) {
            // On refresh, the repository's per-platform child config is tried first, then the
            // config registered by idValue alone; the result, even null, replaces the cached
            // entry.
            childConfig = AdConfigRepository.getInstance().getChildConfig(platformId, idValue.replaceAll(" ", ""));
            if (childConfig == null) {
                childConfig = AdConfigRepository.getInstance().tradplusChildConfigs.get(idValue.replaceAll(" ", ""));
            }
            localChildConfig.put(cacheKey, childConfig);
        } else {
            childConfig = localChildConfig.get(cacheKey);
        }
        // Both refresh and cache misses fall back to the platform-level config.
        if (childConfig == null) {
            return getErrorPlatChildConfig(platformId, isUpdate);
        } else {
            return childConfig;
        }
    }

    /**
     * Stores the bid result for the next show of this idValue; a newer call replaces an unused
     * earlier one, and an empty idValue is ignored.
     */
    public void saveBiddingPrice(String idValue, double winCeilPrice, double bidCeilPrice, int bidPlat) {
        if (!TextUtils.isEmpty(idValue)) {
            HashMap<String, String> hashMap = new HashMap<>(3);
            // Prices are formatted with Locale.US and eight decimals, so 1.5 becomes "1.50000000"
            // with a dot separator.
            String winPrice = String.format(Locale.US, "%.8f", winCeilPrice);
            String childPrice = String.format(Locale.US, "%.8f", bidCeilPrice);
            String childPlat = String.valueOf(bidPlat);

            hashMap.put("winPrice", winPrice);
            hashMap.put("losePrice", childPrice);
            hashMap.put("losePlat", childPlat);

            childWinPriceMaps.put(idValue, hashMap);
        }

    }

    /**
     * Handles show timeouts on the main looper; the message id is the adz code number used as the
     * key in mDisplayingConfig.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void handleTimeout(AdConfig2 adConfig) {
            if (adConfig != null) {
                adsOnNewEvent(EventConstants.AD_SHOW_TIMEOUT, adConfig, "");
                reportShowTimeOut(adConfig);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Looks up the config registered for this adz code number; a missing entry sends
            // nothing.
            AdConfig2 adConfig = mDisplayingConfig.get(msg.what);
            handleTimeout(adConfig);
        }
    }

    /**
     * Schedules a show timeout for this config's adz code number, with a delay derived from its
     * showTimeOut. The show report cancels it, and an adz code number of 0 or less schedules
     * nothing.
     */
    public void postShowTimeOut(String idValue, String platformId) {
        AdConfig2 childConfig = getChildConfig(platformId, idValue);
        if (childConfig != null) {
            int adzCodeNum = AdPlatformManager.getInstance().getAdzCodeNum(childConfig.adzCode);
            if (adzCodeNum > 0 && mShowTimeoutHandler != null) {
                // Registered before sending the message so the handler can find the config when
                // the timeout fires.
                mDisplayingConfig.put(adzCodeNum, childConfig);
                mShowTimeoutHandler.sendEmptyMessageDelayed(adzCodeNum
                        , AdPlatformManager.getInstance().getShowOutTime(childConfig.showTimeOut));
            }

        }
    }

    private TradplusReportManager() {
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }

    /**
     * Removes any pending timeout message whose id matches this adz code number.
     */
    public void removeShowTimeOut(int adzCodeNum) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCodeNum);
        }
    }
}
