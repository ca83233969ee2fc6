package com.common.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import app.channel.AppPackageUtils;
import app.lifecycle.UserAppHelper;

/**
 * Device facts read through Android: ids, brand, model, OS and region.
 */
public class DevicesUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand(Context context) {
        return getDeviceBrand();
    }

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getDeviceHardwareId() {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    /** The device id: the Android id, or the app's own uuid where the Android id is blank. */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        return TextUtils.isEmpty(id) ? AppPackageUtils.getDeviceUuid(context) : id;
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceSummary(boolean detail) {
        String summary = getDeviceBrand() + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
        if (detail) {
            summary += "|" + Build.MANUFACTURER + "|" + Build.HARDWARE + "|" + Build.DEVICE;
        }
        return summary;
    }

    /** The country of the device's locale, upper case. */
    public static String getRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry().toUpperCase(Locale.ROOT);
    }

    /** The device's country code, lower case: the SIM's country, else the locale's. */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = getRegion(context);
        }
        return country.toLowerCase(Locale.ROOT);
    }

    public static boolean isRooted() {
        if (!AppPackageUtils.isRootCheck()) {
            return false;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The IMEI; "" when the app may not read it. */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The hardware serial number; "" when the app may not read it. */
    public static String getDeviceSerial() {
        try {
            String serial = Build.getSerial();
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    /** The account the game logged in with, and its server group and server. */
    public static void setGameLoginAccountId(String accountId, String serverGroupId, String serverId) {
        Context context = app.lifecycle.UserAppHelper.getApplication();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.setString(context, "game_account_id", accountId);
        prefs.setString(context, "game_server_group_id", serverGroupId);
        prefs.setString(context, "game_server_id", serverId);
    }

    public static void setGameResourceVersion(String version) {
        SharedPreferencesUtil.getInstance().setString(app.lifecycle.UserAppHelper.getApplication(), "game_resource_version", version);
    }

    public static String getDeviceId() {
        return getDeviceId(app.lifecycle.UserAppHelper.getApplication());
    }

    public static String getAndroidId() {
        return getAndroidId(app.lifecycle.UserAppHelper.getApplication());
    }

    public static String getDeviceInfo() {
        return getDeviceSummary(false);
    }

    /** Apps cannot read the MAC address since Android 6: blank. */
    public static String getMacAddress(Context context) {
        return "";
    }

    /** 1 when the device is rooted, else 0. */
    public static int getDeviceState(Context context) {
        return isRooted() ? 1 : 0;
    }
}
