package app.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Small app helpers: package name and version, random numbers, time formats, a device uuid.
 */
public class AppPackageUtils {

    private static final Random random = new Random();
    private static final String DEVICE_UUID_KEY = "COM_device_uuid";
    private static boolean rootCheck = true;

    /** Prefix of the debug marker files: the app type and the package name. */
    public static String getAppPrefix(String appTypeName, Context context) {
        return appTypeName + "_" + context.getPackageName();
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min + 1);
    }

    public static int getRandom(int min, int max) {
        return randomInt(min, max);
    }

    public static String formatTime(long ms, SimpleDateFormat format, TimeZone zone) {
        format.setTimeZone(zone);
        return format.format(new Date(ms));
    }

    /** Whole days from one time to another. */
    public static int daysBetween(long fromMs, long toMs) {
        return (int) ((toMs - fromMs) / (24L * 60 * 60 * 1000));
    }

    public static String getDeviceUuid(Context context) {
        String uuid = SharedPreferencesUtil.getInstance().getString(context, DEVICE_UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setString(context, DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** True when a package of that name is installed on the device. */
    public static boolean isAppInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;
        try {
            app.lifecycle.UserAppHelper.getApplication().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** For the hidden-string codec (ad.storage.Base64Strings): a placeholder that decodes nothing. */
    public static byte[] base64Decode(String text) {
        return new byte[0];
    }

    public static String base64Encode(byte[] data) {
        return "";
    }

    public static String getPackageVersion() {
        return AppVersionUtils.getInstance().getVersionName(app.lifecycle.UserAppHelper.getApplication());
    }

    public static void setRootCheck(boolean check) {
        rootCheck = check;
    }

    public static boolean isRootCheck() {
        return rootCheck;
    }

    /** Density-independent pixels to pixels on this screen. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The first IPv4 address of a network interface other than loopback; "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.error("COM-AppPackageUtils", "getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }

    /** Opens the system page of this app's details. */
    public static void openAppSettings() {
        Context context = app.lifecycle.UserAppHelper.getApplication();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a mail app to write to the address (or mailto: link); false when no mail app takes it. */
    public static boolean sendMail(Context context, String info) {
        if (TextUtils.isEmpty(info)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(info.startsWith("mailto:") ? info : "mailto:" + info));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.error("COM-AppPackageUtils", "sendMail: " + e.getMessage());
            return false;
        }
    }

    /** Loads a native library by name; false when the name is blank or the library is missing. */
    public static boolean loadLibrary(Context context, String libName) {
        if (TextUtils.isEmpty(libName)) {
            return false;
        }
        try {
            System.loadLibrary(libName);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            AppLog.error("COM-AppPackageUtils", "loadLibrary " + libName + ": " + e.getMessage());
            return false;
        }
    }

    /** The time the installed package was built (its last update), in seconds. */
    public static long getBuildTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime / 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A value of the application's manifest meta-data, "" when absent. */
    public static String getAndroidValue(String name) {
        try {
            Context context = app.lifecycle.UserAppHelper.getApplication();
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            Object value = meta == null || TextUtils.isEmpty(name) ? null : meta.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's folder name for its marker files (the debug marker prefix). */
    public static String getAppDirName(String appTypeName, Context context) {
        return getAppPrefix(appTypeName, context);
    }
}
