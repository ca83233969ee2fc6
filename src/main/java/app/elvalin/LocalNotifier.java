/*
 * Builds and posts local notifications. show is the entry point. It checks that the app may post
 * notifications, then maps the requested audio id to a sound URI and a channel id for that sound.
 * It stops if that channel is blocked, and either loads a remote image through ImageCache first or
 * posts right away. buildAndPost fills in picked texts for sourceType 1 and builds a PendingIntent
 * to ElvaLinActivity. It creates the channel on API 26+, reports the show through
 * NotificationReporter, and then posts. A failed permission or channel check is reported as off
 * instead.
 */
package app.elvalin;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.channel.AppLog;

import com.common.elvalin.ElvaLinActivity;
import com.common.elvalin.ElvaLinTaskData;

import resource.ResourceLookup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 本地通知构建器，包含通知权限检测和通知发送统计逻辑。
 */
public class LocalNotifier {

    /**
     * 检查应用通知权限是否开启
     */
    public static boolean canPostNotifications(Context context) {
        // On API 26+ the answer comes from a reflective call, and a reflection failure counts as
        // enabled.
        if (Build.VERSION.SDK_INT >= 26) {
            return areNotificationsEnabledReflect(context);
        }
        // Below API 26 AppOps is queried by reflection, and any failure counts as disabled.
        return checkOpNoThrowCompat(context);
    }

    /**
     * 直接构建并发送一条通知。
     */
    public static void postNotification(Context context,
                                        ElvaLinTaskData wrapper, Bitmap bitmap, Uri soundUri, String channelId) {
        // The ImageCache callback calls this, so posting happens on whatever thread delivers the
        // image.
        buildAndPost(context, wrapper, bitmap, soundUri, channelId);
    }

    /**
     * 懒加载原始资源文件的音频ID列表
     */
    private static volatile List<Integer> AUDIO_IDS;

    private static List<Integer> loadAudioIds() {
        // Not locked. Two first calls may both scan, but they build equal lists, so whichever is
        // stored last is equivalent.
        List<Integer> ids = LocalNotifier.AUDIO_IDS;
        if (ids != null) return ids;

        ids = new ArrayList<>(8);
        // Probes raw/audio_1 through raw/audio_10 and keeps only the names that resolve to a
        // non-zero id.
        for (int i = 1; i <= 10; i++) {
            int resId = ResourceLookup.getId("raw", "audio_" + i);
            if (resId != 0) ids.add(resId);
        }
        LocalNotifier.AUDIO_IDS = ids;
        return ids;
    }

    /**
     * 检查指定通知通道是否被用户启用。
     */
    private static boolean isChannelEnabled(Context ctx, String channelId) {
        if (Build.VERSION.SDK_INT < 26) {
            // Below API 26 there are no channels, so the app-wide switch decides.
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        }
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel ch = nm.getNotificationChannel(channelId);
        if (ch == null) {
            // 通道尚未创建，默认允许
            return true;
        }
        // IMPORTANCE_NONE is what a channel has when the user has blocked it.
        return ch.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }


    private static int randomAudioId() {
        List<Integer> ids = loadAudioIds();
        if (ids.isEmpty()) return 0;
        // A uniform pick among the sounds found, or 0 (no custom sound) when none exist.
        return ids.get(new Random().nextInt(ids.size()));
    }

    /**
     * 全量流程：图片 → 构建 → 发送。
     */
    public static void show(Context context, final ElvaLinTaskData wrapper) {
        if (!LocalNotifier.canPostNotifications(context)) {
            NotificationReporter.reportIsOff(wrapper.notifyId, 0, wrapper.scenarioId);
            return;
        }

        // 0 means no custom sound, -1 means a random bundled sound, and any other value N looks up
        // raw/audio_N.
        int soundResId = LocalNotifier.resolveAudioId(wrapper.audioId);
        Uri soundUri;
        String channelId;
        if (soundResId > 0) {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId);
            // Each sound gets its own channel because on API 26+ a channel's sound can't be
            // changed after creation. Example: resource id 2131623939 gives
            // "local_notify_channel2131623939".
            channelId = "local_notify_channel" + soundResId;
        } else {
            soundUri = null;
            channelId = "local_notify_channel";
        }

        // Checked before any image work, so a blocked channel never triggers a download.
        if (!LocalNotifier.isChannelEnabled(context, channelId)) {
            AppLog.d("LocalNotificationHelper", "notification channel disabled: " + channelId);
            NotificationReporter.reportIsOff(wrapper.notifyId, 0, wrapper.scenarioId);
            return;
        }

        // Only URLs starting with "http" are fetched. Any other value posts with the default large
        // icon.
        if (!TextUtils.isEmpty(wrapper.imgUrl) && wrapper.imgUrl.startsWith("http")) {
            AppLog.d("LocalNotificationHelper", "loading remote image: " + wrapper.imgUrl);
            final Uri finalSoundUri = soundUri;
            final String finalChannelId = channelId;
            ImageCache.loadImage(context, wrapper.imgUrl, new ImageCache.ImageCallback() {
                @Override
                public void onImageReady(@Nullable Bitmap bitmap) {
                    // The bitmap may be null after a failed download. buildAndPost then falls back
                    // to the bundled large icon.
                    LocalNotifier.postNotification(context, wrapper, bitmap, finalSoundUri, finalChannelId);
                }
            });
        } else {
            LocalNotifier.buildAndPost(context, wrapper, null, soundUri, channelId);
        }
    }

    private static Bitmap loadBitmap(Context context, int smallIcon) {
        Drawable drawable = ContextCompat.getDrawable(context, smallIcon);
        Bitmap bitmap;
        // A BitmapDrawable already holds its Bitmap, so no decode is needed.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (Build.VERSION.SDK_INT < 26 || !(drawable instanceof AdaptiveIconDrawable)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), smallIcon);
        } else {
            // An adaptive icon is not a bitmap, so it is drawn onto an ARGB_8888 canvas at its
            // intrinsic size.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private static void buildAndPost(Context context,
                                     ElvaLinTaskData wrapper, @Nullable Bitmap bitmap, Uri soundUri, String channelId) {
        // For sourceType 1 the title, content and keyId are replaced on the passed-in wrapper
        // object itself, using NotifyTextPicker's choice.
        boolean isAi = wrapper.sourceType == 1;
        if (isAi) {
            NotifyTextPicker.NotifyText notifyText = NotifyTextPicker.pickTexts(wrapper.scenarioId, wrapper.textNos);
            wrapper.title = notifyText.title;
            wrapper.content = notifyText.content;
            wrapper.keyId = notifyText.keyId;
        }

        Intent intent = new Intent(context, ElvaLinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extras are what ElvaLinActivity receives when the notification is tapped.
        intent.putExtra("LocalNotificationHelper", wrapper.params);
        intent.putExtra("notifyId", wrapper.notifyId);
        intent.putExtra("keyID", wrapper.keyId);
        intent.putExtra("scenarioId", wrapper.scenarioId);
        intent.putExtra("sourceType", wrapper.sourceType);

        // The same code is the PendingIntent request code and the notification id, so reposting
        // the same code replaces the earlier notification and its intent extras.
        int notifyId = wrapper.safeNotifyCode();
        PendingIntent pending = PendingIntent.getActivity(
                context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int smallIcon = ResourceLookup.getId("drawable", "com_small_notification");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(wrapper.title)
                .setContentText(wrapper.content)
                .setSmallIcon(smallIcon)
                .setContentIntent(pending)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(Color.WHITE).setAutoCancel(true);

        if (soundUri != null) {
            nb.setSound(soundUri);
        }

        if (bitmap != null) {
            nb.setLargeIcon(bitmap);
            // Passing null to bigLargeIcon hides the large icon while the big picture is expanded.
            nb.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon((Bitmap) null));
        } else {
            // Without a downloaded image, the bundled com_notification_play drawable is converted
            // to a Bitmap and used as the large icon.
            nb.setLargeIcon(loadBitmap(context, ResourceLookup.getId("drawable", "com_notification_play")));
        }

        if (Build.VERSION.SDK_INT >= 26) {
            int notifyImp;
            // notifyImp 1 selects high importance, and every other value gets default importance.
            if (wrapper.notifyImp == 1) {
                notifyImp = NotificationManager.IMPORTANCE_HIGH;
            } else {
                notifyImp = NotificationManager.IMPORTANCE_DEFAULT;
            }
            // Creating a channel with an id that already exists leaves its importance and sound
            // unchanged, so these values only apply the first time.
            NotificationChannel channel = new NotificationChannel(channelId, "local_notification", notifyImp);
            if (soundUri != null) {
                channel.setSound(soundUri, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
            }
            nm.createNotificationChannel(channel);
        }

        // The show is reported before notify is called.
        NotificationReporter.reportShow(wrapper.notifyId, wrapper.keyId, wrapper.scenarioId);
        nm.notify(notifyId, nb.build());
    }


    /**
     * 通过 INotificationManager 反射判断应用通知权限开启状态
     */
    private static boolean areNotificationsEnabledReflect(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> cls;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Calls the hidden getService method to reach the system notification service object.
            Method sService = mNotificationManager.getClass().getDeclaredMethod("getService");
            sService.setAccessible(true);
            Object sINM = sService.invoke(mNotificationManager);

            cls = sINM.getClass();
            Method areNotificationsEnabledForPackage = cls.getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            areNotificationsEnabledForPackage.setAccessible(true);

            // Asks the service directly whether this package and uid may post.
            return (Boolean) areNotificationsEnabledForPackage.invoke(sINM, pkg, uid);
        } catch (Exception e) {
            // 反射失败时默认视为已开启
            return true;
        }
    }


    /**
     * 通过 AppOpsManager 判断应用通知权限开启状态
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean checkOpNoThrowCompat(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass;
        try {
            // Resolves the AppOpsManager class by name so its non-public members can be looked up
            // by reflection.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(
                    "checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is a static field, so the argument passed to get is ignored.
            int op = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as permitted. Ignored or errored modes return false.
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, op, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    private static int resolveAudioId(int audioId) {
        // Example: audioId 0 returns 0, so show uses no sound and the plain
        // "local_notify_channel".
        if (audioId == 0) return 0;
        if (audioId == -1) return randomAudioId();
        // Example: audioId 3 looks up raw/audio_3. A 0 result makes show fall back to no custom
        // sound and the default channel.
        int resId = ResourceLookup.getId("raw", "audio_" + audioId);
        if (resId == 0) {
            AppLog.w("LocalNotificationHelper",
                    "sound resource not found for audioId=" + audioId + ", falling back to system default");
        }
        return resId;
    }
}
