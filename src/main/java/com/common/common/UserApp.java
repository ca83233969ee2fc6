package com.common.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.common.UserAppEnv;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.elvalin.ElvaLinHelper;
import com.common.game.GameConstant;
import com.jh.utils.AdBehaviorSequenceUtil;
import com.sdk.common.SdkConstantReader;

import java.util.HashMap;

import app.analytics.StatisticHelper;
import app.channel.AppLaunchDay;
import app.channel.AppLog;
import app.channel.AppVersionUtils;
import app.channel.ChannelUtil;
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

    public static String getAppChannelStatic() {
        return ChannelUtil.getInstance().getAppChannel();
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
        return AppVersionUtils.getInstance().getFileCacheDir(context);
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

    /** A debuggable build. */
    public static boolean isDebugVersion() {
        return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Plain logs are shown (the SDK's debug logging is on). */
    public static boolean isShowLog() {
        return AppLog.isLoggingEnabled();
    }

    /** The build's version-type flags: the game constant "AppVerType". */
    public static String getAppVerType() {
        return ConstantsReader.getStringConstant("AppVerType", "");
    }
}
