/*
 * Receives the local-notification alarm broadcast and ignores it unless the action matches and
 * ln_notify_id is non-empty. It then passes that id to ElvaLinDecider on a background task,
 * keeping the broadcast alive with goAsync until the task ends.
 */
package com.common.elvalin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.channel.AppLog;

import task.BackgroundTask;
import task.TaskExecutor;

public class ElvaLinAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        if (!"com.common.elvalin.ACTION_LOCAL_NOTIFY_ALARM".equals(intent.getAction())) {
            return;
        }
        String notifyId = intent.getStringExtra("ln_notify_id");
        if (TextUtils.isEmpty(notifyId)) {
            return;
        }
        AppLog.logDebug("LocalNotificationHelper", "ElvaLinAlarmReceiver notifyId=" + notifyId);
        // goAsync must run before onReceive returns; the finally block is the only place the
        // result is finished, so it is released even if the decider throws.
        final PendingResult pendingResult = goAsync();
        // The task outlives this call, so it holds the application context rather than the
        // receiver's context.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.submit(new BackgroundTask("elvaLin") {
            @Override
            public void execute() {
                try {
                    ElvaLinDecider.execute(appContext, notifyId);
                } finally {
                    pendingResult.finish();
                }
            }
        });
    }
}
