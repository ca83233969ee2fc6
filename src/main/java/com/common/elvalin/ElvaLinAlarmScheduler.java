/*
 * Registers and cancels AlarmManager broadcasts to ElvaLinAlarmReceiver, and keeps
 * ElvaLinPolicyStore's pending-alarm list in step with them. Every path gets its PendingIntent
 * from buildAlarmIntent. A cancel matches an earlier schedule only because both build the same
 * action, target and request code from notifyId alone. Scheduling saves the store record first and
 * then asks the system for an alarm. Cancelling asks the system first and then drops the record,
 * either for one id or for every record of a source type.
 */
package com.common.elvalin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.AlarmManagerCompat;

import app.elvalin.TimeUtils;

import app.channel.AppLog;

public final class ElvaLinAlarmScheduler {
    /**
     * 取消同 notifyId 的既有 alarm。
     */
    public static void cancelAlarm(@NonNull Context context, String notifyId) {
        // With an empty id there is nothing to cancel, and no record can exist, because
        // savePendingAlarm also ignores empty ids.
        if (TextUtils.isEmpty(notifyId)) return;
        Context appContext = context.getApplicationContext();
        // A throwaway task that carries only notifyId is enough here, because the PendingIntent's
        // identity depends only on that id.
        ElvaLinTaskData task = new ElvaLinTaskData();
        task.notifyId = notifyId;
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel matches on intent equality and request code, not on extras, so this
        // removes the alarm that scheduleAlarm registered for the same id.
        if (alarmManager != null) alarmManager.cancel(buildAlarmIntent(appContext, task));
        ElvaLinPolicyStore.removePendingAlarm(notifyId);
    }

    /**
     * 注册触发闹钟，并记录待发任务。
     */
    public static void scheduleAlarm(@NonNull Context context, @NonNull ElvaLinTaskData task) {
        AppLog.d("LocalNotificationHelper", "notifyId: " + task.notifyId + "设置的通知时间.>" + TimeUtils.formatDateTime(task.originalTriggerMs));
        if (TextUtils.isEmpty(task.notifyId)) return;

        // 记录待发任务
        ElvaLinPolicyStore.savePendingAlarm(task);

        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // If no AlarmManager is available, the record saved above stays in the store with no
        // matching system alarm.
        if (alarmManager == null) return;
        PendingIntent pending = buildAlarmIntent(appContext, task);
        try {
            // From Android 12 an exact alarm needs a permission. When it is not granted, this
            // falls back to an inexact allow-while-idle alarm, which may fire later than
            // originalTriggerMs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, task.originalTriggerMs, pending);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, task.originalTriggerMs, pending);
            }
        } catch (Exception e) {
            // 设置闹钟失败时只记录日志
            AppLog.w("LocalNotificationHelper", "schedule alarm failed: " + e);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same action,
     * target and request code. Two ids whose safeNotifyCode values collide therefore resolve to
     * one PendingIntent.
     */
    @NonNull
    public static PendingIntent buildAlarmIntent(@NonNull Context context, @NonNull ElvaLinTaskData task) {
        Intent intent = new Intent(context, ElvaLinAlarmReceiver.class);
        intent.setAction("com.common.elvalin.ACTION_LOCAL_NOTIFY_ALARM");
        intent.putExtra("ln_notify_id", task.notifyId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE is only available from API 23, so it is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, task.safeNotifyCode(), intent, flags);
    }

    /**
     * 取消指定 sourceType 下全部闹钟。
     */
    public static void cancelBySourceType(@NonNull Context context, int sourceType) {
        AppLog.w("LocalNotificationHelper", "cancel notify sourceType: " + sourceType);
        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // getPendingAlarms returns a copied list, so the loop is not disturbed by later store
            // changes. The matching records are removed in one pass after the loop.
            for (ElvaLinPolicyStore.PendingAlarm c : ElvaLinPolicyStore.getPendingAlarms()) {
                if (c.sourceType == sourceType) {
                    ElvaLinTaskData tmp = new ElvaLinTaskData();
                    tmp.notifyId = c.notifyId;
                    PendingIntent pending = buildAlarmIntent(appContext, tmp);
                    alarmManager.cancel(pending);
                }
            }
        }
        // The records for this source type are removed even when no AlarmManager was available to
        // cancel the alarms.
        ElvaLinPolicyStore.removePendingAlarmsBySource(sourceType);
    }
}
