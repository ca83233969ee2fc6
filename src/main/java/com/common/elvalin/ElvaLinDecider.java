/*
 * Decides what to do with a notification id when its alarm fires: show it, defer it or drop it,
 * and then plan the next cycle. execute loads the task from the record that ElvaLinAlarmScheduler
 * saved in ElvaLinPolicyStore, drops it if it has expired, and runs evaluatePolicy. evaluatePolicy
 * checks its rules in a fixed order, and the first hit gives the reason code. A sleep hit
 * reschedules the same task at sleepEnd and returns early. A pass shows and counts the
 * notification, and any other hit is reported as a drop. In both of those cases the record is
 * removed and scheduleNextCycle runs.
 */
package com.common.elvalin;

import android.content.Context;
import android.text.TextUtils;

import app.elvalin.NotificationReporter;
import app.elvalin.LocalNotifier;
import app.elvalin.TimeUtils;

import com.common.common.UserApp;

import app.channel.ActivityStack;
import app.channel.AppLog;

/**
 * 6 个红线判定逻辑 + 执行入口。
 */
public final class ElvaLinDecider {

    /**
     * 策略判定：0 表示可展示；1 首日免扰，2 睡眠延后，3 每日上限，4 间隔冲突，5 优先级排名，7 前台。
     */
    private static int evaluatePolicy(ElvaLinTaskData task) {
        // 规则一：应用在前台时不展示
        if (!ActivityStack.getInstance(UserApp.curApp()).isBackground()) {
            AppLog.d("LocalNotificationHelper", "policy hit: APP_FOREGROUND");
            // Foreground is checked first, so a hit here hides every later reason, including sleep
            // deferral.
            return 7;
        }
        // 规则二：首日免扰
        if (ElvaLinPolicyStore.isFirstDayBlocked(task.firstDayBlock == 1)) {
            AppLog.d("LocalNotificationHelper", "policy hit: FIRST_DAY_BLOCK");
            return 1;
        }

        long now = System.currentTimeMillis();
        // 规则三：处于睡眠时段则延后
        if (!task.ignoreSleepTime && ElvaLinPolicyStore.isInSleepWindow(task.sleepStart, task.sleepEnd, now)) {
            // Tasks with ignoreSleepTime set (churn scenarios given a peak hour) skip this rule
            // entirely.
            AppLog.d("LocalNotificationHelper", "policy hit: SLEEP_DEFER");
            return 2;
        }
        // 规则四：每日上限；超限或优先级排名不在剩余名额内则丢弃。
        if (task.dailyCap > 0) {
            // getDailyCount first resets the stored count to 0 when the saved day is not today.
            int sent = ElvaLinPolicyStore.getDailyCount();
            // For example, with a cap of 4 and 4 already shown, the result is code 3, whatever the
            // task's priority.
            if (sent >= task.dailyCap) {
                AppLog.d("LocalNotificationHelper", "policy hit: DAILY_CAP, shown=" + sent + " cap=" + task.dailyCap);
                return 3;
            }
            // The task's own record is still in the pending list at this point, so it competes for
            // the slots. For example, with a cap of 4, 2 shown and three same-day pending alarms
            // of priority 1, 2 and 3, the priority-3 task gets code 5.
            if (!ElvaLinPolicyStore.isWithinDailyRank(task.notifyId, task.originalTriggerMs, task.dailyCap)) {
                AppLog.d("LocalNotificationHelper", "policy hit: PRIORITY_RANK, shown=" + sent + " cap=" + task.dailyCap);
                return 5;
            }
        }
        // 规则五：通知间隔冲突
        if (isIntervalConflict(task)) {
            AppLog.d("LocalNotificationHelper", "policy hit: INTERVAL_CONFLICT");
            return 4;
        }

        return 0;
    }

    /**
     * With cyclePeriodDay > 0, buildNextCycle decrements repeatCount, and a count of 1 ends the
     * chain. For example, a start value of 3 gives three runs: 3→2, 2→1, then stop. A value of -1
     * never reaches 1.
     */
    private static void scheduleNextCycle(Context context, ElvaLinTaskData task) {
        if (task.cyclePeriodDay > 0) {
            if (task.repeatCount == 1) return;
            ElvaLinAlarmScheduler.scheduleAlarm(context, task.buildNextCycle());
        } else if (task.repeatType != 0) {
            // 老数据结构
            AppLog.d("LocalNotificationHelper", "legacy repeatType");
            // In the legacy format, repeatType 1 schedules one day after now and any other nonzero
            // value schedules seven days after now. The same task object is reused.
            task.originalTriggerMs = System.currentTimeMillis() + (task.repeatType == 1 ? 1 : 7) * 24L * 60L * 60L * 1000L;
            ElvaLinAlarmScheduler.scheduleAlarm(context, task);
        }
    }

    /**
     * 间隔冲突：满足任一即冲突。
     * <ol>
     *   <li>最近一次展示距今 &lt; 窗口（刚响过）</li>
     *   <li>窗口内有未触发的更高优先级的其它通知即将响起</li>
     * </ol>
     */
    private static boolean isIntervalConflict(ElvaLinTaskData task) {
        int window = task.pushIntervalMinute;
        if (window <= 0) return false;
        // For example, a window of 5 minutes gives a gap of 300000 ms. The long literals keep the
        // product from overflowing int.
        long gap = window * 60L * 1000L;
        long now = System.currentTimeMillis();

        // 窗口内刚展示过
        long lastShown = ElvaLinPolicyStore.getLastShowTime();
        // lastShown is 0 when nothing was ever shown. Any showing within the gap blocks, whatever
        // its priority was.
        if (lastShown > 0 && now - lastShown < gap) {
            AppLog.d("LocalNotificationHelper", "hitIntervalDrop: already shown within window, lastShowTime=" + lastShown + " lastPriority=" + ElvaLinPolicyStore.getLastPriority() + " current=" + task.priority);
            return true;
        }

        // 窗口内即将触发更高优先级的其它通知
        for (ElvaLinPolicyStore.PendingAlarm c : ElvaLinPolicyStore.getPendingAlarms()) {
            // The task's own record is still pending while it is evaluated, so it is skipped here.
            if (TextUtils.equals(c.notifyId, task.notifyId)) continue;
            long remain = c.triggerAtMs - now;
            // A smaller number means higher priority. For example, with a current priority of 3
            // and another alarm of priority 1 due in 2 minutes inside a 5-minute window, this
            // counts as a conflict. Alarms that are overdue, or of equal or lower priority, do not
            // block.
            if (remain > 0 && remain < gap && c.priority < task.priority) {
                AppLog.d("LocalNotificationHelper", "hitIntervalDrop by upcoming higher-priority alarm" + " notifyId=" + c.notifyId + " priority=" + c.priority + " current=" + task.priority);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first record with this id, with originalTriggerMs taken from the record.
     * fromJson never returns null, so null here means only that no record was found.
     */
    private static ElvaLinTaskData findPendingTask(String notifyId) {
        for (ElvaLinPolicyStore.PendingAlarm c : ElvaLinPolicyStore.getPendingAlarms()) {
            if (TextUtils.equals(c.notifyId, notifyId)) {
                ElvaLinTaskData t = ElvaLinTaskData.fromJson(c.taskJson);
                t.originalTriggerMs = c.triggerAtMs;
                return t;
            }
        }
        return null;
    }

    /**
     * 执行通知任务
     */
    public static void execute(Context context, String notifyId) {
        ElvaLinTaskData task = findPendingTask(notifyId);
        if (task == null) {
            // Reached when no record with this id remains in the store.
            AppLog.d("LocalNotificationHelper", "execute: no pending task for " + notifyId);
            return;
        }

        // 已过期则丢弃
        if (isExpired(task)) {
            // An endTime of 0 means no end. Reason code 6 is used only here.
            AppLog.d("LocalNotificationHelper", "execute: expired, skip");
            ElvaLinPolicyStore.removePendingAlarm(notifyId);
            NotificationReporter.reportDrop(task.notifyId, task.scenarioId, reasonName(6));
            return;
        }

        // 执行主逻辑，是否显示通知
        int action = evaluatePolicy(task);
        if (action == 2) {
            // 睡眠延后，则重新在睡眠结束时刻添加新任务；
            long next = ElvaLinPolicyStore.computeNextTriggerMs(task.sleepEnd, System.currentTimeMillis());
            AppLog.d("LocalNotificationHelper", "sleep defer: reschedule " + notifyId + " to " + TimeUtils.formatDateTime(next));
            task.originalTriggerMs = next;
            ElvaLinAlarmScheduler.scheduleAlarm(context, task);
            // Returns before the record is removed. scheduleAlarm replaces the record under the
            // same id with the new trigger time, and no cycle is advanced.
            return;
        }
        if (action == 0) {
            LocalNotifier.show(context, task);
            // This raises today's count for the cap rule and sets the last show time that
            // isIntervalConflict reads.
            ElvaLinPolicyStore.recordShown(task.notifyId, task.priority);
        } else {
            // 被策略拦截，上报原因
            NotificationReporter.reportDrop(task.notifyId, task.scenarioId, reasonName(action));
        }
        // The record is removed before scheduleNextCycle, which may save a fresh record under the
        // same id.
        ElvaLinPolicyStore.removePendingAlarm(notifyId);
        scheduleNextCycle(context, task);
    }

    private static boolean isExpired(ElvaLinTaskData task) {
        return task.endTime != 0 && task.endTime < System.currentTimeMillis();
    }

    /**
     * Maps the codes from evaluatePolicy, plus 6 for expiry, to the names that are reported.
     * Unknown codes map to "unknown".
     */
    private static String reasonName(int action) {
        switch (action) {
            case 1:
                return "first_day_block";
            case 2:
                return "sleep_defer";
            case 3:
                return "daily_cap";
            case 4:
                return "interval_conflict";
            case 5:
                return "priority_rank";
            case 6:
                return "end_time";
            case 7:
                return "foreground";
            default:
                return "unknown";
        }
    }
}
