/*
 * A WorkManager worker shows one scheduled local notification and, for repeating ones, enqueues
 * the next run. doWork reads the Data keys below, drops runs that fire within 10 seconds of being
 * scheduled or after the end time, and then calls showNotification. showNotification either posts
 * a plain notification or first fetches an image through Volley before calling showNotify.
 * doRepeatWorkerNotify rebuilds the same Data with a fresh schedule stamp and enqueues it under
 * the notifyId unique name, which keeps the chain going. Shown and disabled states are reported to
 * NotifyRecordManager.
 */
package com.weltaria.elvalin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.weltaria.common.utils.LogUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

@Keep
public class ElvaLinWorker extends Worker {

    /**
     * Input Data keys, which LocalNotificationHelper also writes; repeatType 0 means one-shot, 1
     * daily and any other value weekly.
     */
    public static final String TYPE_FLAG = "repeatType";
    public static final String TITLE_FLAG = "title";
    public static final String CONTENT_FLAG = "content";
    public static final String IMG_URL_FLAG = "imgUrl";
    public static final String NOTIFY_ID_FLAG = "notifyId";
    public static final String PARAMS_FLAG = "params";
    public static final String END_FLAG = "endTime";
    public static final String REPEAT_START_FLAG = "doRepeatStartTime";

    /**
     * Channel used when posting, and also the channel whose importance LocalNotificationHelper
     * checks on API 26 and later.
     */
    public static final String CHANNEL_ID = "notify_channel";

    public ElvaLinWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.i(LocalNotificationHelper.TAG, "开始执行通知任务..>");
        Data inputData = getInputData();

        String title = inputData.getString(TITLE_FLAG);
        String content = inputData.getString(CONTENT_FLAG);
        String imgUrl = inputData.getString(IMG_URL_FLAG);
        String notifyId = inputData.getString(NOTIFY_ID_FLAG);
        String params = inputData.getString(PARAMS_FLAG);
        int repeatType = inputData.getInt(TYPE_FLAG, 0);
        long endTime = inputData.getLong(END_FLAG, 0L);
        long lastDoRepeatTime = inputData.getLong(REPEAT_START_FLAG, 0L);

        //任务设置后10秒内即执行的，直接返回不展示
        if (lastDoRepeatTime > 0 && System.currentTimeMillis() - lastDoRepeatTime < 10000) {
            // Every request stamps REPEAT_START_FLAG with its enqueue time, so a run less than 10
            // seconds later, such as a start only seconds away, succeeds without showing anything
            // or scheduling a repeat.
            return Result.success();
        }
        //结束时间已过则不展示
        if (endTime != 0 && endTime < System.currentTimeMillis()) {
            LogUtils.i(LocalNotificationHelper.TAG, "结束时间已过，不展示推送....>");
            // Failure ends the chain here, with no notification and no next run, because only the
            // path below reschedules.
            return Result.failure();
        }
        showNotification(getApplicationContext(), notifyId, title, content, params, imgUrl);
        // The repeat is queued even when notifications are disabled, because showNotification only
        // records that case and returns.
        if (repeatType != 0) {
            LogUtils.i(LocalNotificationHelper.TAG, "开始设置下一次推送.....>");
            doRepeatWorkerNotify(getApplicationContext(), notifyId, title, content, imgUrl, params, endTime, repeatType);
        }
        return Result.success();
    }

    /**
     * Builds the next run's Data from the current values; the end time is carried along so a later
     * run can stop the chain, and the new stamp feeds the 10-second check in doWork.
     */
    public void doRepeatWorkerNotify(Context context, String notifyId, String title, String content, String imgUrl,
                                     String params, long end, int repeatType) {
        Data inputData = new Data.Builder()
                .putString(TITLE_FLAG, title)
                .putString(CONTENT_FLAG, content)
                .putString(IMG_URL_FLAG, imgUrl)
                .putString(PARAMS_FLAG, params)
                .putString(NOTIFY_ID_FLAG, notifyId)
                .putLong(END_FLAG, end)
                .putLong(REPEAT_START_FLAG, System.currentTimeMillis())
                .putInt(TYPE_FLAG, repeatType)
                .build();
        //plus 1 天或一周
        int repeatDay = repeatType == 1 ? 1 : (7);
        Constraints constraints = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            constraints = new Constraints.Builder()
                    .setTriggerContentMaxDelay(10, TimeUnit.SECONDS)
                    .setTriggerContentUpdateDelay(100, TimeUnit.SECONDS)
                    .build();
        }
        LogUtils.i(LocalNotificationHelper.TAG, "开始执行重复任务，重复周期为...>" + repeatDay);
        WorkRequest workRequest;
        // repeatType 1 waits one day and any other value waits seven, counted from when this run
        // executes rather than from the configured start time.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ElvaLinWorker.class)
                .setInputData(inputData)
                .addTag(LocalNotificationHelper.TAG)
                .addTag(context.getPackageName())
                .setInitialDelay(repeatDay, TimeUnit.DAYS);
        if (constraints != null) {
            builder.setConstraints(constraints);
        }
        workRequest = builder.build();

        // Because this is called from inside running work of the same unique name,
        // APPEND_OR_REPLACE queues the request as a follow-on that starts after the current one
        // finishes; if earlier work failed or was cancelled, it is replaced instead.
        WorkManager.getInstance(context).enqueueUniqueWork(notifyId, ExistingWorkPolicy.APPEND_OR_REPLACE, (OneTimeWorkRequest) workRequest);
    }

    public void showNotification(Context context, String notifyId, String title, String content, String params, String imgUrl) {
        //检测通知是否开启
        if (!LocalNotificationHelper.isNotifyEnabled(context)) {
            // Disabled notifications are recorded against this id, and nothing is posted.
            NotifyRecordManager.recordDisabled(notifyId);
            return;
        }

        //加载图片 显示推送
        if (TextUtils.isEmpty(imgUrl) || !imgUrl.startsWith("http")) {
            // Empty urls and urls not starting with "http" (a test that also admits https) post a
            // text-only notification.
            LogUtils.i(LocalNotificationHelper.TAG, "显示普通Notification....>" + content);
            showNotify(context, notifyId, title, content, params, null);
        } else {
            LogUtils.i(LocalNotificationHelper.TAG, "开始加载网络图片....>" + imgUrl);
            // The image loads asynchronously, so doWork returns success before the notification
            // appears; both the success and error listeners end in showNotify.
            ImageRequest imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    showBitmapNotification(response);
                }

                public void showBitmapNotification(Bitmap allBitmap) {
                    LogUtils.i(LocalNotificationHelper.TAG, "显示带图片 Notification....>" + content);
                    showNotify(context, notifyId, title, content, params, allBitmap);
                }
            }, 700, 400, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    LogUtils.e(LocalNotificationHelper.TAG, "加载图片失败，显示普通Notification....>" + error.toString());
                    // A failed image download still posts the notification, without the picture.
                    ElvaLinWorker.this.showNotify(context, notifyId, title, content, params, null);
                }
            });
            // The bitmap is decoded to at most 700 by 400 pixels, center-cropped, in ARGB_8888,
            // and the request is queued on the shared Volley queue.
            VolleySingleton.getInstance(context).addToRequestQueue(imageRequest);
        }
    }


    private void showNotify(Context context, String notifyId, String title, String content, String params, Bitmap bitmap) {
        // getIdentifier returns 0 when the host app has no drawable named ic_small_notification.
        int resourceId = context.getResources().getIdentifier("ic_small_notification", "drawable", context.getPackageName());

        Intent intent = new Intent(context, ElvaLinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The click intent carries the params under LocalNotificationHelper.TAG, plus the id, and
        // ElvaLinActivity hands both to checkIsOpenByElvaLin.
        intent.putExtra(LocalNotificationHelper.TAG, params);
        intent.putExtra(ElvaLinWorker.NOTIFY_ID_FLAG, notifyId);
        // A random number below 1000 serves as both the PendingIntent request code and the
        // notification id, so a repeated number makes the later notify replace the earlier
        // notification.
        int notificationId = new Random().nextInt(1000);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(resourceId)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            // bigLargeIcon(null) hides the large icon while the notification is expanded, so only
            // the big picture shows.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        }
        // Creating the channel on each post does not reset an existing channel's importance, so
        // the user's choice for notify_channel survives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "local_notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notification = builder.build();
        NotifyRecordManager.recordShown(notifyId);
        notificationManager.notify(notificationId, notification);
    }
}
