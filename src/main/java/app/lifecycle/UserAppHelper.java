/*
 * Central singleton for app startup and shutdown. init wires storage, the thread monitor, channel
 * data, modules, the SDK and Volley request encryption, then registers a Volley interceptor that
 * forwards each request outcome to NetworkReporter. Startup tasks are registered into taskStatus,
 * marked done later and polled with checkTasksFinished; optional shared-preference persistence
 * keeps one-off tasks done across launches. exitApp sends close events, sets the static exiting
 * flag, kills this package's processes and exits the VM. Most static methods are thin
 * pass-throughs to device, preference, channel, logging and file helpers.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.UserAppEnv;
import com.common.common.AppEvents;
import com.common.common.AppType;
import com.common.common.store.CMStore;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;

import app.analytics.NetworkReporter;
import app.analytics.StatisticHelper;

import app.channel.ActivityStack;
import app.channel.ActivityTracker;
import app.channel.AppIdentityStore;
import app.channel.AppLog;
import app.channel.AppPackageUtils;
import app.channel.AppVersionUtils;
import app.channel.ChannelUtil;
import app.channel.DialogUtils;
import app.channel.EventReporter;
import app.channel.FileCacheManager;
import app.channel.FileUriProvider;
import app.channel.SettingsStore;

import app.certification.SdkInitializer;

import storage.CMStoreCallback;
import codec.ByteDecoder;
import app.lifecycle.ModuleRegistry;
import task.TaskExecutor;
import monitor.ThreadMonitorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class UserAppHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static UserAppHelper instance;
    /**
     * Only stored and returned through isTracking and setTracking in this class.
     */
    public boolean tracking;
    /**
     * Overwritten by every onAppStart call, so it holds the latest context passed in, or null
     * before the first call.
     */
    public Context context = null;
    /**
     * Static and process-wide: exitApp sets it, resetExiting clears it, and isExitingOrNull
     * reports it.
     */
    public static boolean exiting = false;
    /**
     * Private and written only by forceDebug, so once true it stays true for the life of the
     * process.
     */
    private static boolean debugForced = false;
    /**
     * Captured once when the singleton is built and never reassigned, so getApplication and every
     * preference helper keep using this value.
     */
    private Application application = (Application) UserAppEnv.getAppMain();
    private boolean taskReady = true;
    public boolean appInfoRestored = false;

    /**
     * Maps each start-task name to its finished flag. registerStartTask and markTaskFinished fill
     * it, and checkTasksFinished reads it.
     */
    private Map<String, Boolean> taskStatus = new HashMap<>();

    public static String lastKnownName;
    /**
     * Fully qualified class name of the last non-null activity passed to recordCurrentActivity.
     */
    public static String currentActivityName = "";
    /**
     * Static, so the first-start log in onAppStart happens once per process rather than once per
     * instance.
     */
    public static boolean appStarted = false;

    private List<TaskCallback> taskCallbacks;

    private boolean hasSetup = false;

    /**
     * Callback run by notifyTaskCallbacks for each registered listener.
     */
    public interface TaskCallback {
        void onFinished();
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public boolean isTaskReady() {
        return taskReady;
    }

    /**
     * Reports true while no Application is available or after exitApp has begun, so callers can
     * skip work during shutdown.
     */
    public static boolean isExitingOrNull() {
        if (getApplication() == null) {
            return true;
        }
        return exiting;
    }

    /**
     * Goes through getInstance, so the first call anywhere builds the singleton and captures the
     * Application.
     */
    public static Application getApplication() {
        return UserAppHelper.getInstance().application;
    }

    /**
     * The unsynchronized check keeps the common path lock-free. The second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static UserAppHelper getInstance() {
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    public boolean isAppInfoRestored() {
        return appInfoRestored;
    }

    public static boolean isPayEnabled() {
        if (ChannelUtil.getInstance().getAppKey().contains(""))
            return ConstantsReader.getBooleanConstant("", false);
        return false;
    }

    /**
     * Kills every running process whose name equals this package name exactly; a process named
     * with a suffix after the package name does not match. A null context, or a null or empty
     * process list, ends the method without killing anything. An exception stops it at that point
     * and is only printed.
     */
    public static void killAppProcesses(Context ctx) {
        if (ctx != null) {
            try {
                ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningAppProcessInfo> procList = am.getRunningAppProcesses();
                Iterator<RunningAppProcessInfo> iter;
                if (procList == null || procList.isEmpty()) {
                    iter = null;
                } else {
                    iter = procList.iterator();
                }
                if (iter != null) {

                    // Pids are gathered in a full first pass and killed in a second. If the
                    // calling process is among them, killing it ends execution, so any pids after
                    // it in the list are not reached.
                    List<Integer> pids = new ArrayList<Integer>();
                    String procName = ctx.getPackageName();
                    while (iter.hasNext()) {
                        RunningAppProcessInfo proc = iter.next();
                        String name = proc.processName;
                        if (name.equals(procName)) {
                            pids.add(proc.pid);
                        }
                    }
                    for (int p : pids) {
                        // A zero pid is skipped rather than passed to killProcess.
                        if (p != 0) {
                            AppLog.log("COM-BaseActivity", "killProcess：" + p);
                            android.os.Process.killProcess(p);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static String getAppTypeName() {
        return MarketChannels.currentAppType.name;
    }

    /**
     * Changes the process-wide type that getAppTypeName and getAppType report.
     */
    public static void setAppType(AppType type) {
        MarketChannels.currentAppType = type;
    }

    public Context getContext() {
        return context;
    }

    public static boolean isDebugForced() {
        return debugForced;
    }

    public static void forceDebug() {
        debugForced = true;
    }

    /**
     * Runs the callbacks in list order, skipping null entries. Nothing happens while the list is
     * null.
     */
    public void notifyTaskCallbacks() {
        if (taskCallbacks != null) {
            for (TaskCallback cb : taskCallbacks) {
                if (cb != null) {
                    cb.onFinished();
                }
            }
        }
    }

    /**
     * Lets isExitingOrNull report false again, as long as an Application was captured.
     */
    public void resetExiting() {
        exiting = false;
    }

    /**
     * Reads the three request-encryption values from the constants class, each falling back to an
     * empty string when missing, and hands them to VolleySingleton. init calls this before
     * registering the interceptor.
     */
    private void initVolleyEncryption() {
        final String appId = ConstantsReader.getStringConstant("APISIX_APPID", "");
        final String appKey = ConstantsReader
                .getStringConstant("APISIX_KEY", "");
        String publicKey = ConstantsReader.getStringConstant("APISIX_PUBLIC_KEY", "");
        VolleySingleton.initEncryptionData(appId, appKey, publicKey);//请求加解密
    }

    //程序退出
    public void exitApp() {
        // Order matters here. The tracker is set up and the close events go out first, because
        // nothing runs after killAppProcesses and System.exit. exiting is set before the kill so
        // that isExitingOrNull already reports true to any code still running.
        logInfo("app exit..");
        getInstance().initActivityTracker();
        //退出程序发送退出统计消息
        AppEvents.onEvent("app", "app_close");
        AppEvents.onNewEvent("app_close");
        EventReporter.onAppExit(UserAppHelper.getApplication());
        exiting = true;
        killAppProcesses(getApplication());
        System.exit(0);
    }

    /**
     * The preference key comes from ByteDecoder. getDebugStatus decodes the same input, so both
     * methods read and write the same key.
     */
    public static void setDebugStatus(int debug) {
        String key = ByteDecoder.decode(new byte[]{}, new byte[]{});
        putIntPref(key, debug);
    }

    public static int getDebugStatus() {
        String key = ByteDecoder.decode(new byte[]{}, new byte[]{});
        // Returns -2 when no value has been stored under that key.
        return getIntPref(key, -2);
    }

    /**
     * Setup runs in this order: CMStore, thread monitor, channel data, module registry, SDK,
     * request encryption, and finally the interceptor. initThreadMonitor reads isDebugMode once at
     * this point, so MarketChannels.debugEnabled must be set before init for the monitor to see
     * it.
     */
    public void init() {
        initCmStore(application);
        initThreadMonitor();
        ChannelUtil.getInstance().init(application);
        ModuleRegistry.init();
        SdkInitializer.init(application);
        initVolleyEncryption();
        // Each reporting callback replaces a null or empty value in its TextUtils.isEmpty check
        // with an empty string, so NetworkReporter gets an empty string instead of null for that
        // argument.
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            @Override
            public void networkOnStart(String preUrl, String urlSuffix, String httpMethod) {
                NetworkReporter.getInstance().onStart(preUrl,
                        TextUtils.isEmpty(httpMethod) ? "" : httpMethod, urlSuffix);

            }

            @Override
            public void networkOnSuccess(String preUrl, String urlSuffix, int statusCode, String httpMethod) {
                NetworkReporter.getInstance().onSuccess(preUrl,
                        TextUtils.isEmpty(httpMethod) ? "" : httpMethod, urlSuffix, statusCode);
            }

            @Override
            public void networkOnFail(String preUrl, String urlSuffix, String failMessage, int statusCode, String httpMethod) {
                NetworkReporter.getInstance().onFail(preUrl,
                        TextUtils.isEmpty(httpMethod) ? "" : httpMethod, urlSuffix, failMessage, statusCode);
            }

            @Override
            public void networkOnCodeFail(String preUrl, String urlSuffix, String failMessage, String httpMethod, int statusCode, String originCode) {
                NetworkReporter.getInstance().onCodeFail(preUrl,
                        TextUtils.isEmpty(originCode) ? "" : originCode, urlSuffix, failMessage, httpMethod, statusCode);
            }

            // Reachability is reported as true unconditionally.
            @Override
            public boolean isNetworkReachable() {
                return true;
            }

            @Override
            public void networkOnTimeoutFail(String httpMethod, String preUrl, String urlSuffix, int statusCode, String originCode) {
                NetworkReporter.getInstance().onTimeoutFail(httpMethod,
                        TextUtils.isEmpty(originCode) ? "" : originCode, urlSuffix, statusCode);
            }

            // Decides which requests get reported. It returns false while NetworkReporter is
            // disabled, and false for preUrl "remotecfg" when httpMethod contains "appUpgrade";
            // otherwise it returns true only when preUrl is on the reporter's white list. Example:
            // preUrl "remotecfg" with httpMethod "a/appUpgrade" gives false even if "remotecfg" is
            // whitelisted, while the same preUrl with "a/other" gives true only if it is
            // whitelisted.
            @Override
            public boolean isRequestOnIntercept(String httpMethod, String preUrl) {
                if (!NetworkReporter.getInstance().isEnabled()) {
                    return false;
                }
                List<String> whiteList = NetworkReporter.getInstance().getWhiteList();
                if (preUrl != null && preUrl.equals("remotecfg")) {
                    AppLog.log("COM-UserAppHelper", "CONFIG URL = " + httpMethod);
                    if (httpMethod.contains("appUpgrade")) {
                        return false;
                    }
                }
                // A null preUrl skips the white-list lookup and yields false.
                if (preUrl != null && whiteList.contains(preUrl)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The callback reads isDebugMode on every log or isDebug call, so it follows later changes to
     * MarketChannels.debugEnabled. Log output reaches the platform log only in debug mode.
     */
    private void initCmStore(final Context ctx) {
        CMStore.init(ctx, new CMStoreCallback() {
            @Override
            public Context getContext() {
                return ctx;
            }

            @Override
            public void log(String tag, String msg) {
                if (isDebugMode()) {
                    Log.i(tag, msg);
                }
            }

            @Override
            public boolean isDebug() {
                return isDebugMode();
            }
        });
    }

    private void initThreadMonitor() {
        // The debug flag is read once at this call. Thread-info reports go to StatisticHelper as
        // "cmwm_thread_info" events, while log lines go to AppLog.
        TaskExecutor.init(isDebugMode(), "0", new ThreadMonitorListener() {
            @Override
            public void log(String tag, String msg) {
                AppLog.log(tag, msg);
            }

            @Override
            public void onThreadInfo(HashMap<String, Object> info) {
                StatisticHelper.trackNow("cmwm_thread_info", info);
            }
        });
    }

    public void initActivityTracker() {
        ActivityTracker.getInstance().init(getApplication());
    }

    /**
     * One-shot: later calls neither log nor change anything.
     */
    public void restoreAppInfo() {
        if (!appInfoRestored) {
            appInfoRestored = true;
            logInfo("还原应用信息了");
        }
    }

    /**
     * The start log appears once per process, but the stored context is replaced on every call.
     */
    public void onAppStart(Context context) {
        if (!appStarted) {
            logInfo("app started...");
            appStarted = true;
        }
        this.context = context;
    }

    public void recordCurrentActivity(Activity activity) {
        // A null activity leaves the previous name in place.
        if (activity != null) {
            currentActivityName = activity.getClass().getName();
        }
    }

    /**
     * Returns true when no tasks are registered; otherwise it returns true only when every task's
     * flag is true. It stops at the first unfinished task and logs that task's name. HashMap order
     * is unspecified, so which unfinished task gets logged can vary. Example: {a=true, b=false}
     * gives false and logs b.
     */
    public boolean checkTasksFinished() {
        //假如没有注册启动任务，则表示任务完成
        if (taskStatus.size() == 0) {
            logDebug("COM-UserAppHelper", "没有注册启动任务");
            return true;
        }
        for (Map.Entry<String, Boolean> kv : taskStatus.entrySet()) {
            if (kv.getValue() == null || kv.getValue() == false) {
                if (kv.getKey() != null) {
                    logDebug("COM-UserAppHelper", "启动任务未完成(taskName:" + kv.getKey() + ")");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * With everyLaunch true, the task always starts unfinished. Otherwise its state comes from a
     * boolean preference keyed by the decoded prefix plus taskName, so a task finished on an
     * earlier launch counts as done. Registering the same name again overwrites its state.
     * Example: registerStartTask("login", false) after markTaskFinished("login", false) on a
     * previous launch stores true, so that task no longer holds up checkTasksFinished.
     */
    public void registerStartTask(String taskName, boolean everyLaunch) {
        String taskKey = ByteDecoder.decode(new byte[]{}, new byte[]{});
        boolean taskDone = false;
        if (!everyLaunch) {
            taskDone = SharedPreferencesUtil.getInstance().getBoolean(getApplication(), taskKey + taskName, false);
        }
        taskStatus.put(taskName, taskDone);
        logDebug("COM-UserAppHelper", taskName + ",是否每次启动任务:" + everyLaunch + "" + taskDone + ")");
    }

    /**
     * An already-finished task returns early, so nothing is persisted for it even when everyLaunch
     * is false. A name that was never registered is added as finished. Persistence uses the same
     * decoded prefix plus taskName as registerStartTask, so the two must stay in step.
     */
    public void markTaskFinished(String taskName, boolean everyLaunch) {
        if (taskStatus.containsKey(taskName) && taskStatus.get(taskName).booleanValue()) {
            return;
        }
        taskStatus.put(taskName, Boolean.TRUE);
        if (!everyLaunch) {
            SharedPreferencesUtil.getInstance().setBoolean(getApplication(),
                    ByteDecoder.decode(new byte[]{}, new byte[]{}) + taskName, true);
        }
        logDebug("COM-UserAppHelper", "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + everyLaunch + ")");
    }

    /**
     * Writes the in-game debug level under "COM-game-debug", the same key resolveDebugLevel reads.
     */
    public static void setAppDebug(int typeDebug) {
        logInfo("setAppDebugStatic---debug:" + typeDebug);
        putIntPref("COM-game-debug", typeDebug);
    }

    /**
     * Maps an outer level to the effective one. Input 1 returns the stored in-game value, or 0 if
     * unset. Input 3 returns 1 only when the stored value is 1 and AppLog.isDebug is true,
     * otherwise 0. Any other input returns 0. Example: a stored value of 2 gives 2 for outDebug 1
     * but 0 for outDebug 3.
     */
    public static int resolveDebugLevel(int outDebug) {

        switch (outDebug) {
            case 1:
                int resolvedDebug = getIntPref("COM-game-debug", 0);
                AppLog.log("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + outDebug + ",result:" + resolvedDebug);
                return resolvedDebug;
            case 3:
                int resultDebug;
                //游戏内debug值
                int debugInGame = getIntPref("COM-game-debug", 0);
                boolean debugOuter = AppLog.isDebug();
                //外部debug开启时才取游戏内debug设置，否则返回普通包
                if (debugInGame == 1 && debugOuter) {
                    resultDebug = debugInGame;
                } else {
                    resultDebug = 0;
                }
                AppLog.log("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + outDebug + ",result:" + resultDebug);
                return resultDebug;
            default:
                AppLog.log("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + outDebug + ",result:" + 0);
                return 0;
        }
    }


    /**
     * Reads MarketChannels.debugEnabled, which is separate from both AppLog.isDebug and
     * debugForced.
     */
    public static boolean isDebugMode() {
        return MarketChannels.debugEnabled;
    }

    @Deprecated
    public static String getDeviceId(Context context) {
        return DevicesUtils.getDeviceId(context);
    }

    /** The device id of this app (the application's context). */
    public static String getDeviceId(boolean refresh) {
        return getDeviceId(getApplication());
    }

    public static Application curApp() {
        return getApplication();
    }

    /**
     * Returns the name of MarketChannels.currentAppType, the same value as getAppTypeName.
     */
    public static String getAppType() {
        return getAppTypeName();
    }

    public static String getUmengAppKey() {
        return AppIdentityStore.getInstance().getUmengAppKey();
    }

    public static String getGameId() {
        return payconfig.GameConfig.getGameId();
    }

    public static String getVersionName(Context context) {
        return AppVersionUtils.getInstance().getVersionName(context);
    }

    /**
     * Resolves through getChannelName, which asks ActivityTracker.
     */
    public static String getAppChannel() {
        return getChannelName();
    }

    /**
     * Returns the device name for the captured Application via getDeviceModel.
     */
    public static String getMode() {
        return getDeviceModel();
    }

    @Deprecated
    public static String getDeviceUuid(Context context) {
        return AppPackageUtils.getDeviceUuid(context);
    }

    @Deprecated
    public static List<Activity> getActivities() {
        return ActivityStack.getInstance(getApplication()).getActivities();
    }

    @Deprecated
    public static Activity getCurrentActivity() {
        return ActivityStack.getInstance(getApplication()).getCurrentActivity();
    }

    @Deprecated
    public static Map<String, Object> getConfigMap(String configKey) {
        return ActivityTracker.getInstance().getConfigMap(configKey);
    }

    @Deprecated
    public static boolean isStackEmpty() {
        return ActivityStack.getInstance(getApplication()).isEmpty();
    }

    @Deprecated
    public static void putStringPref(String key, String value) {
        // These preference wrappers pass the singleton's Application as the context, so the first
        // use builds the singleton if it doesn't exist yet.
        SharedPreferencesUtil.getInstance().setString(getApplication(), key, value);
    }

    @Deprecated
    public static String getStringPref(String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getString(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static void putIntPref(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(getApplication(), key, value);
    }

    @Deprecated
    public static int getIntPref(String key, int defaultValue) {
        return SharedPreferencesUtil.getInstance().getInt(getApplication(), key, defaultValue);
    }

    @Deprecated
    public static void putBooleanPref(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(getApplication(), key, value);
    }

    @Deprecated
    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(getApplication(), key, defaultValue);
    }

    public static String getDeviceName(Context ctx) {
        return DevicesUtils.getDeviceName(ctx);
    }

    @Deprecated
    public static String getDeviceBrand() {
        return DevicesUtils.getDeviceBrand();
    }

    @Deprecated
    public static String getDeviceOs() {
        return DevicesUtils.getDeviceOs();
    }

    @Deprecated
    public static String getDeviceModel() {
        // Uses the captured Application, so this returns the same value as
        // getDeviceName(getApplication()).
        return DevicesUtils.getDeviceName(getApplication());
    }


    @Deprecated
    public static String getAndroidId(Context context) {
        return DevicesUtils.getAndroidId(context);
    }

    @Deprecated
    public static String getDeviceSummary(boolean detail) {
        return DevicesUtils.getDeviceSummary(detail);
    }

    @Deprecated
    public static void setLogEnabled(boolean debug) {
        StatisticHelper.setDebugMode(debug);
    }

    @Deprecated
    public static boolean isDebugEnabled() {
        return AppLog.isDebug();
    }

    @Deprecated
    public static void setRootCheck(boolean root) {
        AppPackageUtils.setRootCheck(root);
    }

    @Deprecated
    public static boolean isRooted() {
        return DevicesUtils.isRooted();
    }

    @Deprecated
    public static String getPackageName() {
        return AppPackageUtils.getPackageName(getApplication());
    }

    @Deprecated
    public static String getPackageVersion() {
        return AppPackageUtils.getPackageVersion();
    }

    @Deprecated
    public static String getDeviceHardwareId() {
        return DevicesUtils.getDeviceHardwareId();
    }

    public static String getChannelId() {
        return AppIdentityStore.getInstance().getChannelId();
    }

    @Deprecated
    public static String getChannelName() {
        return ActivityTracker.getInstance().getChannelName();
    }

    @Deprecated
    public static void clearSession(String key) {
        ActivityTracker.getInstance().clearSession(key);
    }

    @Deprecated
    public static void handleIntent(Intent intent) {
        ActivityTracker.getInstance().handleIntent(intent);
    }

    @Deprecated
    public static String getAppKey() {
        return ChannelUtil.getInstance().getAppKey();
    }

    @Deprecated
    public static String getAppSecret() {
        return ChannelUtil.getInstance().getAppKey();
    }

    @Deprecated
    public static void saveSetting(Context ctx, String key, boolean value) {
        SettingsStore.getInstance().save(ctx, key, value);
    }

    @Deprecated
    public static void clearSetting(String key) {
        SettingsStore.getInstance().clear(getApplication(), key);
    }

    @Deprecated
    public static void clearSettingFor(Context ctx, String key) {
        SettingsStore.getInstance().clear(ctx, key);
    }

    @Deprecated
    public static void savePreference(Context ctx, String scope, String key) {
        DialogUtils.getInstance().savePreference(ctx, scope, key);
    }

    @Deprecated
    public static ExecutorService getThreadPool() {
        return TaskExecutor.getThreadPool();
    }

    @Deprecated
    public static String getFileCacheDir(Context ctx) {
        return AppVersionUtils.getInstance().getVersionName(ctx);
    }

    @Deprecated
    public static String getFileProviderAuthority(Context ctx) {
        return FileUriProvider.getAuthority(ctx);
    }

    @Deprecated
    public static Uri getFileUri(Context ctx, File f) {
        return FileUriProvider.getUri(ctx, f);
    }

    @Deprecated
    public static int writeFileCache(Context ctx, File source) {
        return FileCacheManager.getInstance().writeFileCache(ctx, source);
    }

    @Deprecated
    public static long getCacheSize() {
        return FileCacheManager.getInstance().getCacheSize(getApplication());
    }

    @Deprecated
    public static void logInfo(String message) {
        AppLog.log("COM-UserAppHelper", message);
    }

    /**
     * Same as logDebug: writes through AppLog.log with the caller's tag.
     */
    public static void log(String tag, String message) {
        logDebug(tag, message);
    }

    @Deprecated
    public static void logDebug(String tag, String message) {
        AppLog.log(tag, message);
    }

    @Deprecated
    public static void logWarn(String message) {
        // Unlike logInfo, this goes through AppLog.warn under the fixed tag.
        AppLog.warn("COM-UserAppHelper", message);
    }

    /** The application context. */
    public static Context getAppContext() {
        return getApplication();
    }
}
