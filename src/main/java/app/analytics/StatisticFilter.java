/*
 * Singleton holding game-session state derived from tracked events. trackEvent is the entry point.
 * UI/element and game_behavior events get only a per-user sampling decision. Other events update
 * persisted start counts, the current game, mode, level, video name and difficulty, and gain
 * recent network status. Other reporters read that state through the getters. The last event
 * outside four built-in lists is also remembered, unless a remote filter list excludes it. That
 * list is loaded at construction and reloaded on app_home and app_run events.
 */
package app.analytics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.OnlineConfigHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.channel.AppLog;
import app.channel.AppPackageUtils;
import app.channel.ValueConverter;
import appinfo.PackageInfoHelper;
import codec.ByteDecoder;
import app.config.RemoteConfig;
import app.lifecycle.UserAppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticFilter {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static StatisticFilter instance;
    /**
     * Trimmed event names parsed from the remote "last_event_filter" value; null until a non-empty
     * value arrives.
     */
    private List<String> eventFilterList;
    /**
     * 0 means not yet loaded; getUserRatio fills it from preferences or a random draw.
     */
    private int userRatio = 0;
    /**
     * -1 until a start-type event carries a difficulty.
     */
    private int difficulty = -1;
    /**
     * Raw config last parsed; an identical value is not parsed again.
     */
    private String lastFilterConfig = "";

    /**
     * The caller's own map from the last recorded event is kept by reference, not copied.
     */
    private HashMap<String, Object> eventParams;
    private String gameName;
    private String modeName;
    private int modeLevel;
    private String videoName;
    private String currentEvent;
    private final HashMap<String, Object> properties = new HashMap<>(4);
    private String mainGameName;

    /**
     * Events in gamingEvents, payEvents, adEvents or appEvents are never stored as the current
     * event.
     */
    private final List<String> gamingEvents = Arrays.asList("gaming", "mode_gaming", "level_gaming", "app_run", "ui_open",
            "ui_close", "element_use", "game_background");

    /**
     * Events in this list cause video_name to be captured.
     */
    private final List<String> videoEvents = Arrays.asList("video_show", "video_click", "video_play", "video_success", "video_unable", "", "video_fail");
    private final List<String> payEvents = Arrays.asList("pay_show", "pay_click", "pay_success", "pay_fail", "resume_request", "resume_success", "subscriptions_cancel", "subscriptions_over", "subscriptions_renew");

    private final List<String> adEvents = Arrays.asList(
            ByteDecoder.decode(new byte[]{}, new byte[]{}),
            "ads_revenue",
            ByteDecoder.decode(new byte[]{}, new byte[]{}),
            ByteDecoder.decode(new byte[]{}, new byte[]{}),
            "ad_success_duration",
            ByteDecoder.decode(new byte[]{}, new byte[]{}),
            "inters_show_level", "inters_click_level", "video_click_level",
            "Insertads_all", "Insertads_select", "Insertads_show", "Insertads_nonet", "Insertads_nonet_permission",
            "stay_ad", "stay_ads_show", "stay_ads_click", "stay_ads_destory",
            "stay_receiver", "stay_service", "staty_activity", "stay_permission");

    private final List<String> appEvents = Arrays.asList("app_open", "start_act", "game_act", "app_home", "app_run_level",
            "app_close", "app_foreground", "app_background", "start_act_exception",
            ByteDecoder.decode(new byte[]{}, new byte[]{}),
            "app_permisssion_agree", "get_config", "ads_revenue", "ads_user_value");

    /**
     * Only events listed here receive the recent network status fields.
     */
    private final List<String> reportEvents = Arrays.asList("app_open",
            "insert_select", "insert_show", "insert_close",
            "video_click", "video_play", "video_success", "video_fail",
            ByteDecoder.decode(new byte[]{}, new byte[]{}),
            ByteDecoder.decode(new byte[]{}, new byte[]{}),
            "click_ad_cover_view", "terminate_ad_activity", "block_auto_popup_ad",
            "report_exception_vc_activity", "max_init_event", "app_exception",
            "user_feedback", "ad_game_reward");

    private StatisticFilter() {
        // Loads the filter once here; later reloads happen only through recordEvent.
        loadEventFilter();
    }

    public static StatisticFilter getInstance() {
        if (instance == null) {
            synchronized (StatisticFilter.class) {
                if (instance == null) {
                    instance = new StatisticFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Splits on commas and trims each entry, e.g. "a, b ,c" gives [a, b, c]. An empty or unchanged
     * value keeps the previous list.
     */
    private void loadEventFilter() {
        String remoteValue = RemoteConfig.getString("last_event_filter");
        if (!TextUtils.isEmpty(remoteValue) && !remoteValue.equals(lastFilterConfig) && !TextUtils.isEmpty(remoteValue)) {
            try {
                String[] arr = remoteValue.split(",");
                List<String> list = new ArrayList<>(Arrays.asList(arr));
                for (int i = 0; i < list.size(); i++) {
                    String newVal = list.get(i).trim();
                    list.set(i, newVal);
                }
                eventFilterList = list;
                lastFilterConfig = remoteValue;
                AppLog.debug("COM-StatisticFilter", "在线参数下发的last event过滤列表为 = " + eventFilterList.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 内置列表中的事件不记录为最近事件；在线过滤列表中的事件同样跳过
    private void recordEvent(String eventName, HashMap<String, Object> eventParams) {
        // These frequent events double as the refresh trigger for the remote filter list.
        if ("app_home".equals(eventName) || "app_run".equals(eventName)) {
            loadEventFilter();
        }
        if (!gamingEvents.contains(eventName) && !payEvents.contains(eventName) && !adEvents.contains(eventName) && !appEvents.contains(eventName)) {
            if (eventFilterList != null && eventFilterList.contains(eventName)) {
                AppLog.debug("COM-StatisticFilter", "current event is filter by online filter, event = " + eventName);
                return;
            }
            this.currentEvent = eventName;
            this.eventParams = eventParams;
        }
    }

    /**
     * Missing game or mode names are reported as "undefine". mode_level is always included and is
     * 0 until a level or mode change sets it.
     */
    public HashMap<String, Object> buildGameInfo() {
        HashMap<String, Object> gameInfo = new HashMap<>();
        if (!TextUtils.isEmpty(gameName)) {
            gameInfo.put("game_name", gameName);
        } else {
            gameInfo.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(modeName)) {
            gameInfo.put("mode_name", modeName);
        } else {
            gameInfo.put("mode_name", "undefine");
        }
        gameInfo.put("mode_level", modeLevel);
        return gameInfo;
    }

    /**
     * UI/element and game_behavior events return their sampling decision at once and leave all
     * state untouched; every other event returns true. tracked is passed to
     * StatisticHelper.isLevelEnabled with level 1 to decide whether the event is remembered.
     */
    public boolean trackEvent(String eventName, HashMap<String, Object> eventParams, int... tracked) {
        if (eventName.equals("ui_open") || eventName.equals("ui_close") || eventName.equals("element_use")) {
            return isUiElementSampled();
        } else if ("game_behavior".equals(eventName)) {
            return isGameBehaviorSampled();
        }
        // Counts are keyed by game name, and only "start" increments them. E.g. the third "start"
        // of "golf" stores and reports 3, and later "gaming" events also report 3. A missing name
        // becomes the key "null" through String.valueOf.
        if (eventName.equals("start") || eventName.equals("gaming")) {
            String game_name = String.valueOf(eventParams.get("game_name"));
            boolean isStart = eventName.equals("start");
            eventParams.put("total_count", countEvent(game_name, isStart));
            if (isStart) {
                // Switching to a different game clears the mode and level so buildGameInfo does
                // not mix old mode data with the new game.
                if (gameName != null && !gameName.equals(game_name)) {
                    modeName = "";
                    modeLevel = 0;
                }
                gameName = game_name;
            }
        }
        if (eventName.equals("mode_start") || eventName.equals("mode_gaming")) {
            String game_name = String.valueOf(eventParams.get("game_name"));
            String mode_name = String.valueOf(eventParams.get("mode_name"));
            // Key is game and mode joined, e.g. "golf_easy"; a mode change resets the level to 0.
            String eventKey = TextUtils.isEmpty(game_name) ? "" : game_name + "_" + mode_name;
            boolean isStart = eventName.equals("mode_start");
            eventParams.put("total_count", countEvent(eventKey, isStart));
            if (isStart) {
                if (modeName != null && !modeName.equals(mode_name)) {
                    modeLevel = 0;
                }
                gameName = game_name;
                modeName = mode_name;
            }
        }
        if (eventName.equals("game_start") || eventName.equals("level_gaming") || eventName.equals("game_continue")) {
            String game_name = String.valueOf(eventParams.get("game_name"));
            String mode_name = String.valueOf(eventParams.get("mode_name"));
            int mode_level = ValueConverter.toIntOrDefault(eventParams.get("mode_level"), 0);
            // Key chains game, mode and level, e.g. "golf_easy_4". A missing or unreadable level
            // uses the default 0 passed to toIntOrDefault.
            String eventKey = (TextUtils.isEmpty(game_name) ? "" : game_name + "_") + (TextUtils.isEmpty(mode_name) ? "" : mode_name + "_") + mode_level;
            boolean isStart = (eventName.equals("game_start") ? true : false);
            eventParams.put("total_count", countEvent(eventKey, isStart));
            // game_continue updates the current game, mode and level like game_start but does not
            // increment the count.
            if (isStart || eventName.equals("game_continue")) {
                gameName = game_name;
                modeName = mode_name;
                modeLevel = mode_level;
            }
        }
        // These run before recordEvent, so the stored params already hold total_count and any
        // network status added to the caller's map.
        recordVideoName(eventName, eventParams);
        recordDifficulty(eventName, eventParams);
        addRecentNetStatus(eventName, eventParams);
        if (StatisticHelper.isLevelEnabled(1, tracked)) {
            recordEvent(eventName, eventParams);
        }
        return true;
    }

    /**
     * Reads the count under the GAME_PARAM tag. Only start events increment and save it, and the
     * value returned is the one after incrementing.
     */
    private int countEvent(String eventName, boolean isStart) {
        int count = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", eventName, 0);
        if (isStart) {
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", eventName, ++count);
        }
        log(eventName + " count:" + count);
        return count;
    }

    private void log(String msg) {
        AppLog.debug("COM-StatisticFilter", msg);
    }

    private void recordDifficulty(String eventName, HashMap<String, Object> eventParams) {
        if ("start".equals(eventName) || "mode_start".equals(eventName) || "game_start".equals(eventName) || "game_continue".equals(eventName)) {
            // Start-type events without a readable mode_difficulty reset the difficulty to -1.
            int mode_difficulty = ValueConverter.toIntOrDefault(eventParams.get("mode_difficulty"), -1);
            difficulty = mode_difficulty;
        }
    }

    private void recordVideoName(String eventName, HashMap<String, Object> eventParams) {
        if (videoEvents.contains(eventName)) {
            videoName = ValueConverter.toStringOrNull(eventParams.get("video_name"));
        }
    }

    // 为指定事件附加最近一次网络请求的状态
    private void addRecentNetStatus(String eventName, HashMap<String, Object> eventParams) {
        // Adds recent_net_status and recent_net_bizname only when Volley has a recent request
        // record and the event is in reportEvents.
        RequestStatusRecord.RecentStatus status = Volley.getRecentRequestInfo();
        if (status == null) return;
        if (!reportEvents.contains(eventName)) return;
        eventParams.put("recent_net_status", status.getRequestSuccess());
        eventParams.put("recent_net_bizname", status.getBizName());
    }

    /**
     * Samples by comparing the user's fixed ratio with the remote percentage. E.g. ratio 37 with
     * config 50 is sampled, with config 30 it is not. A config of 0, missing or unreadable,
     * samples nobody.
     */
    public boolean isUiElementSampled() {
        int ratio = getUserRatio();
        String uiAnElementRatio = OnlineConfigHelper.getOnlineConfigParams("UIAndElementRatio");
        int offlineRatio = ValueConverter.toIntOrDefault(uiAnElementRatio, 0);
        log("UIAndElementFilter,mRatio:" + ratio + ",UIAndElementRatio:" + offlineRatio);
        if (offlineRatio == 0 || ratio > offlineRatio) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as isUiElementSampled, driven by the "AdReportRatio" config.
     */
    public boolean isAdReportSampled() {
        int ratio = getUserRatio();
        String string = OnlineConfigHelper.getOnlineConfigParams("AdReportRatio");
        int offlineRatio = ValueConverter.toIntOrDefault(string, 0);
        log("AdReportRatio,mRatio:" + ratio + ",AdReportRatio:" + offlineRatio);
        if (offlineRatio == 0 || ratio > offlineRatio) {
            return false;
        }
        return true;
    }

    /**
     * Same rule, driven by "GameBehaviorRatio"; trackEvent returns this for game_behavior events.
     */
    public boolean isGameBehaviorSampled() {
        int ratio = getUserRatio();
        String string = OnlineConfigHelper.getOnlineConfigParams("GameBehaviorRatio");
        int offlineRatio = ValueConverter.toIntOrDefault(string, 0);
        log("GameBehaviorRatio,mRatio:" + ratio + ",GameBehaviorRatio:" + offlineRatio);
        if (offlineRatio == 0 || ratio > offlineRatio) {
            return false;
        }
        return true;
    }

    public HashMap<String, Object> getEventParams() {
        return eventParams;
    }

    public String getGameName() {
        return gameName;
    }

    public String getModeName() {
        return modeName;
    }

    public String getCurrentEvent() {
        return currentEvent;
    }

    public int getModeLevel() {
        return modeLevel;
    }

    /**
     * Drawn once through AppPackageUtils.getRandom(1, 100) and persisted under "app_user_ratio",
     * so a user stays in or out of each sample across launches. Because 0 means unset, a stored 0
     * triggers a fresh draw.
     */
    public int getUserRatio() {
        if (this.userRatio == 0) {
            this.userRatio = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "app_user_ratio", 0);
            if (this.userRatio == 0) {
                this.userRatio = AppPackageUtils.getRandom(1, 100);
                SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "app_user_ratio", this.userRatio);
            }
        }
        return this.userRatio;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getDifficulty() {
        return difficulty;
    }

    /**
     * Returns the live map, so callers see later setProperties changes.
     */
    public HashMap<String, Object> getProperties() {
        return properties;
    }

    /**
     * Clears the map first, so empty input, "{}" or unparseable JSON leaves it empty. Gson parses
     * JSON numbers into Double values in a generic map.
     */
    public void setProperties(String gamingProperties) {
        properties.clear();
        if (!TextUtils.isEmpty(gamingProperties) && !"{}".equals(gamingProperties)) {
            try {
                Map<String, Object> result = new Gson().fromJson(gamingProperties, new TypeToken<Map<String, Object>>() {
                }.getType());
                if (result != null && !result.isEmpty()) {
                    properties.putAll(result);
                }
            } catch (Exception e) {
                log("parse properties failed, properties: " + gamingProperties);
            }
        }
    }

    /**
     * Reads the MAIN_GAME_NAME manifest meta-data; a missing entry caches "". If an exception is
     * thrown the field stays null and the lookup is retried on the next call.
     */
    public String getMainGameName() {
        if (mainGameName == null) {
            try {
                ApplicationInfo applicationInfo = PackageInfoHelper.getApplicationInfo(UserAppHelper.getApplication());
                mainGameName = applicationInfo.metaData.get("MAIN_GAME_NAME") == null ? "" : ValueConverter.toStringOrNull(applicationInfo.metaData.get("MAIN_GAME_NAME"));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return mainGameName;
    }
}
