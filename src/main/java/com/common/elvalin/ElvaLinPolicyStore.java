/*
 * Stores notification policy state under one SharedPreferences tag: the pending-alarm list as Gson
 * JSON, today's shown count with its day, the activation day, and the last show time, priority and
 * id. The pending list is loaded lazily into a static field, and each list change rewrites the
 * whole JSON. The list changers and the daily-count methods hold LOCK, and getPendingAlarms hands
 * out copies. Days are compared as TimeUtils.formatDate strings, so the count resets on the first
 * call of a new day, not at midnight. The store also parses "HH:mm" times for the sleep window and
 * for deferred triggers.
 */
package com.common.elvalin;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.elvalin.TimeUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 计划表 + 红线状态的 SharedPreferences 存储。
 * <p>
 * 最重要是队列红线的特征：limit按照推送天数（如4次/天）测算，硬限制每天所有通知最多推送N个。<br>
 * 每次到点前，我们进行二次规则判定，如果超过当天N条了，还要根据通知属性的“优先级”排序，未达标就丢弃。<br>
 */
public final class ElvaLinPolicyStore {
    /**
     * key的总定义
     */
    private static final String NAME_LOCAL_NOTIFY_POLICY = "LOCAL_NOTIFY_POLICY";
    /**
     * 待发（已调度未触发）的闹钟计划JSON；内存 + 磁盘双份保存，通过 {@code pendingAlarms} 引用
     */
    private static final String KEY_PENDING_ALARMS_JSON = "pending_alarms_json";
    /**
     * 当日计数所属的日期，只有日期没有具体时分秒
     */
    private static final String KEY_DAILY_DAY = "daily_day";
    /**
     * 推送次数，新一天会自动归零
     */
    private static final String KEY_DAILY_COUNT = "daily_count";
    /**
     * 激活日期
     */
    private static final String KEY_ACTIVATE_DAY = "activate_day";

    /**
     * 最近一次展示时间（毫秒）。用于间隔冲突检测中判断最近是否刚响过本条。
     */
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    /**
     * 最近一次展示的优先级（越小越优）
     */
    private static final String KEY_LAST_PRIORITY = "last_priority";
    /**
     * 最近一次展示的通知 ID
     */
    private static final String KEY_LAST_NOTIFY_ID = "last_notify_id";


    /**
     * Guards the cached list and the read-then-write sequences on the daily count.
     */
    private static final Object LOCK = new Object();
    /**
     * json串的全局转换器，以免重复创建
     */
    private static final Gson gson = new Gson();

    /**
     * The TypeToken keeps the generic element type, so Gson builds PendingAlarm objects rather
     * than maps.
     */
    private static final Type pendingAlarmsType = new TypeToken<List<PendingAlarm>>() {
    }.getType();

    /**
     * Null until loadPendingAlarms first runs. After that, it is the one in-memory list that every
     * list change edits and persists.
     */
    private static List<PendingAlarm> pendingAlarms;

    /**
     * 构造下一次触发时间戳。如果当前时间已经过了今天对应时分，则自动顺延一天。
     */
    public static long computeNextTriggerMs(@NonNull String timeOfDay, long fromMs) {
        // For example, "08:30" gives 510 minutes, which is hour 8 and minute 30.
        int target = parseMinuteOfDay(timeOfDay);
        // A time that cannot be parsed returns fromMs unchanged.
        if (target < 0) return fromMs;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(fromMs);
        Calendar out = Calendar.getInstance();
        out.setTimeInMillis(fromMs);
        out.set(Calendar.HOUR_OF_DAY, target / 60);
        out.set(Calendar.MINUTE, target % 60);
        out.set(Calendar.SECOND, 0);
        out.set(Calendar.MILLISECOND, 0);
        // The comparison uses <=, so an equal time moves to the next day. For example, from
        // 08:00:00.000 with a target of "08:00" the result is tomorrow at 08:00, while from 07:59
        // it is today at 08:00.
        if (out.getTimeInMillis() <= cal.getTimeInMillis()) {
            out.add(Calendar.DAY_OF_YEAR, 1);
        }
        return out.getTimeInMillis();
    }

    /**
     * 解析当天分钟数
     */
    private static int parseMinuteOfDay(@NonNull String hhmm) {
        try {
            // For example, " 9 : 05 " trims to 9 and 5, giving 545. "24:00", "8" or "a:b" give -1.
            String[] parts = hhmm.split(":");
            if (parts.length != 2) return -1;
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            if (h < 0 || h > 23 || m < 0 || m > 59) return -1;
            return h * 60 + m;
        } catch (Throwable ignore) {
            return -1;
        }
    }

    private static SharedPreferencesUtil getPrefs() {
        return SharedPreferencesUtil.getInstance();
    }

    private static List<PendingAlarm> loadPendingAlarms() {
        if (pendingAlarms == null) {
            String json = getPrefs().getStringWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_PENDING_ALARMS_JSON, "");
            // Empty or unreadable stored JSON starts an empty list. A bad stored value is
            // overwritten by the next persist.
            if (TextUtils.isEmpty(json)) {
                pendingAlarms = new ArrayList<>(4);
            } else {
                try {
                    List<PendingAlarm> list = gson.fromJson(json, pendingAlarmsType);
                    pendingAlarms = (list == null) ? new ArrayList<>(4) : list;
                } catch (Throwable t) {
                    pendingAlarms = new ArrayList<>(4);
                }
            }
        }
        return pendingAlarms;
    }

    /**
     * Serializes the whole cached list. The list changers in this class call it while holding
     * LOCK.
     */
    public static void persistPendingAlarms() {
        getPrefs().setStringWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_PENDING_ALARMS_JSON, gson.toJson(pendingAlarms));
    }

    public static void savePendingAlarm(@NonNull ElvaLinTaskData taskData) {
        if (TextUtils.isEmpty(taskData.notifyId)) return;
        synchronized (LOCK) {
            List<PendingAlarm> pendingAlarms = loadPendingAlarms();
            // 加入前先移除同 notifyId 的旧记录
            for (int i = pendingAlarms.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(pendingAlarms.get(i).notifyId, taskData.notifyId)) pendingAlarms.remove(i);
            }
            // The task JSON is a snapshot taken at save time, and ElvaLinDecider rebuilds the task
            // from it when the alarm fires.
            pendingAlarms.add(new PendingAlarm(taskData.sourceType, taskData.notifyId, taskData.originalTriggerMs, taskData.priority, taskData.toJson()));
            persistPendingAlarms();
        }
    }

    public static void removePendingAlarm(@NonNull String notifyId) {
        if (TextUtils.isEmpty(notifyId)) return;
        synchronized (LOCK) {
            List<PendingAlarm> pendingAlarms = loadPendingAlarms();
            for (int i = pendingAlarms.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(pendingAlarms.get(i).notifyId, notifyId)) pendingAlarms.remove(i);
            }
            persistPendingAlarms();
        }
    }

    public static void removePendingAlarmsBySource(int sourceType) {
        synchronized (LOCK) {
            List<PendingAlarm> pendingAlarms = loadPendingAlarms();
            for (int i = pendingAlarms.size() - 1; i >= 0; i--) {
                if (pendingAlarms.get(i).sourceType == sourceType) pendingAlarms.remove(i);
            }
            persistPendingAlarms();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    // =====================================================
    // 首日免扰
    // =====================================================
    public static void markActivated() {
        // The day is saved as a formatDate string, the same form that isFirstDayBlocked compares.
        getPrefs().setStringWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_ACTIVATE_DAY, TimeUtils.formatDate(System.currentTimeMillis()));
    }

    /**
     * 首日免扰：仅在激活当天生效
     */
    public static boolean isFirstDayBlocked(boolean firstDayBlocked) {
        if (!firstDayBlocked) return false;
        String today = TimeUtils.formatDate(System.currentTimeMillis());
        String install = getPrefs().getStringWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_ACTIVATE_DAY, "");
        // With no activation day recorded, a task that asks for the block is treated as blocked.
        if (TextUtils.isEmpty(install)) {
            // 如果没有激活记录，也默认拦截
            return true;
        }
        return TextUtils.equals(today, install);
    }

    /**
     * Works at minute precision. When start is before end the window is [start, end) on one day.
     * Otherwise it crosses midnight: with 22:00–08:00, both 23:10 and 07:59 are inside and 08:00
     * is outside. An equal or unparseable pair means never.
     */
    public static boolean isInSleepWindow(@Nullable String start, @Nullable String end, long nowMs) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) return false;
        int s = parseMinuteOfDay(start);
        int e = parseMinuteOfDay(end);
        if (s < 0 || e < 0 || s == e) return false;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowMs);
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        if (s < e) {
            return now >= s && now < e;
        }
        return now >= s || now < e;
    }

    // =====================================================
    // 每日上限
    // =====================================================

    private static void resetDailyCountIfNewDay() {
        // Callers in this class hold LOCK, so the reset and their follow-up read or increment are
        // not interleaved.
        String today = TimeUtils.formatDate(System.currentTimeMillis());
        String saved = getPrefs().getStringWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_DAILY_DAY, "");
        if (!TextUtils.equals(today, saved)) {
            getPrefs().setStringWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_DAILY_DAY, today);
            getPrefs().setIntWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_DAILY_COUNT, 0);
        }
    }

    public static int getDailyCount() {
        synchronized (LOCK) {
            resetDailyCountIfNewDay();
            return getPrefs().getIntWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_DAILY_COUNT, 0);
        }
    }

    /**
     * 基于优先级判定当前项是否在今天剩余名额内（同一天的待发闹钟按优先级、再按触发时间升序取前 quota 个）。
     * quota = cap - 今日已展示数；当 quota &lt;= 0 时不放行。
     */
    public static boolean isWithinDailyRank(@Nullable String notifyId, long originalTriggerMs, int dailyCap) {
        // With no cap, or with no id to rank, the task is allowed.
        if (dailyCap <= 0 || TextUtils.isEmpty(notifyId)) return true;
        synchronized (LOCK) {
            resetDailyCountIfNewDay();
            int sentToday = getPrefs().getIntWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_DAILY_COUNT, 0);
            int quota = dailyCap - sentToday;
            if (quota <= 0) return false;
            List<PendingAlarm> sameDay = new ArrayList<>(4);
            for (PendingAlarm c : loadPendingAlarms()) {
                // Groups by the calendar day of each trigger time compared with this task's
                // trigger day, not by today.
                if (isSameDay(c.triggerAtMs, originalTriggerMs)) sameDay.add(c);
            }
            // When every same-day alarm fits in the quota, this returns true without sorting, even
            // if notifyId is not among them.
            if (sameDay.size() <= quota) return true;
            // 按优先级升序、再按触发时间升序排序，收集前 N 个
            Collections.sort(sameDay, new Comparator<PendingAlarm>() {
                @Override
                public int compare(PendingAlarm a, PendingAlarm b) {
                    int byPriority = Integer.compare(a.priority, b.priority);
                    if (byPriority != 0) return byPriority;
                    return Long.compare(a.triggerAtMs, b.triggerAtMs);
                }
            });
            // For example, with a cap of 4 and 1 shown, the quota is 3. Same-day records
            // A(priority 1), B(2), C(2, later) and D(5) sort as A, B, C, D, so D gets false. An id
            // missing from the top slots also gets false.
            for (int i = 0; i < quota && i < sameDay.size(); i++) {
                if (TextUtils.equals(sameDay.get(i).notifyId, notifyId)) return true;
            }
            return false;
        }
    }

    private static boolean isSameDay(long timeA, long timeB) {
        // Two times count as the same day when TimeUtils.formatDate gives the same string for
        // both.
        return TextUtils.equals(TimeUtils.formatDate(timeA), TimeUtils.formatDate(timeB));
    }

    public static List<PendingAlarm> getPendingAlarms() {
        synchronized (LOCK) {
            // The list is copied, so callers can iterate while the store changes. The PendingAlarm
            // elements themselves are shared.
            return new ArrayList<>(loadPendingAlarms());
        }
    }

    // =====================================================
    // 通知间隔冲突（在窗口内只允许一条）
    // =====================================================
    /**
     * 每次展示通知成功时调用，更新时间/次数/优先级/ID。
     */
    public static void recordShown(@Nullable String notifyId, int priority) {
        synchronized (LOCK) {
            resetDailyCountIfNewDay();
            int c = getPrefs().getIntWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_DAILY_COUNT, 0);
            // The count rises only here, when a notification is actually shown.
            getPrefs().setIntWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_DAILY_COUNT, c + 1);
            getPrefs().setLongWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_LAST_SHOW_TIME, System.currentTimeMillis());
            getPrefs().setIntWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_LAST_PRIORITY, priority);
            getPrefs().setStringWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_LAST_NOTIFY_ID, notifyId);
        }
    }

    /**
     * 返回最近一次展示的时间（毫秒时间戳），无记录返回 0。
     */
    public static long getLastShowTime() {
        // Returns 0 when nothing has been shown.
        return getPrefs().getLongWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_LAST_SHOW_TIME, 0L);
    }

    /**
     * 返回最近一次展示的优先级（越小越优），无记录返回 {@link Integer#MAX_VALUE}。
     */
    public static int getLastPriority() {
        return getPrefs().getIntWithTag(NAME_LOCAL_NOTIFY_POLICY, KEY_LAST_PRIORITY, Integer.MAX_VALUE);
    }

    /**
     * 某条通知的缓存落库如下。重点标注notifyId+triggerAtMs+priority+taskJson四个字段。
     */
    @Keep
    public static final class PendingAlarm {
        public int sourceType;
        public String notifyId;
        /**
         * 默认创建时，原触发时间
         */
        public long triggerAtMs;
        public int priority;
        /**
         * 通知任务详细缓存的Data串，结构见LocalNotifyTaskData
         */
        public String taskJson;

        public PendingAlarm(int sourceType, String notifyId, long triggerAtMs, int priority, String taskJson) {
            this.sourceType = sourceType;
            this.notifyId = notifyId;
            this.triggerAtMs = triggerAtMs;
            this.priority = priority;
            this.taskJson = taskJson;
        }
    }

}
