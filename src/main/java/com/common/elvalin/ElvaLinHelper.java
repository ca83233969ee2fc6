/*
 * Singleton that turns remote config into scheduled local-notification alarms and handles the tap
 * side. refreshWhenConfigReady calls refresh at once if remote config is loaded, or registers a
 * one-shot listener that does it later. refresh reads the on/off switch and the policy JSON, and
 * scheduleScenarios cancels existing source-type-1 alarms before scheduling each enabled scenario.
 * The legacy path builds one task from JSON and derives its next trigger from a start time and
 * repeat type. Both paths end in scheduleTask, which reports the set event, stamps times on the
 * task and hands it to ElvaLinAlarmScheduler.
 */
package com.common.elvalin;

import app.channel.AppLog;
import app.elvalin.ActiveHourTracker;
import app.elvalin.LocalNotifier;
import app.elvalin.NotificationReporter;
import app.elvalin.TimeUtils;
import app.lifecycle.UserAppHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ads.ConfigSuccessListener;
import app.config.RemoteConfig;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ElvaLinHelper {
    private static ElvaLinHelper instance;

    /**
     * 设置消息参数
     */
    private String buildParamsJson(int source, String dataField) {
        // Always uses the same four keys, e.g. source 1 and dataField "x" give CM_SOURCE 1 and
        // CM_DATAFIELD "x"; a null dataField leaves CM_DATAFIELD out. On JSONException it returns
        // "", which ElvaLinActivity treats as no payload.
        JSONObject paramObj = new JSONObject();

        try {
            paramObj.put("CM_TYPE", "CM_TYPE_ElvaLin");
            paramObj.put("CM_ACTION", "CM_ACTION_Params");
            paramObj.put("CM_DATAFIELD", dataField);
            paramObj.put("CM_SOURCE", source);
            String jsonStr = paramObj.toString();
            AppLog.logDebug("LocalNotificationHelper", "设置消息参数回调...>" + jsonStr);
            return jsonStr;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Creates the single instance on first call, with the class lock guarding creation.
     */
    public static ElvaLinHelper getInstance() {
        if (instance == null) {
            synchronized (ElvaLinHelper.class) {
                if (instance == null) {
                    instance = new ElvaLinHelper();
                }
            }
        }

        return instance;
    }

    /**
     * A parse exception, empty input or a null result falls back to the built-in default. A config
     * that parses but has a null or empty scenario list returns null, which makes
     * scheduleScenarios stop.
     */
    private ElvaLinConfig parseConfig(String configJson) {
        ElvaLinConfig config = null;
        if (!TextUtils.isEmpty(configJson)) {
            try {
                config = ElvaLinPolicyStore.getGson().fromJson(configJson, ElvaLinConfig.class);
                if (config != null && (config.getScenarios() == null || config.getScenarios().isEmpty())) {
                    return null;
                }
            } catch (Exception e) {
                AppLog.logDebug("LocalNotificationHelper", "parse config error");
            }
        }
        if (config == null) {
            AppLog.logDebug("LocalNotificationHelper", "config empty or invalid, use default config.");
            config = ElvaLinConfig.getDefaultConfig();
        }
        return config;
    }

    private void refresh(Context context) {
        // Only the exact string "1" turns notifications on; any other value, including empty,
        // counts as off.
        boolean pushSwitch = "1".equals(RemoteConfig.getString("local_notification"));
        String configJson = RemoteConfig.getString("local_notification_config");
        AppLog.logDebug("LocalNotificationHelper", "应用远程推送配置 switch=" + pushSwitch + " config>" + configJson);
        ElvaLinPolicyStore.markActivated();
        scheduleScenarios(context, pushSwitch, configJson);
    }

    private void scheduleScenarios(Context context, boolean pushSwitch, String configJson) {
        // Clearing all source-type-1 alarms first makes each refresh a full replace, so scenarios
        // dropped from config, or a switch turned off, leave no old alarms behind.
        ElvaLinAlarmScheduler.cancelBySourceType(context, 1);
        if (!pushSwitch) {
            AppLog.logDebug("LocalNotificationHelper", "push switch off, cancel all v2 tasks.");
            return;
        }

        ElvaLinConfig policyConfig = parseConfig(configJson);
        if (policyConfig == null) {
            AppLog.logDebug("LocalNotificationHelper", "config getScenarios empty , return");
            return;
        }

        // Stays -1 when mxcj_localPushMusic is empty or not an integer; e.g. "7" gives 7 and "abc"
        // gives -1.
        int audioId = -1;
        String audio_id = RemoteConfig.getString("mxcj_localPushMusic");
        try {
            if (!TextUtils.isEmpty(audio_id)) {
                audioId = Integer.parseInt(audio_id);
            }
        } catch (Exception ex) {
            AppLog.logDebug("LocalNotificationHelper", "mxcj_localPushMusic to int fail: " + audio_id);
        }
        policyConfig.setAudioId(audioId);

        for (ElvaLinConfig.Scenario scenario : policyConfig.getScenarios()) {
            if (!scenario.isEnabled()) {
                continue;
            }
            scheduleScenario(context, scenario, policyConfig);
        }
    }

    private void scheduleLegacy(Context context, String pushJson) {
        ElvaLinTaskData dataJson = ElvaLinTaskData.buildTaskFromLegacy(pushJson);
        if(dataJson == null){
            AppLog.logWarn("LocalNotificationHelper", "json数据异常，请检查配置！");
            return;
        }
        if(TextUtils.isEmpty(dataJson.notifyId)){
            AppLog.logWarn("LocalNotificationHelper", "NotifyId 不能为空，请检查配置！");
            return;
        }
        // An unparsable start aborts scheduling, while an unparsable end leaves endDate null and
        // is treated as no end.
        Date startDate = TimeUtils.parseMinute(dataJson.startTimeStr);
        Date endDate = null;
        if(startDate == null){
            AppLog.logWarn("LocalNotificationHelper", "开始时间配置有误，不开启定时任务....>");
            return;
        }
        if (!TextUtils.isEmpty(dataJson.endTimeStr)){
            endDate  = TimeUtils.parseMinute(dataJson.endTimeStr);
            if(endDate != null && endDate.getTime() <= System.currentTimeMillis()){
                AppLog.logWarn("LocalNotificationHelper", "结束时间已过，不开启定时任务....>");
                return;
            }
        }
        long triggerTime;
        if(startDate.getTime() >= System.currentTimeMillis()){
            triggerTime = startDate.getTime();
        }else {
            // repeatType 0 is one-shot, so a past start is dropped; any other value moves the
            // start forward to a future occurrence.
            if(dataJson.repeatType == 0){
                AppLog.logWarn("LocalNotificationHelper", "开始时间已过，非重复型通知，不开启定时任务....>");
                return;
            }
            // Whole days since the start, rounded up so that the shifted time lands after now: a
            // start 2.3 days ago gives diffDay 3.
            int diffDay = (int) Math.ceil((Calendar.getInstance().getTime().getTime() - startDate.getTime()) / (float)(24*60*60*1000));
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            if(dataJson.repeatType == 1){
                startCal.add(Calendar.DAY_OF_YEAR,diffDay);
            }else {
                // Every repeatType other than 0 and 1 is weekly. diffDay is rounded up to a
                // multiple of 7, so 3 gives 7 and 8 gives 14, which keeps the original weekday.
                startCal.add(Calendar.DAY_OF_YEAR,(diffDay + 6) / 7 * 7);
            }
            triggerTime = startCal.getTime().getTime();
        }
        scheduleTask(context, triggerTime, dataJson, endDate);
    }

    private void scheduleScenario(Context context, ElvaLinConfig.Scenario scenario, ElvaLinConfig config) {

        ElvaLinTaskData task = ElvaLinTaskData.buildTaskFromScenario(scenario, config);
        if (task == null) {
            return;
        }
        // Combines the scenario's delay in days with its push time; a result at or before now is
        // skipped rather than moved forward.
        long triggerTime = TimeUtils.timeOfDayMillis(scenario.getDelayDays(), task.pushTime);
        if (triggerTime <= System.currentTimeMillis()) {
            AppLog.logDebug("LocalNotificationHelper", "churn scenario already passed. scenario=" + scenario.getScenario());
            return;
        }
        scheduleTask(context, triggerTime, task, null);
    }

    /**
     * The listener removes itself on its first success, so it triggers at most one refresh.
     */
    public void refreshWhenConfigReady(Context context) {
        if (RemoteConfig.isLoaded()) {
            refresh(context);
        } else {
            AppLog.logDebug("LocalNotificationHelper", "未拉到在线参数结果，添加在线参数回调事件");
            RemoteConfig.addConfigSuccessListener(new ConfigSuccessListener() {
                @Override
                public void onConfigSuccess() {
                    AppLog.logDebug("LocalNotificationHelper", "收到在线参数成功回调，重试升级判断");
                    RemoteConfig.removeConfigSuccessListener(this);
                    ElvaLinHelper.refreshFromPolicy(ElvaLinHelper.this, context);
                }
            });
        }
    }

    /**
     * endTime 0 means no end. The set event is reported before the alarm is handed to the
     * scheduler, and the scheduler receives the application context.
     */
    public void scheduleTask(Context context, long triggerTime, ElvaLinTaskData dataJson, Date endDate){
        NotificationReporter.reportSet(dataJson.notifyId, 0, dataJson.scenarioId);
        dataJson.endTime = endDate == null ? 0 : endDate.getTime();
        dataJson.originalTriggerMs = triggerTime;
        ElvaLinAlarmScheduler.scheduleAlarm(context.getApplicationContext(), dataJson);
    }

    /**
     * 获取通知权限
     */
    public boolean isNotifyOpen() {
        // A denied permission is reported on every check, not only the first.
        boolean open = LocalNotifier.canPostNotifications(UserAppHelper.getApplication());
        if (!open) {
            NotificationReporter.reportIsOffSimple("");
        }
        AppLog.logDebug("LocalNotificationHelper", "getNotifyOpenState...>" + open);
        return open;
    }

    /**
     * Cancels only source type 1, the type scheduleScenarios replaces; alarms of other types stay
     * scheduled.
     */
    public void cancelAll(Context context) {
        ElvaLinAlarmScheduler.cancelBySourceType(context, 1);
    }

    public void resetState() {
        ActiveHourTracker.ensureRegistered();
    }

    /**
     * 取消倒计时推送
     */
    public void cancelDelayed(Context context, String notifyId) {
        AppLog.logDebug("LocalNotificationHelper", "取消延时推送....>" + notifyId);
        // A non-empty id cancels just that alarm; an empty or null id cancels every source-type-0
        // alarm.
        if (!TextUtils.isEmpty(notifyId)) {
            ElvaLinAlarmScheduler.cancelAlarm(context, notifyId);
        } else {
            ElvaLinAlarmScheduler.cancelBySourceType(context, 0);
        }
    }

    /**
     * notifyId decides whether the tap counts. Without it nothing is reported and "" is returned,
     * so ElvaLinActivity adds no OpenAppInfo. With it, the LocalNotificationHelper extra becomes
     * CM_DATAFIELD and sourceType becomes CM_SOURCE.
     */
    public String handleClickIntent(Intent intent) {
        String params = intent.getStringExtra("LocalNotificationHelper");
        String notifyId = intent.getStringExtra("notifyId");
        int keyId = intent.getIntExtra("keyID", 0);
        int scenarioId = intent.getIntExtra("scenarioId", 0);
        int sourceType = intent.getIntExtra("sourceType", 0);

        AppLog.logDebug("LocalNotificationHelper", "获取本地消息...id>" + notifyId + "<.params.>" + params);
        if (!TextUtils.isEmpty(notifyId)) {
            AppLog.logDebug("LocalNotificationHelper", "通过点击本地消息打开~");
            NotificationReporter.reportClick(notifyId, keyId, scenarioId);
            return buildParamsJson(sourceType, params);
        }

        return "";
    }

    /**
     * 展示延时推送
     */
    public void showLegacyDelayed(Context context, String pushJson) {
        AppLog.logDebug("LocalNotificationHelper", "展示延时推送(legacy)...>" + pushJson);
        scheduleLegacy(context, pushJson);
    }

    /**
     * Static entry used by the config listener in refreshWhenConfigReady to run refresh on the
     * given helper.
     */
    public static void refreshFromPolicy(ElvaLinHelper helper, Context context) {
        helper.refresh(context);
    }
}
