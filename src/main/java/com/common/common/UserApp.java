package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.elvalin.ElvaLinHelper;
import com.common.game.GameConstant;
import com.jh.utils.AdBehaviorSequenceUtil;
import com.sdk.common.SdkConstantReader;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.activity.ActivityProxy;
import app.activity3.ActivityHost;
import app.analytics.StatisticHelper;
import app.channel.ActivityStack;
import app.channel.AppLaunchDay;
import app.channel.AppLog;
import app.channel.AppPackageUtils;
import app.channel.ChannelUtil;
import app.channel.AppVersionUtils;
import app.lifecycle.ConstantsReader;
import app.lifecycle.UserAppHelper;
import u4.AdConfigRepository;
import v4.AdPlatformManager;

/**
 * The game app's Application: starts the SDK's core when the process starts.
 */
public class UserApp extends Application {

    private static UserApp instance;

    public static UserApp curApp() {
        return instance;
    }

    /** The name of the app type the SDK runs in. */
    public static String getAppType() {
        return UserAppHelper.getAppTypeName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserAppEnv.appContext = this;
        ConstantsReader.constantsClassName = GameConstant.class.getName();
        SdkConstantReader.init();
        UserAppHelper.getInstance().init();
        UserAppHelper.getInstance().initActivityTracker();
        StatisticHelper.initApplication(this);
        AppLaunchDay.getInstance().onLaunch(this);
        AdConfigRepository.getInstance().load(this);
        AdPlatformManager.getInstance().initSdks(this, true);
        AdBehaviorSequenceUtil.getInstance().onEvent(AdBehaviorSequenceUtil.EVENT_APP_OPEN, new HashMap<String, Object>());
        // local notifications: active-hour tracking, and the scenarios once online config is ready
        ElvaLinHelper.getInstance().resetState();
        ElvaLinHelper.getInstance().refreshWhenConfigReady(this);
    }

    /** The locale the channel's region gives the app. */
    public String getChannelLocal() {
        return ChannelUtil.getInstance().getStoredLocale();
    }

    public static void LogD(String msg) {
        AppLog.log("COM-UserApp", msg);
    }

    public static void LogD(String tag, String msg) {
        AppLog.log(tag, msg);
    }

    public static void LogE(String msg) {
        AppLog.error("COM-UserApp", msg);
    }

    public static void LogE(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static String getVersionName(Context context) {
        return AppVersionUtils.getInstance().getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSharePrefParamValue(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getInstance().getString(context, key, defValue);
    }

    public static void setSharePrefParamValue(Context context, String key, String value) {
        SharedPreferencesUtil.getInstance().setString(context, key, value);
    }

    public String getSharePrefParamValue(String key, String defValue) {
        return getSharePrefParamValue(this, key, defValue);
    }

    public void setSharePrefParamValue(String key, String value) {
        setSharePrefParamValue(this, key, value);
    }

    public int getSharePrefParamIntValue(String key, int defValue) {
        return SharedPreferencesUtil.getInstance().getInt(this, key, defValue);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(this, key, value);
    }

    /** Maker and model of the phone. */
    public static String getPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isRootSystem() {
        return DevicesUtils.isRooted();
    }

    public static String getUUID() {
        return AppPackageUtils.getDeviceUuid(instance);
    }

    /** The MAC address, as DevicesUtils gives it. */
    public static String getLocalMacAddress(Context context) {
        return DevicesUtils.getMacAddress(context);
    }

    /** The SIM's subscriber id; "" when the app may not read it. */
    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** language_COUNTRY of the system locale, e.g. zh_CN. */
    public static String getOsLanguage(Context context) {
        return LocaleUtils.getInstance().getSystemLocale(context);
    }

    public static void showToastInThread(final Context context, final String msg, final boolean longShow) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, msg, longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public static Activity getTopAct() {
        return ActivityStack.getInstance(instance).getCurrentActivity();
    }

    /** Starts a screen of the SDK with these extras, for a result when ctx is an activity (new task when asked or not). */
    public static void startActivityForResult(Context ctx, Class<?> cls, boolean newTask, Bundle extras) {
        Intent intent = new Intent(ctx, cls);
        if (extras != null) intent.putExtras(extras);
        if (newTask || !(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else {
            ((Activity) ctx).startActivityForResult(intent, 0);
        }
    }

    public static void killProcess() {
        UserAppHelper.killAppProcesses(instance);
        Process.killProcess(Process.myPid());
    }

    public static boolean checkInstallPkg(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void exitApp() {
        UserAppHelper.getInstance().exitApp();
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    /** The IMEI, as DevicesUtils gives it. */
    public static String getIMEI() {
        return DevicesUtils.getImei();
    }

    public static long getFirstInstallTime() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A debuggable build. */
    public static boolean isDebugVersion() {
        return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A development build: the game constant "IsDevVersion". */
    public static boolean isDevVersion() {
        return ConstantsReader.getBooleanConstant("IsDevVersion", false);
    }

    /** Plain logs are shown (the SDK's debug logging is on). */
    public static boolean isShowLog() {
        return AppLog.isLoggingEnabled();
    }

    /** The build's version-type flags: the game constant "AppVerType". */
    public static String getAppVerType() {
        return ConstantsReader.getStringConstant("AppVerType", "");
    }

    /** The game's design mode: the game constant "DesignMode". */
    public static int getDesignMode(Context context) {
        return ConstantsReader.getIntConstant("DesignMode", 0);
    }

    public static String getAppChannelStatic() {
        return ChannelUtil.getInstance().getAppChannel();
    }

    public static int getAppChannelIdStatic() {
        return ChannelUtil.getInstance().getChannelId();
    }

    public static void setAppChannelIdStatic(int channelId) {
        ChannelUtil.getInstance().setExternalChannelId(channelId);
    }

    /** The country of the device's locale. */
    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getRegion(context);
    }

    /** Whether interstitials may show (off while the game jumps to a game center); no ad code here asks, so it is only logged. */
    public static void setAllowShowInter(boolean allow) {
        AppLog.log("COM-UserApp", "allow interstitials: " + allow);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public String getAppChannel() {
        String channel = ChannelUtil.getInstance().getAppChannel();
        return channel == null ? "" : channel;
    }

    /** How long the app last stayed in the background, in ms (0 before it has). */
    public long getLastGoBackDu() {
        return ActivityStack.getInstance(this).getLastGoBackDu();
    }

    /** The game's main activity, once it has started. */
    public Activity getMainAct() {
        ActivityHost host = ActivityProxy.getInstance().getNotifyListener();
        return host == null ? null : host.getAct();
    }

    public ExecutorService getThreadPool() {
        return UserAppHelper.getThreadPool();
    }

    /** The game has shown its first scene. */
    public void onAppInGame() {
        AppLog.log("COM-UserApp", "app in game");
    }
}
