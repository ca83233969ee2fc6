/*
 * Holds one local notification task: display text, timing fields, and the policy limits that
 * ElvaLinDecider checks. Its defaults are sleep 22:00–08:00, a cap of 4 per day, a 5-minute
 * interval and unlimited repeats. Gson turns it to and from the JSON kept in each pending-alarm
 * record, and the hash of notifyId gives the PendingIntent request code. Tasks are built either
 * from a legacy JSON message with optional remote overrides, or from a remote scenario config.
 * buildNextCycle then advances the same object in place for each cycle.
 */
package com.common.elvalin;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.elvalin.ActiveHourTracker;
import app.elvalin.TimeUtils;

import app.channel.AppLog;

import app.config.RemoteConfig;

import org.json.JSONObject;

/**
 * 本地通知任务数据，可与 JSON 互转，并随待发闹钟一起保存。
 */
@Keep
public final class ElvaLinTaskData {
    public String textNos;
    public String title;
    public String content;
    public String imgUrl;
    public String startTimeStr;
    public String endTimeStr;
    public String pushTime;
    public String params;
    public String notifyId;
    public int scenarioId;
    public int repeatType;
    public int keyId;
    public int audioId;
    public long endTime;
    public int priority;
    public int notifyImp;
    /**
     * 计划触发时间（毫秒时间戳）
     */
    public long originalTriggerMs;

    /**
     * 首日免扰：为 1 时，激活当天不展示。
     */
    public int firstDayBlock;

    /**
     * 剩余重复次数，在 {@code cyclePeriodDay > 0} 时生效。-1 代表无限循环。
     */
    public int repeatCount = -1;

    /**
     * 任务来源类型。
     */
    public int sourceType;

    /**
     * 通知循环周期（天），&lt;=0 为单次。
     */
    public int cyclePeriodDay;

    /**
     * Both values are "HH:mm". A start later than the end makes the window cross midnight.
     */
    public String sleepStart = "22:00";
    public String sleepEnd = "08:00";

    /**
     * 每日推送上限；&lt;=0 不限制。
     */
    public int dailyCap = 4;

    /**
     * 两条通知之间的最小间隔（分钟）；&lt;=0 不检查。
     */
    public int pushIntervalMinute = 5;

    public static final String KEY_KEY_ID = "keyID";

    public static final String KEY_NOTIFY_ID = "notifyId";
    public static final String KEY_SCENARIO_ID = "scenarioId";
    public static final String KEY_SOURCE_TYPE = "sourceType";

    @NonNull
    public static ElvaLinTaskData fromJson(@NonNull String json) {
        // Bad JSON, or JSON that parses to null, gives a fresh default task whose notifyId is
        // null, never a null task.
        try {
            ElvaLinTaskData data = ElvaLinPolicyStore.getGson().fromJson(json, ElvaLinTaskData.class);
            return (null != data) ? data : new ElvaLinTaskData();
        } catch (Throwable t) {
            return new ElvaLinTaskData();
        }
    }

    /**
     * 序列化本地对象
     */
    @NonNull
    public String toJson() {
        // Serializes every public field, including ignoreSleepTime, which is declared further
        // down.
        return ElvaLinPolicyStore.getGson().toJson(this);
    }

    /**
     * notifyId 的安全 int 哈希（PendingIntent requestCode 用）。
     */
    public int safeNotifyCode() {
        // The mask clears the sign bit so the code is never negative. For example, a hash of -5
        // becomes 2147483643. A null id uses "" and so gives 0.
        String id = (notifyId == null) ? "" : notifyId;
        return id.hashCode() & 0x7FFFFFFF;
    }

    /**
     * Returns null when the message cannot be parsed.
     */
    public static ElvaLinTaskData buildTaskFromLegacy(String msg) {
        ElvaLinTaskData data = null;
        try {
            data = ElvaLinPolicyStore.getGson().fromJson(msg, ElvaLinTaskData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            // 在线配置项覆盖
            String cfg = RemoteConfig.getString("local_notification_config");
            if (!TextUtils.isEmpty(cfg)) {
                try {
                    JSONObject json = new JSONObject(cfg);
                    // An empty "sleep_time" leaves the current sleep values unchanged. Missing
                    // "push_interval" or "daily_cap" keys set 5 and 4 even when the message had
                    // other values.
                    data.setSleepTime(json.optString("sleep_time"));
                    data.pushIntervalMinute = json.optInt("push_interval", 5);
                    data.dailyCap = json.optInt("daily_cap", 4);
                } catch (Exception e) {
                    AppLog.w("LocalNotificationHelper", "在线参数限制规则解析异常，使用默认配置....>");
                }
            }
        }
        return data;
    }

    /**
     * 根据远端场景配置构建任务
     */
    public static ElvaLinTaskData buildTaskFromScenario(ElvaLinConfig.Scenario scenario, ElvaLinConfig elvaLinConfig) {
        // Returns null for a missing scenario or a scenario id that is not positive.
        if (scenario == null || scenario.getScenario() <= 0) return null;
        ElvaLinTaskData data = new ElvaLinTaskData();
        resolveChurnPushTime(data, scenario);
        data.scenarioId = scenario.getScenario();
        data.notifyId = scenario.getNotifyId();
        // 当前不用
        data.repeatType = 0;
        data.priority = scenario.getPriority();
        // The second argument is the fallback passed to TimeUtils.parseIntOrDefault: 1 for
        // cyclePeriodDay and -1 for repeatCount.
        data.cyclePeriodDay = TimeUtils.parseIntOrDefault(scenario.getCyclePeriod(), 1);
        data.repeatCount = TimeUtils.parseIntOrDefault(scenario.getRepeatCount(), -1);

        data.dailyCap = elvaLinConfig.getDailyCap();
        data.pushIntervalMinute = elvaLinConfig.getPushInterval();
        data.sleepStart = elvaLinConfig.resolvedSleepStart();
        data.sleepEnd = elvaLinConfig.resolvedSleepEnd();

        data.firstDayBlock = 1;
        // Every scenario task gets sourceType 1, so ElvaLinAlarmScheduler.cancelBySourceType with
        // 1 cancels all of them together.
        data.sourceType = 1;
        data.textNos = scenario.getIntents();
        data.keyId = 0;

        data.audioId = elvaLinConfig.getAudioId();
        data.notifyImp = scenario.getNotifyImp();
        return data;
    }

    public void setSleepTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // Takes part 0 as the start and part 1 as the end. Each part that comes back empty
            // falls back to its default.
            String start = TimeUtils.splitPart(time, 0);
            // 解析为空时回退默认值 22:00
            sleepStart = TextUtils.isEmpty(start) ? "22:00" : start;
            String end = TimeUtils.splitPart(time, 1);
            // 解析为空时回退默认值 08:00
            sleepEnd = TextUtils.isEmpty(end) ? "08:00" : end;
        }
    }

    /**
     * 场景 3/4/5 改用最活跃时段（{@link ActiveHourTracker#formatPeakHour()}）作为推送时间，并忽略睡眠时段；
     * 取不到时使用场景配置的 pushTime。
     */
    private static void resolveChurnPushTime(ElvaLinTaskData data, ElvaLinConfig.Scenario scenario) {
        int scenarioId = scenario.getScenario();
        // Scenarios 3, 4 and 5 are the churn cases.
        if (scenarioId == 3 || scenarioId == 4 || scenarioId == 5) {
            String churnTime = ActiveHourTracker.formatPeakHour();
            if (!TextUtils.isEmpty(churnTime)) {
                AppLog.d("LocalNotificationHelper", "churn scenario=" + scenarioId + " override pushTime " + scenario.getPushTime() + " -> " + churnTime + " (most active hour)");
                data.pushTime = churnTime;
                // ignoreSleepTime makes evaluatePolicy skip the sleep rule, so the peak hour is
                // not deferred.
                data.ignoreSleepTime = true;
                return;
            }
        }
        data.pushTime = scenario.getPushTime();
    }

    public boolean ignoreSleepTime;

    /** 当{@code cyclePeriodDay > 0}时使用，按每轮计划构建时间戳。 */
    public ElvaLinTaskData buildNextCycle() {
        // Only a positive count is decremented, so -1 stays unlimited. The method changes this
        // object and returns it, so the caller reschedules the same instance.
        if (repeatCount > 0) repeatCount--;
        // 下一次触发的原始时间：为下一个周期对应 pushTime 的时间戳
        originalTriggerMs = TimeUtils.timeOfDayMillis(cyclePeriodDay,pushTime);
        return this;
    }

}
