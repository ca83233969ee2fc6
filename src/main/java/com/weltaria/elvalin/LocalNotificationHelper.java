/*
 * Schedules and cancels the local notifications that ElvaLinWorker shows. doFirstParseData parses
 * a JSON config into ElvaLinBean, turns its start time into minutes until the next due occurrence,
 * and passes that to startShowMsgWork. startShowMsgWork enqueues a worker using the notifyId as
 * its unique work name. checkIsOpenByElvaLin handles the intent of a tapped notification and
 * forwards its params to the game as a JSON message. The static isNotifyEnabled decides by API
 * level whether the app may post, and ElvaLinWorker calls it before every notification.
 */
package com.weltaria.elvalin;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.GameMessageSender;
import com.weltaria.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LocalNotificationHelper {

    /**
     * Log tag, and also the intent extra key under which a notification carries its params.
     */
    public static final String TAG = "LocalNotificationHelper";
    /**
     * Float constants make the minute and day divisions below fractional, so Math.ceil can round a
     * partial unit up.
     */
    public static final float ONE_MINUTE = 60 * 1000f;
    public static final float ONE_DAY = ONE_MINUTE * 60 * 24f;

    private static LocalNotificationHelper mInstance;
    /**
     * Created on the first parse and kept in the singleton; it parses in the device's default
     * locale and time zone.
     */
    private SimpleDateFormat sdf;

    /**
     * Lazily created singleton, using double-checked locking on the class.
     */
    public static LocalNotificationHelper getInstance() {
        if (mInstance == null) {
            synchronized (LocalNotificationHelper.class) {
                if (mInstance == null) {
                    mInstance = new LocalNotificationHelper();
                }
            }
        }
        return mInstance;
    }

    public void doFirstParseData(Context context, String datas) {
        LogUtils.i(TAG, "展示延时推送...>" + datas);
        Gson gson = new Gson();
        ElvaLinBean elvaLinBean = gson.fromJson(datas, ElvaLinBean.class);
        // An id is required because it names the unique work, which later scheduling and
        // cancelling key on.
        if (TextUtils.isEmpty(elvaLinBean.getNotifyId())) {
            LogUtils.e(TAG, "NotifyId 不能为空，请检查配置！");
            return;
        }
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
        Date start;
        Date end = null;
        String startTimeStr = elvaLinBean.getStartTimeStr();
        String endTimeStr = elvaLinBean.getEndTimeStr();
        try {
            // Start and end must match the minute-precision pattern above; an unparsable string
            // lands in the catch and nothing is scheduled.
            start = sdf.parse(startTimeStr);
            if (start == null) {
                LogUtils.e(TAG, "开始时间配置有误，不开启定时任务....>");
                return;
            }
            if (!TextUtils.isEmpty(endTimeStr)) {
                end = sdf.parse(endTimeStr);
                // An end time is optional, but if one is given it must still lie ahead.
                if (end == null || end.getTime() <= System.currentTimeMillis()) {
                    LogUtils.e(TAG, "结束时间已过，不开启定时任务....>");
                    return;
                }
            }
        } catch (ParseException e) {
            LogUtils.e(TAG, "开始时间或结束时间配置有误，不开启定时任务....>" + e.toString());
            e.printStackTrace();
            return;
        }
        long f;
        // A future start gives the delay directly, rounded up to whole minutes: a start 90.5
        // seconds away is 1.508 minutes, so f is 2.
        if (start.getTime() >= System.currentTimeMillis()) {
            //当前开始时间还未到
            f = (int) Math.ceil((start.getTime() - System.currentTimeMillis()) / ONE_MINUTE);
        } else {
            int repeatType = elvaLinBean.getRepeatType();
            //当前已经超过了起始时间
            if (repeatType == 0) {
                LogUtils.e(TAG, "开始时间已过，非重复型通知，不开启定时任务....>");
                return;
            }
            //当前时间距离起始时间间隔
            int betweenDay = (int) Math.ceil((Calendar.getInstance().getTime().getTime() - start.getTime()) / ONE_DAY);
            LogUtils.e(TAG, "开始时间距离现在间隔...>" + betweenDay + " 天");
            // betweenDay is the number of days since the start, rounded up; for example, a start 3
            // days and 2 hours ago gives ceil(3.08) = 4.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(start);
            // Daily repeats add betweenDay, so the example lands 22 hours ahead. Weekly repeats
            // round betweenDay up to a multiple of 7 via (betweenDay + 6) / 7 * 7, so 4 becomes 7
            // and 8 becomes 14.
            if (repeatType == 1) {
                //每天重复
                startCalendar.add(Calendar.DAY_OF_YEAR, betweenDay);  //当前时间的下一次通知时间
                LogUtils.e(TAG, "以天重复.下次通知日期.>" + sdf.format(startCalendar.getTime()));
            } else {
                //每周重复
                startCalendar.add(Calendar.DAY_OF_YEAR, (betweenDay + 6) / 7 * 7);  //当前时间的下一次通知时间
                LogUtils.e(TAG, "以周重复.下次通知日期.>" + sdf.format(startCalendar.getTime()));
            }
            // The next occurrence is converted to whole minutes the same way as a future start,
            // then scheduled with the same end date.
            f = (int) Math.ceil((startCalendar.getTime().getTime() - System.currentTimeMillis()) / ONE_MINUTE);
        }
        startShowMsgWork(context, f, elvaLinBean, end);
    }

    /**
     * @param ranMinute 分钟数
     */
    public void startShowMsgWork(Context context, long ranMinute, ElvaLinBean elvaLinBean, Date end) {
        // ranMinute becomes the initial delay in minutes; the stored end time (0 when none) lets
        // each run and its repeats stop once that time passes.
        LogUtils.i(TAG, "设置的通知还剩.>" + ranMinute + " 分钟");
        // REPEAT_START_FLAG is set to now, so a delay under 10 seconds, such as 0 minutes, is
        // skipped by ElvaLinWorker.doWork.
        Data inputData = new Data.Builder()
                .putString(ElvaLinWorker.TITLE_FLAG, elvaLinBean.getTitle())
                .putString(ElvaLinWorker.CONTENT_FLAG, elvaLinBean.getContent())
                .putString(ElvaLinWorker.IMG_URL_FLAG, elvaLinBean.getImgUrl())
                .putString(ElvaLinWorker.NOTIFY_ID_FLAG, elvaLinBean.getNotifyId())
                .putString(ElvaLinWorker.PARAMS_FLAG, elvaLinBean.getParams())
                .putLong(ElvaLinWorker.END_FLAG, end == null ? 0 : end.getTime())
                .putLong(ElvaLinWorker.REPEAT_START_FLAG, System.currentTimeMillis())
                .putInt(ElvaLinWorker.TYPE_FLAG, elvaLinBean.getRepeatType())
                .build();

        Constraints constraints = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            constraints = new Constraints.Builder()
                    .setTriggerContentMaxDelay(10, TimeUnit.SECONDS)
                    .setTriggerContentUpdateDelay(100, TimeUnit.SECONDS)
                    .build();
        }

        // Only the package-name tag is added here, while repeats also carry TAG; the package tag
        // on both is what cancelCurrentWorker uses to cancel everything.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ElvaLinWorker.class)
                .setInputData(inputData)
                .addTag(context.getPackageName())
                .setInitialDelay(ranMinute, TimeUnit.MINUTES);
        if (constraints != null) {
            builder.setConstraints(constraints);
        }
        // Scheduling an id that still has pending work appends this request after that work
        // instead of replacing it, so both run in order.
        WorkManager.getInstance(context).enqueueUniqueWork(elvaLinBean.getNotifyId(), ExistingWorkPolicy.APPEND_OR_REPLACE, builder.build());
    }

    /**
     * 取消当前Worker   不传则取消全部
     */
    public void cancelCurrentWorker(Context context, String id) {
        // A non-empty id cancels that unique work and any repeats queued under it; an empty or
        // null id cancels all work tagged with the package name.
        LogUtils.i(TAG, "取消延时推送....>" + id);
        if (!TextUtils.isEmpty(id)) {
            WorkManager.getInstance(context).cancelUniqueWork(id);
        } else {
            WorkManager.getInstance(context).cancelAllWorkByTag(context.getPackageName());
        }
    }

    /**
     * 是否是通过点击打开的游戏
     */
    public void checkIsOpenByElvaLin(Intent intent) {
        // Both extras are written by ElvaLinWorker.showNotify. A click is recorded only when
        // the id is present.
        String extra = intent.getStringExtra(TAG);
        String id = intent.getStringExtra(ElvaLinWorker.NOTIFY_ID_FLAG);
        LogUtils.i(TAG, "获取本地消息...id>" + id + "<.params.>" + extra);
        if (!TextUtils.isEmpty(id)) {
            LogUtils.i(TAG, "通过点击本地消息打开~");
            NotifyRecordManager.recordClick(id);
            if (!TextUtils.isEmpty(extra)) {
                setIntentMsgToGame(extra);
            }
        }
    }

    /**
     * Wraps the params string unchanged in the CM_DATAFIELD field of a message with fixed CM_TYPE
     * and CM_ACTION values and sends it through GameMessageSender; a JSONException only prints its
     * trace.
     */
    private void setIntentMsgToGame(String params) {
        JSONObject jsonObject = new JSONObject();
        String jsonData;
        try {
            jsonObject.put("CM_TYPE", "CM_TYPE_ElvaLin");
            jsonObject.put("CM_ACTION", "CM_ACTION_Params");
            jsonObject.put("CM_DATAFIELD", params);
            jsonData = jsonObject.toString();
            LogUtils.i(TAG, "设置消息参数回调...>" + jsonData);
            GameMessageSender.getInstance().sendMessage(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监测本地消息推送
     */
    public boolean getNotifyOpenState() {
        // Checks the same state ElvaLinWorker checks before posting, using the current app's
        // context, and records a disabled state with an empty id rather than a notification id.
        boolean notifyEnabled = isNotifyEnabled(UserApp.curApp());
        if (!notifyEnabled) {
            //已关闭推送
            NotifyRecordManager.recordDisabled("");
        }
        LogUtils.i(TAG, "getNotifyOpenState...>" + notifyEnabled);
        return notifyEnabled;
    }

    public static boolean isNotifyEnabled(Context context) {
        // From API 26, both the app-wide switch and the notify_channel channel must be on; below
        // that, the app-ops check decides.
        if (Build.VERSION.SDK_INT >= 26) {
            return isEnableV26(context) && isNotifyChannelEnabled(context, ElvaLinWorker.CHANNEL_ID);
        }
        return isEnabledV19(context);
    }

    private static boolean isNotifyChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Channels do not exist below API 26, so the package-wide setting is used instead.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        if (TextUtils.isEmpty(channelId)) {
            LogUtils.e(TAG, "渠道ID不能为空!");
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        if (channel == null) {
            // The channel only exists after the first post in ElvaLinWorker.showNotify, so a
            // missing channel counts as enabled.
            return true;
        }
        // A channel the user has turned off has importance NONE.
        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Reads the hidden OP_POST_NOTIFICATION op code and, through reflection, asks
     * AppOpsManager.checkOpNoThrow whether this uid and package may post; any reflective failure
     * returns false, so notifications then count as disabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isEnabledV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls the hidden areNotificationsEnabledForPackage on the system notification service
     * through reflection; unlike isEnabledV19, any failure returns true, so notifications then
     * count as enabled.
     */
    private static boolean isEnableV26(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<? extends NotificationManager> local = mManager.getClass();
            Method getService = local.getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object iNotificationManager = getService.invoke(mManager);
            Class<?> iNManClass = iNotificationManager.getClass();
            Method areNotificationsEnabledForPackage = iNManClass.getDeclaredMethod("areNotificationsEnabledForPackage",
                    String.class, Integer.TYPE);
            areNotificationsEnabledForPackage.setAccessible(true);
            return (boolean) areNotificationsEnabledForPackage.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
            return true;
        }
    }
}
