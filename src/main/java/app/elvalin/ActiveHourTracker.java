/*
 * Adds up how long the user is active in each hour of the day (0 to 23) and keeps the totals
 * across sessions. After ensureRegistered hooks a listener into ListenerHub, each callback goes
 * through addActiveTime. addActiveTime adds the time to the slot for the current local hour and
 * sometimes writes the array to SharedPreferences. peakHour and formatPeakHour read the same
 * array. The array is read from storage on first use. All mutable state is read and changed while
 * holding lock.
 */
package app.elvalin;

import android.text.TextUtils;

import app.channel.AppLog;
import app.activetime.ActiveHourListener;
import listener.ListenerHub;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 活跃时间累积统计，按 0~23 点统计用户活跃时长。
 * 通过 {@link ListenerHub} 注册 {@link ActiveHourListener} 接收活跃时间回调，
 * 累积结果定期写入 SharedPreferences（跨会话持久化）。
 */
public final class ActiveHourTracker {

    /**
     * The singleton is looked up on every call, not kept in a field.
     */
    private static SharedPreferencesUtil prefs() { return SharedPreferencesUtil.getInstance(); }

    /**
     * Guards hourCounts, lastHour, lastFlushTime and dirty, and serializes listener registration.
     */
    private static final Object lock = new Object();
    /**
     * Volatile so the unlocked check in ensureRegistered sees a registration made on another
     * thread.
     */
    private static volatile boolean registered;

    /**
     * 每小时活跃时长，索引 0~23
     */
    private static int[] hourCounts;
    /**
     * -1 means no sample has been recorded yet, so the first sample is never treated as an hour
     * change.
     */
    private static int lastHour = -1;
    /**
     * Starts at 0, so the first addActiveTime in a process always writes, because the current time
     * minus 0 is more than 5 minutes.
     */
    private static long lastFlushTime;
    private static boolean dirty;

    /**
     * 由 SDK 活跃监听器回调，记录活跃时长到对应小时。
     */
    public static void onActiveTime(int activeTime) {
        addActiveTime(activeTime);
    }

    /**
     * 将内存中的统计数据写入 SharedPreferences。
     */
    private static void flushToPrefs() {
        // Only addActiveTime calls this, and it holds lock, so the array and flag can't change
        // during the write.
        if (!dirty || hourCounts == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(96);
        // Stored as 24 comma-separated counts from hour 0 to hour 23, for example
        // "0,0,...,120,...,0". This is the format loadCounts parses.
        for (int i = 0; i < 24; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(hourCounts[i]);
        }
        prefs().setStringWithTag("LOCAL_NOTIFY_ACTIVE_HOUR", "hours", sb.toString());
        dirty = false;
        if (AppLog.enabled) {
            AppLog.d("LocalNotificationHelper-ActiveHour", "flush hours -> " + sb);
        }
    }

    /**
     * 获取峰值小时标签，格式 HH:00。
     */
    public static String formatPeakHour() {
        // For example, a peak at hour 9 gives "09:00". Returns null when no hour has a positive
        // count.
        int peak = peakHour();
        if (peak < 0) {
            return null;
        }
        return String.format(Locale.US, "%02d:00", peak);
    }

    /**
     * 获取峰值小时（0~23），若无数据返回 -1。
     */
    public static int peakHour() {
        synchronized (lock) {
            loadCounts();
            int peak = -1;
            int max = 0;
            // The strict comparison means a tie keeps the earliest hour. Because max starts at 0,
            // an all-zero array returns -1.
            for (int i = 0; i < 24; i++) {
                if (hourCounts[i] > max) {
                    max = hourCounts[i];
                    peak = i;
                }
            }
            return peak;
        }
    }

    private static void addActiveTime(int activeTime) {
        // Zero and negative durations are dropped before the array is loaded or marked dirty.
        if (activeTime <= 0) {
            return;
        }
        // The local hour in the device's default time zone, read before the lock is taken.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        synchronized (lock) {
            loadCounts();

            // 累加当前活跃时长，防止 int 溢出
            long sum = (long) hourCounts[hour] + activeTime;
            // Example: 2147483000 + 1000 = 2147484000 as a long, which is more than
            // Integer.MAX_VALUE, so the slot is set to 2147483647.
            hourCounts[hour] = sum > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) sum;
            dirty = true;

            long nowMs = System.currentTimeMillis();
            // 跨小时边界或距上次写盘超过 5 分钟时持久化
            boolean hourChanged = lastHour != -1 && lastHour != hour;
            boolean exceedInterval = nowMs - lastFlushTime >= 5 * 60_000L;
            if (hourChanged || exceedInterval) {
                flushToPrefs();
                // Set after a write triggered by either reason, so the 5-minute window restarts
                // from the last write.
                lastFlushTime = nowMs;
            }
            lastHour = hour;
        }
    }

    /**
     * 向 {@link ListenerHub} 注册活跃时间监听器（仅注册一次）。
     */
    public static void ensureRegistered() {
        // Fast path that takes no lock once registration is done. It relies on registered being
        // volatile.
        if (registered) {
            return;
        }
        synchronized (lock) {
            if (registered) {
                return;
            }
            // The time argument of the callback is ignored. Only the duration is added, under the
            // hour at the moment of the callback.
            ListenerHub.getInstance().addListener(new ActiveHourListener() {
                @Override
                public void onActiveHour(Long time, int activeTime) {
                    onActiveTime(activeTime);
                }
            });
            registered = true;
            AppLog.d("LocalNotificationHelper-ActiveHour", "active hour tracker registered");
        }
    }

    /**
     * 从 SharedPreferences 加载各小时活跃时长统计。
     */
    private static void loadCounts() {
        // Loaded once per process. After that, memory is the source of truth until the next write.
        if (hourCounts != null) {
            return;
        }
        int[] counts = new int[24];
        String stored = prefs().getStringWithTag("LOCAL_NOTIFY_ACTIVE_HOUR", "hours", "");
        if (!TextUtils.isEmpty(stored)) {
            String[] parts = stored.split(",");
            // Entries after the 24th are ignored, and missing trailing entries stay 0.
            int len = Math.min(parts.length, 24);
            for (int i = 0; i < len; i++) {
                try {
                    counts[i] = Integer.parseInt(parts[i].trim());
                } catch (Throwable ignored) {
                    counts[i] = 0;
                }
            }
        }
        hourCounts = counts;
    }
}
