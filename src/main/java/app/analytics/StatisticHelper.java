/*
 * Routes analytics events from the public track methods through one shared path: the "att" flag is
 * pulled out of the parameters, events are filtered, every non-null event is forwarded to the ads
 * manager, and accepted events go to the targets chosen by platform codes 1 (EventStore), 3
 * (ListenerHub) and 4 (AttributeEventReporter). Work can run on the caller's thread or on a lazily
 * created single shared executor. Static state shared across calls holds the last reported user
 * day, kept in step with SharedPreferences, and a list of event names that force an immediate
 * flush, read once from online config. initApplication sets up ListenerHub and EventStore and
 * starts the user-day check, and that check reads the user day that later hourly rechecks compare
 * against.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.activetime.ActiveHourListener;
import app.activetime.ActiveTimeMonitor;
import app.adevent.AdEventHelper;
import app.certification.RunLevelManager;
import app.channel.AppLaunchDay;
import app.channel.AppLog;
import app.channel.Logger2;
import app.channel.ValueConverter;
import app.config.RemoteConfig;
import codec.ByteDecoder;
import app.json.EventSerializer;
import listener.ListenerHub;
import app.lifecycle.AppConfig;
import app.lifecycle.ConstantsReader;
import task.BackgroundTask;
import task.TaskExecutor;

import com.common.common.OnlineConfigHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据帮助类，封装统计事件的过滤、分发与上报逻辑
 */
public class StatisticHelper {

    /**
     * Created on first use by getExecutor; volatile so the double-checked lock below publishes a
     * fully built executor to other threads.
     */
    private static volatile ExecutorService executor;

    /**
     * Last user day written to the "user_day_reported" preference; null until listenUserDayChange
     * loads it, and compared with the current day by checkDayChange.
     */
    private static volatile Integer userDay = null;
    /**
     * Names of events that trigger EventStore.flush right after being saved; null until the first
     * event reaches platform 1, then built once and kept for the life of the process, so later
     * online config changes are not picked up.
     */
    private static volatile ArrayList<String> flushEvents;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the executor exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static ExecutorService getExecutor(){
        if (executor == null) {
            synchronized (StatisticHelper.class) {
                if (executor == null) {
                    executor = TaskExecutor.createExecutor("COM-StatisticHelper");
                }
            }
        }
        return executor;
    }

    public static void logInfo(String msg) {
        AppLog.debug("COM-StatisticHelper", msg);
    }

    public static void logWarn(String msg) {
        AppLog.warn("COM-StatisticHelper", msg);
    }

    /**
     * 初始化统计SDK，需要在Application里调用
     *
     * @param context 上下文
     */
    public static void initApplication(Context context) {
        logInfo("统计SDK初始化(Application)");
        // 延迟上报标志
        boolean delayReportFirst = ConstantsReader.getBooleanConstant("delayReportStatistic", false);
        // 初始化数据监听模块
        ListenerHub.startInit(AppConfig.getApplication(), delayReportFirst);
        // 初始化事件管理类
        EventStore.init(AppConfig.getApplication());
        new OnlineTimeHelper().start(context);
        // 监听用户天数变化
        listenUserDayChange(context);
    }

    /**
     * 初始化统计SDK，在启动的Activity中调用
     *
     * @param act Activity
     */
    public static void initWithActivity(Activity act) {
        logInfo("统计SDK初始化(GameAct)");
    }

    /**
     * 进入前台时的统计，上报前台事件并带上后台停留时长
     */
    public static void onAppForeground() {
        logInfo("统计SDK进入前台");
        // When this constant is true, ListenerHub is re-initialized on every return to the
        // foreground, not only at startup.
        if (ConstantsReader.getBooleanConstant("onAppEnterForegroundReportDayStart", false)) {
            initAnalytics(AppConfig.getApplication());
        }
        // Timestamp written by onAppBackground; null on the first foreground of a fresh install.
        // Example: backgrounded at 1000 ms and foregrounded at 61000 ms gives background_duration
        // 60000.
        Long tb = Logger2.getInstance().getTimestamp("app_background");
        HashMap<String, Object> hashmap = new HashMap<>();
        // 上报前台事件，并带上后台停留时长
        if (tb != null) {
            hashmap.put("background_duration", System.currentTimeMillis() - tb);
            // The Date is taken here on the calling thread, so the stored time is the moment of
            // entering the foreground even if the executor runs the task later; platform 0 alone
            // means all targets.
            trackInBackground("app_foreground", hashmap, new Date(), 0);
        } else {
            trackInBackground("app_foreground", hashmap, new Date(), 0);
        }
        ApmHelper.reportActiveEvent("app_foreground_apm", null);
    }

    /**
     * 进入后台时的统计
     */
    public static void onAppBackground(Context context) {
        logInfo("统计SDK进入后台");
        HashMap<String, Object> hashMap = new HashMap<>();
        // 获取当前活跃的事件及参数
        String event = StatisticFilter.getInstance().getCurrentEvent();
        HashMap<String, Object> eventParams = StatisticFilter.getInstance().getEventParams();
        if (event != null) {
            hashMap.put("last_event", event);
            if (eventParams != null) {
                hashMap.putAll(eventParams);
            }
        }
        // 后台事件在当前线程直接上报，并记录进入后台的时间
        track("app_background", hashMap, 0);
        // Written after tracking so the next onAppForeground can compute how long the app stayed
        // in the background.
        Logger2.getInstance().setTimestamp("app_background", System.currentTimeMillis());
        ApmHelper.reportActiveEvent("app_background_apm", null);
    }

    public static void setDebugMode(boolean isDebug) {
        logInfo("设置Debug模式:" + isDebug);
    }

    public static void onGameLevelStart(String level) {
        logInfo("统计SDK-游戏等级开始");
    }

    public static void onGameLevelComplete(String level) {
        logInfo("统计SDK-游戏等级完成");
    }

    public static void onGameLevelFail(String level) {
        logInfo("统计SDK-游戏等级失败");
    }

    public static void trackPurchase(String transId, int quantity, double totalPrice) {
        logInfo("统计SDK-购买道具:" + transId + ", number:" + quantity + ", price" + totalPrice);
    }

    public static void pageStart(String pageName) {
        logInfo("统计SDK-页面开始");
    }

    public static void onPageEnd(String pageName) {
        logInfo("统计SDK-页面结束");
    }

    public static void reportAppRunLevel(int level) {
        logInfo("统计SDK-App使用时长等级:" + level);
        // Informs the listener hub and RunLevelManager first, then tracks with isAtt true and
        // platforms 1 and 4, so the event is stored and sent to AttributeEventReporter but never
        // to ListenerHub.notifyEvent (level 3).
        ListenerHub.setAppRunLevel(level);
        RunLevelManager.getInstance().reportRunLevel(level);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("level", level);
        trackEvent("app_run_level", hashMap, true, null, 1, 4);
    }

    /**
     * 简单的数据统计实现（参数为空）
     *
     * @param eventId 事件名称
     */
    public static void trackSimpleEvent(final String eventId, int... platforms) {
        // A fresh non-null map is needed: trackEvent sends a null map back here, and the empty map
        // stops that from looping again.
        HashMap<String, Object> params = new HashMap<>();
        track(eventId, params, platforms);
    }

    /**
     * 记录事件
     *
     * @param eventId  事件名称
     * @param param    事件的参数(如果不需要参数 可以直接通过
     *                 {@link #trackSimpleEvent(String, int...)}
     *                 trackSimpleEvent方法实现更加简单调用)
     * @param platform 为空或只有一个0时表示上传到所有平台
     */
    public static void track(String eventId, HashMap<String, Object> param, int... platform) {
        // Runs entirely on the caller's thread with no explicit date.
        trackEventExtractAtt(eventId, param, null, platform);
    }

    /**
     * 记录带有属性标志的事件
     *
     * @param eventId  事件名称
     * @param param    事件的参数(如果不需要参数 可以直接通过
     *                 {@link #trackSimpleEvent(String, int...)}
     *                 trackSimpleEvent方法实现更加简单调用)
     * @param isAtt    是否带属性标志
     * @param platform 为空或只有一个0时表示上传到所有平台
     */
    public static void trackWithAttribute(String eventId, HashMap<String, Object> param, boolean isAtt, int... platform) {
        // Skips the "att" extraction, so an "att" key in param stays in the stored parameters and
        // the isAtt argument alone decides the extra dispatch.
        trackEvent(eventId, param, isAtt, null, platform);
    }

    /**
     * 在后台线程记录事件
     *
     * @param eventId  事件名称
     * @param param    事件的参数(如果不需要参数 可以直接通过
     *                 {@link #trackSimpleEvent(String, int...)}
     *                 trackSimpleEvent方法实现更加简单调用)
     * @param platform 为空或只有一个0时表示上传到所有平台
     */
    public static void trackNow(String eventId, HashMap<String, Object> param, int... platform) {
        trackInBackground(eventId, param, null, platform);
    }

    /**
     * 在后台线程以指定时间记录事件
     *
     * @param eventId  事件名称
     * @param param    事件参数
     * @param date     事件时间
     * @param platform 见 {@link #trackEvent(String, HashMap, boolean, Date,
     *                 int...)}
     */
    public static void trackInBackground(final String eventId,
                                         final HashMap<String, Object> param, final Date date, int... platform) {
        // The same param map object is handed to the worker thread, and trackEventExtractAtt may
        // remove "att" from it there, so callers should not reuse or change the map after this
        // call.
        getExecutor().execute(new BackgroundTask("COM-StatisticHelper") {
            @Override
            public void execute() {
                trackEventAt(eventId, param, date, platform);
            }
        });
    }

    /**
     * 解析 param 中的 att 参数，并在指定时间记录事件
     */
    private static void trackEventExtractAtt(String eventInfoId, HashMap<String, Object> param, Date date, int... platform) {
        // The flag defaults to false when the value cannot be converted; the key is removed from
        // the caller's map so it is never stored as an event parameter.
        boolean isAtt = false;
        if (param != null && param.containsKey("att")) {
            isAtt = ValueConverter.toBooleanOrDefault(param.get("att"), false);
            // 去除 Param 中的 att 字段
            param.remove("att");
        }
        trackEvent(eventInfoId, param, isAtt, date, platform);
    }

    private static void trackEvent(String eventRawName, HashMap<String, Object> param, boolean isAtt, Date date, int... platform) {
        // A null map goes through trackSimpleEvent, then track, then back here with an empty map,
        // so isAtt and any given date are dropped for such calls.
        if (param == null) {
            // 参数为空 trackSimpleEvent
            logInfo("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            trackSimpleEvent(eventRawName, platform);
            return;
        }
        // 未通过过滤的事件只同步到广告管理模块
        if (!StatisticFilter.getInstance().trackEvent(eventRawName, param, platform)) {
            if (AppLog.isDebugForced()) {
                logInfo("统计SDK-新统计：" + eventRawName + " [SET FILTER], properties:" + param.toString());
            }
            AdsManagerHelper.getInstance().onNewEvent(eventRawName, param);
            return;
        }
        // 广告展示事件只同步到广告管理模块
        if (AdEventHelper.isAdShowEvent(eventRawName, param)) {
            if (AppLog.isDebugForced()) {
                logInfo("统计SDK-新统计：" + "AdShowEvent ：" + eventRawName + " [SET FILTER], properties:" + param.toString());
            }
            AdsManagerHelper.getInstance().onNewEvent(eventRawName, param);
            return;
        }

        // 同步事件到广告管理模块
        AdsManagerHelper.getInstance().onNewEvent(eventRawName, param);

        // 处理新的事件名称
        String eventName = AdEventHelper.getAdEventName(eventRawName, param);
        // an event named by the online AB config is reported back to the config server
        RemoteConfig.reportMatchedEvent(eventName);

        // 打印事件名称（app_launch 以警告级别输出）
        if (AppLog.isDebug) {
            if (TextUtils.equals("app_launch", eventName)) {
                logWarn("统计SDK-新统计：" + eventName + ", properties:" + param.toString() + ". isAttribute:" + isAtt);
            } else {
                logInfo("统计SDK-新统计：" + eventName + ", properties:" + param.toString() + ". isAttribute:" + isAtt);
            }
        }

        if ("start".equals(eventName)) {
            try {
                // Without a "game_name", a JSONException is only printed and onEnterGame is
                // skipped. The rest of the tracking still runs.
                String gameName = new JSONObject(param).getString("game_name");
                if (AppLog.isDebug) {
                    AppLog.debug("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                }
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game_start".equals(eventName) || "game_continue".equals(eventName)) {
            try {
                // Same handling as "start": without "mode_level" the exception is printed,
                // modeLevel is not called, and tracking carries on.
                String modeLevel = new JSONObject(param).getString("mode_level");
                if (AppLog.isDebug) {
                    AppLog.debug("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + modeLevel);
                }
                AdsManagerHelper.getInstance().modeLevel(eventName, modeLevel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 带属性标志的事件额外分发
        if (isAtt) {
            if (isLevelEnabled(3, platform)) {
                ListenerHub.notifyEvent(eventName, param);
            }
            if (isLevelEnabled(4, platform)) {
                AttributeEventReporter.onEvent(eventName, param);
            }
        }
        // Level 1 stores the event as JSON; date may be null when the caller gave no time.
        if (isLevelEnabled(1, platform)) {
            EventStore.save(eventName, EventSerializer.toJson(param), date);
            // 首次使用时从在线配置读取需立即上报的事件列表
            if (flushEvents == null) {
                ArrayList<String> list = new ArrayList<>();
                // 在线配置
                String flushEventsStr = ValueConverter.toStringOrDefault(OnlineConfigHelper.getOnlineConfigParams(ByteDecoder.decode(new byte[]{-56, -50, -40, -13, -54, -64, -39, -33, -60, -13, -55, -38, -55, -62, -40, -33}, new byte[]{-84})), "");
                if (AppLog.isDebug) {
                    Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + flushEventsStr);
                }

                if (!TextUtils.isEmpty(flushEventsStr)) {
                    // 替换中文逗号
                    flushEventsStr = flushEventsStr.replace("，", ",");
                    String[] events = flushEventsStr.split(",");
                    for (String event : events) {
                        list.add(event.trim());
                    }
                }
                if (AppLog.isDebug) {
                    Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + list.toString());
                }
                flushEvents = list;
            }
            // Exact, case-sensitive match against the final event name.
            if (flushEvents.contains(eventName)) {
                // 立即发送数据
                EventStore.flush();
            }
        }
    }

    /**
     * 平台列表为空或只有一个0时视为全部平台
     */
    public static boolean isLevelEnabled(int predict, int... platform) {
        // Example: for {1, 4}, predict 4 gives true and predict 3 gives false. A 0 means "all"
        // only when it is the only entry, so {0, 1} with predict 3 gives false.
        if (platform == null || platform.length == 0) {
            return true;
        }
        if (platform.length == 1 && platform[0] == 0) {
            return true;
        }
        for (int i : platform) {
            if (predict == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * 新统计接口，参数为json格式字符串
     *
     * @param eventId  事件名称
     * @param attrJson 事件基本参数
     * @param platform 为空或只有一个0时表示上传到所有平台
     */
    public static void trackJson(String eventId, String attrJson, int... platform) {
        // Top-level values are converted by jsonToMap, so nested objects and arrays arrive as
        // HashMap and ArrayList; invalid JSON or a null attrJson is only printed and the event is
        // dropped.
        try {
            HashMap hashMap = new HashMap();
            // 解析json
            JSONObject obj = new JSONObject(attrJson);
            Iterator iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                hashMap.put(key, jsonToMap(obj.get(key)));
            }
            // 上报统计
            track(eventId, hashMap, platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively turns JSONObject into HashMap and JSONArray into ArrayList with the same order;
     * JSONObject.NULL is not Java null, so it falls to the last branch and is returned unchanged.
     */
    private static Object jsonToMap(Object jsonObj) throws JSONException {
        if (jsonObj == null) {
            return null;
        } else if (jsonObj instanceof JSONObject) {
            // 解析json对象
            HashMap result = new HashMap(8);
            JSONObject obj = (JSONObject) jsonObj;
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                result.put(key, jsonToMap(obj.get(key)));
            }
            return result;
        } else if (jsonObj instanceof JSONArray) {
            // 解析json数组
            JSONArray array = (JSONArray) jsonObj;
            ArrayList result = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                result.add(jsonToMap(array.get(i)));
            }
            return result;
        } else {
            return jsonObj;
        }
    }

    /**
     * 在指定时间记录事件
     *
     * @param eventRawName 事件名称
     * @param param        事件的参数(如果不需要参数 可以直接通过
     *                     {@link #trackSimpleEvent(String, int...)}
     *                     trackSimpleEvent方法实现更加简单调用)
     * @param date         指定记录的时间
     * @param platform     为空或只有一个0时表示上传到所有平台
     */
    public static void trackEventAt(String eventRawName, HashMap param, Date date, int[] platform) {
        // Same path as track but keeps the given date; this is what trackInBackground runs on the
        // executor.
        trackEventExtractAtt(eventRawName, param, date, platform);
    }

    /**
     * 直接保存事件，不经过过滤
     */
    public static void trackContentEvent(Context activity, final String eventName, final HashMap<String, Object> param) {
        // Bypasses the filter, the ads manager, att handling, platform codes and the flush list; a
        // null param saves nothing.
        if (AppLog.isDebug) {
            logInfo("统计SDK-事件统计：" + eventName + ",param:" + param);
        }
        if (null != param)
            EventStore.save(eventName, EventSerializer.toJson(param), null);
    }

    /**
     * 初始化数据监听模块
     *
     * @param context 上下文
     */
    public static void initAnalytics(Context context) {
        ListenerHub.init(context);
    }

    /**
     * 刷新用户天数相关 user day
     */
    public static void refreshUserDay(Context context) {
        checkDayChange(context);
    }

    /**
     * 监听用户天数变化
     */
    private static void listenUserDayChange(Context context) {
        // A result of -1 returns before the preference is read and before the hourly listener is
        // registered, so no day checks run in this process.
        int curDay = AppLaunchDay.getInstance().getVersionPlayTimes(context);
        logInfo("注册用户天数跨天监听，当前 user_day:" + curDay);
        if (curDay == -1) {
            return;
        }

        // 从sp中读取最后上报的用户天数
        userDay = SharedPreferencesUtil.getInstance().getInt("user_day_reported", -1);
        logInfo("当前 SP user_day:" + userDay);

        // Example: a fresh install has stored -1 and curDay 1, so the preference is set to 1 and
        // the check below finds no change, giving no refresh. Stored -1 with curDay 3 skips this
        // branch and refreshes below.
        if (userDay == -1 && curDay == 1) {
            logInfo("新用户，立即初始化 SP 数据: " + curDay);
            userDay = curDay;
            SharedPreferencesUtil.getInstance().setInt("user_day_reported", curDay);
        }
        // 初始化时先执行一次检测，如果有跨天执行刷新操作，后续定时监听
        if (curDay != userDay) {
            logInfo("检测到日期变化，立即上报用户属性");
            userDay = curDay;
            SharedPreferencesUtil.getInstance().setInt("user_day_reported", curDay);
            // 上报用户属性
            EventStore.refreshUserProperties();
        }

        // Each active-hour callback rechecks the day through refreshUserDay, using the context
        // captured at initialization.
        ActiveTimeMonitor.getInstance().register(new ActiveHourListener() {
            @Override
            public void onActiveHour(Long duration, int hour) {
                StatisticHelper.refreshUserDay(context);
            }
        });
    }

    /**
     * 检测用户天数是否跨天，跨天时更新并上报用户属性
     */
    private static void checkDayChange(Context context) {
        // 检测跨天
        int curDay = AppLaunchDay.getInstance().getVersionPlayTimes(context);
        // The preference is updated before the refresh, so repeated callbacks during the same day
        // return early at the equality check.
        if (curDay == -1) {
            return;
        }
        if (curDay == userDay) {
            logInfo("检测未跨天，user_day:" + curDay);
            return;
        }
        logInfo("检测到跨天，user_day:" + userDay + " -> " + curDay + "，重新上报用户属性");
        userDay = curDay;
        SharedPreferencesUtil.getInstance().setInt("user_day_reported", curDay);
        // 上报用户属性
        EventStore.refreshUserProperties();
    }

    /**
     * 记录购买时的统计
     *
     * @param price       总开销
     * @param contentType 商品类型
     * @param contentId   商品ID
     * @param currencyType 货币类型
     */
    public static void logPurchaseInfo(Float price, String contentType, String contentId, String currencyType) {
        logInfo("统计SDK-上报购买信息：" + price + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currencyType);
    }

    /**
     * 空实现
     */
    public static void modeLevel(String status, String levelName) {
    }

}
