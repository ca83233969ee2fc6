/*
 * Finds the current process name by trying three sources in turn and caching the first non-empty
 * answer in a static field. isCurrentProcess compares that name with the package name, which is
 * the default process's name, so it tells the main process apart from any extra processes.
 */
package app.channel;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessNameUtils {

    private static  String cachedProcessName;

    @Nullable
    public static String getProcessName(@NonNull Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // Each attempt is written to the cache as it is tried; a null or empty result falls
        // through to the next source.
        if (!TextUtils.isEmpty(cachedProcessName = getProcessNameFromApplication())) {
            return cachedProcessName;
        }

        if (!TextUtils.isEmpty(cachedProcessName = getCurrentProcessNameReflect())) {
            return cachedProcessName;
        }
        // The last result is cached even when it is null, but a null or empty cache is ignored on
        // the next call, so all sources are tried again.
        return cachedProcessName = getProcessNameFromActivityManager(context);

    }

    public static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28; older versions return null here, and
        // the caller moves on to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String getCurrentProcessNameReflect() {
        String processName = null;
        try {
            // Loads ActivityThread without initializing it and calls its static
            // currentProcessName. Any failure is printed and leaves the result null.
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            @SuppressLint("DiscouragedPrivateApi") Method method = activityThread.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String getProcessNameFromActivityManager(Context context) {

        if (context == null) {
            return null;
        }
        int currentPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processLists = manager.getRunningAppProcesses();
            if (processLists != null) {
                // Matches running processes by pid. A null context, service or list, or no
                // matching process, gives null.
                for (ActivityManager.RunningAppProcessInfo process : processLists) {
                    if (process.pid == currentPid) {
                        return process.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isCurrentProcess(@NonNull Context context) {
        return TextUtils.equals(AppPackageUtils.getPackageName(context), getProcessName(context));
    }
}
