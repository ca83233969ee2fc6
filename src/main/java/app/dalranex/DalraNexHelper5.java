/*
 * Serves as the native end of a numbered call bridge. dispatch maps action codes 6001 to 6087 to
 * static handlers that read device, locale, network and storage facts, change orientation and
 * input settings, open system settings, app stores, links and other apps, and start photo, file
 * and permission flows. A handler that takes arguments reads them from a JSON array when
 * jsonString is non-empty, or else from the plain param1/param2 strings. It returns its answer as
 * a string: "1"/"0" for yes/no and "" for actions with no result. Handlers fetch the current
 * Context or MainGameAct from UserAppHelper and ActivityProxy on every call. Asynchronous results
 * go back through GivenGiftReceiver callbacks, and the static orientationMode, written by
 * setScreenOrientation and read by getScreenWidth/getScreenHeight, is the one piece of state the
 * handlers share.
 */
package app.dalranex;

import app.activity.ActivityProxy;
import app.analytics.PhotoPickHelper;
import app.channel.AppPackageUtils;
import app.channel.AppStoreJumper;
import app.channel.BrightnessHelper;
import app.channel.ChannelLog;
import app.channel.EventReporter;
import app.channel.FileCacheManager;
import app.channel.FileCopier;
import app.channel.LocaleResolver;
import app.channel.NotchHelper;
import app.channel.OpenAppInfoHelper;
import app.channel.PerformanceHelper;
import app.lifecycle.ConstantsReader;
import app.lifecycle.UserAppHelper;
import app.resource.GivenGiftReceiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.common.common.AppType;
import com.common.common.GlobalHelper;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.RegionUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;
import com.common.game.R;
import com.common.route.photopick.PhotoPickCallBack;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import certification.DeviceCertHelper;
import certification.WebOpener;
import app.config.RemoteConfig;
import fileselector.FileSelectorHelper;
import json.JsonHelper;
import network.NetworkUtils;
import permission.PermissionCallback;
import photo.PhotoPermissionChecker;
import util.GestureHelper;
import app.json.JsonArgParser;
import util.LocationLookup;

/**
 * <p>文件描述：游戏调用的静态方法辅助类，处理dispatch的action：6001~6087</p>
 * <p>功能：游戏调用的静态方法辅助类</p>
 */
public class DalraNexHelper5 {
    private static final String TAG = "DalraNexHelper";
    /**
     * Shared by getScreenWidth and getScreenHeight to decide which side of the game view counts as
     * width. It is copied from DalraNexHelper6.screenOrientation once, when this class loads.
     * Later changes to that field do not reach it here; only setScreenOrientation updates it.
     */
    public static int orientationMode = DalraNexHelper6.screenOrientation;

    /**
     * 系统语言代码表，getSystemLanguage返回匹配项的下标
     */
    public static final String[] LOCALE_LANGUAGE_CODE = {
            "EN",
            "ZH_CN",
            "ZH",
            "FR",
            "IT",
            "DE",
            "ES",
            "ES_MX",
            "AF",
            "RU",
            "KO",
            "JA",
            "HU",
            "PT",
            "AR",
            "NO",
            "PL",
            "TR",
            "UK",
            "RO",
            "BG",
            "HI",
            "ID",
            "VI",
            "BD",
            "MS_MY"
    };

    /**
     * 按action分发游戏调用
     * @param action 动作编号
     * @param param1 第一个参数
     * @param param2 第二个参数
     * @param jsonString json格式的参数列表
     * @return 调用结果，无返回值的动作返回空字符串
     */
    public static String dispatch(int action, String param1, String param2, String jsonString){
        // Each case either returns the handler's string directly or, for void handlers, breaks out
        // to the shared empty-string return at the end. Codes outside 6001 to 6087 reach default
        // and also get "". A caller therefore receives the same "" for an unknown code, a void
        // action and a handler whose real answer is empty.
        switch (action){
            case 6001:
                return getDeviceMsg(param1, jsonString);
            case 6002:
                return getDeviceInfo();
            case 6003:
                return getPhoneInfo();
            case 6004:
                return getMode();
            case 6005:
                return getOsVersion();
            case 6006:
                return isWifi();
            case 6007:
                return isRootSystem();
            case 6008:
                return getDeviceId();
            case 6009:
                return getUuid();
            case 6010:
                return getLocalMacAddress();
            case 6011:
                // Void actions break instead of returning, so they reach the common return ""
                // below; to give one of them a result, change its case to a return like the
                // others.
                getIdfa();
                break;
            case 6012:
                return getImsi();
            case 6013:
                return getImei();
            case 6014:
                return getAndroidId();
            case 6015:
                return getBatteryInfo();
            case 6016:
                return getNotchHeightStatic();
            case 6017:
                getBottomNotchHeightStatic();
                break;
            case 6018:
                return getScreenWidth();
            case 6019:
                return getScreenHeight();
            case 6020:
                return getNotchInfoStatic();
            case 6021:
                return getScreenBrightness();
            case 6022:
                return isFolderScreenDevice();
            case 6023:
                return getSystemLanguage();
            case 6024:
                return getLocaleLanguageString();
            case 6025:
                return getLocaleOnlyLanguage();
            case 6026:
                return getLocaleLanguageCode();
            case 6027:
                return getDeviceLocalStatic();
            case 6028:
                return getLocaleCountryCode();
            case 6029:
                return getOsCountryCode();
            case 6030:
                return getLocalIpAddressStatic();
            case 6031:
                getLocationCountryProvince();
                break;
            case 6032:
                getLocationByIpStatic();
                break;
            case 6033:
                getLocationStatic();
                break;
            case 6034:
                return getNetworkingStateStatic();
            case 6035:
                return isNetworkConnectStatic();
            case 6036:
                return getNetworkTypeStatic();
            case 6037:
                checkNetRightStatic();
                break;
            case 6038:
                return getSdAvailableSizeStatic();
            case 6039:
                return getGameSourcePath();
            case 6040:
                return getExternalCacheDirPathStatic();
            case 6041:
                clearAppAllDataStatic();
                break;
            case 6042:
                restartAppStatic();
                break;
            case 6043:
                exitAppStatic();
                break;
            case 6044:
                jumpToAppSetting();
                break;
            case 6045:
                jumpToSettingStatic();
                break;
            case 6046:
                jumpToSetAccessRightStatic();
                break;
            case 6047:
                jumpToGpsSettingStatic();
                break;
            case 6048:
                jumpToPermissionSettingStatic();
                break;
            case 6049:
                gotoAppStore(param1, jsonString);
                break;
            case 6050:
                // 6050 uses both string parameters. In the JSON form the store package is at index
                // 0 and the market package at index 1, matching param1 and param2 in the plain
                // form.
                return gotoAppStoreWithMarket(param1, param2, jsonString);
            case 6051:
                openAppWithSchemeStatic();
                break;
            case 6052:
                startSettingStatic(param1, jsonString);
                break;
            case 6053:
                return isShowMoreSettingStatic();
            case 6054:
                return gameGetDevicePerformanceScore();
            case 6055:
                return gameGetDevicePerformanceJson();
            case 6056:
                gameGetAppMemoryPerformanceJson();
                break;
            case 6057:
                changeScreenOrientation();
                break;
            case 6058:
                changeScreenOrientationWithType(param1, jsonString);
                break;
            case 6059:
                setMultipleTouchEnabledStatic(param1, jsonString);
                break;
            case 6060:
                setForbiddenBackPressStatic(param1, jsonString);
                break;
            case 6061:
                setForbiddenSystemGestureStatic(param1, jsonString);
                break;
            case 6062:
                killProcess();
                break;
            case 6063:
                // The log action is one of three handlers here that read both param1 and param2;
                // the other two are 6050 and 6084.
                logD(param1, param2, jsonString);
                break;
            case 6064:
                logDWithoutTag(param1, jsonString);
                break;
            case 6065:
                logMessage(param1, jsonString);
                break;
            case 6066:
                showToast(param1, jsonString);
                break;
            case 6067:
                return getKeyboardHeightStatic();
            case 6068:
                setInputModeStatic();
                break;
            case 6069:
                copy2SystemDcim(param1, jsonString);
                break;
            case 6070:
                requestCameraStatic();
                break;
            case 6071:
                requestAlbumStatic();
                break;
            case 6072:
                fileSelectorStatic(param1, jsonString);
                break;
            case 6073:
                return getPhotoCameraAuthorizationStateStatic(param1, jsonString);
            case 6074:
                showPhotoCameraAuthorizationStatic(param1, jsonString);
                break;
            case 6075:
                requestCameraPermissionStatic();
                break;
            case 6076:
                requestAlbumPermissionStatic();
                break;
            case 6077:
                return isAppInstalled(param1, jsonString);
            case 6078:
                checkCanOpenAppStatic();
                break;
            case 6079:
                openJumpAppActionStatic();
                break;
            case 6080:
                return linkToWeiboProfileInfo(param1, jsonString);
            case 6081:
                return linkToMailMessageInfo(param1, jsonString);
            case 6082:
                gameOpenFacebookUrl(param1, jsonString);
                break;
            case 6083:
                openUrl(param1, jsonString);
                break;
            case 6084:
                // 6084 also takes two arguments: the package name that must be installed, then the
                // scheme URL to open.
                return openAppScheme(param1, param2, jsonString);
            case 6085:
                return getOpenAppUserInfoStatic();
            case 6086:
                return getGlobeIntent();
            case 6087:
                setGlobeIntent(param1, jsonString);
                break;
            default:
                break;
        }
        // Reached by every case that breaks, and by any code the switch does not list.
        return "";
    }

    /**
     * 6001: getDeviceMsg(data) - 获取设备信息
     * @param param1 第一个int类型参数
     * @param jsonString json格式的参数列表
     * @return 对应类型的设备信息
     */
    public static String getDeviceMsg(String param1, String jsonString){
        // Same argument precedence as every other handler, written with the test inverted. A
        // non-empty jsonString supplies the type from array index 0; otherwise param1 is parsed.
        // Both sources default to 0, so a missing or unreadable argument asks for the UUID.
        int type;
        if(TextUtils.isEmpty(jsonString)){
            type = JsonArgParser.getIntArg(param1, 0);
        }else{
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            type = jsonArray.optInt(0, 0);
        }
        ChannelLog.log(TAG, "action = 6001, function = getDeviceMsg, type = " + type);
        Context context = UserAppHelper.getInstance().getContext();
        String result = "";
        // With no context every type yields "". Type 2 and any value outside 0, 1, 3, 4 and 5 also
        // fall through all branches and return the empty result.
        if (context != null) {
            if (type == 0) {
                // UUID
                result = getOrCreateUuid(context);
            } else if (type == 1) {
                // 设备名称
                result = DevicesUtils.getDeviceName(context);
            } else if (type == 3) {
                // 证书id
                result = DeviceCertHelper.getCertId();
            } else if (type == 4) {
                // IMEI
                result = DevicesUtils.getImei();
            } else if (type == 5) {
                // sn
                result = DevicesUtils.getDeviceSerial();
            }
        }
        return result;
    }

    /**
     * 6002: getDeviceInfo() - 获取设备详细信息
     * @return 设备详细信息
     */
    public static String getDeviceInfo(){
        ChannelLog.log(TAG, "action = 6002, function = getDeviceInfo");

        // Builds a flat map that the shared Gson instance turns into one JSON object. notchHeight
        // and bottomSafeAreaHeight are fixed at 0 here; the measured notch height is only
        // available through action 6016.
        Map<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("notchHeight",0);
        // density converts pixels to density-independent units. On a 1080 x 2340 screen with
        // density 3.0 the map gets screenWidth 360.0 and screenHeight 780.0, while pixelWidth and
        // pixelHeight keep 1080 and 2340.
        float scale = UserApp.curApp().getResources().getDisplayMetrics().density;
        deviceMap.put("screenScale", scale);
        deviceMap.put("pixelHeight", AppPackageUtils.getScreenHeightPx(UserApp.curApp()));
        // The model field holds one of two fixed labels chosen by isTabletScreen from the screen
        // size class; it is not read from the device, so tablets of every maker get the same
        // label.
        if(isTabletScreen(UserApp.curApp())){
            deviceMap.put("model", "iPad");
        }else{
            deviceMap.put("model", "iPhone");
        }
        deviceMap.put("screenWidth", AppPackageUtils.getScreenWidthPx(UserApp.curApp()) / scale);
        deviceMap.put("screenHeight", AppPackageUtils.getScreenHeightPx(UserApp.curApp()) / scale);
        deviceMap.put("pixelWidth", AppPackageUtils.getScreenWidthPx(UserApp.curApp()));
        // The SDK level goes in as a string, for example "33", while all the size values stay
        // numeric in the JSON.
        deviceMap.put("version", Build.VERSION.SDK_INT+"");
        deviceMap.put("bottomSafeAreaHeight", 0);
        return JsonHelper.GSON.toJson(deviceMap);
    }

    /**
     * 6003: getPhoneInfo() - 获取手机型号
     * @return 手机型号
     */
    public static String getPhoneInfo(){
        ChannelLog.log(TAG, "action = 6003, function = getPhoneInfo");
        return UserApp.getPhoneInfo();
    }

    /**
     * 6004: getMode() - 获取手机模式
     * @return 手机模式
     */
    public static String getMode(){
        ChannelLog.log(TAG, "action = 6004, function = getMode");
        return UserApp.getMode();
    }

    /**
     * 6005: getOsVersion() - 获取系统版本
     * @return 系统版本
     */
    public static String getOsVersion(){
        ChannelLog.log(TAG, "action = 6005, function = getOsVersion");
        return UserApp.getOsVersion();
    }

    /**
     * 6006: isWifi() - 判断wifi是否可用
     * @return "1"表示可用，"0"表示不可用
     */
    public static String isWifi(){
        ChannelLog.log(TAG, "action = 6006, function = isWifi");
        Context context = UserApp.curApp().getApplicationContext();
        // The result tells whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
        // connected or in use. A missing WifiManager counts as off and gives "0".
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean flag = false;
        if(wifiManager != null && wifiManager.isWifiEnabled()){
            flag = true;
        }
        return flag ? "1" : "0";
    }

    /**
     * 6007: isRootSystem() - 获取是否root
     * @return "1"表示已root，"0"表示未root
     */
    public static String isRootSystem(){
        ChannelLog.log(TAG, "action = 6007, function = isRootSystem");
        String result = "0";
        if(UserApp.isRootSystem()){
            result = "1";
        }
        return result;
    }

    /**
     * 6008: getDeviceId() - 获取设备ID
     * @return 设备ID
     */
    public static String getDeviceId(){
        ChannelLog.log(TAG, "action = 6008, function = getDeviceId");
        return DevicesUtils.getDeviceId();
    }

    /**
     * 6009: getUuid() - 获取UUID
     * @return UUID
     */
    public static String getUuid(){
        ChannelLog.log(TAG, "action = 6009, function = getUUID");
        return UserApp.getUUID();
    }

    /**
     * 6010: getLocalMacAddress() - 获取本地Mac地址
     * @return Mac地址
     */
    public static String getLocalMacAddress(){
        ChannelLog.log(TAG, "action = 6010, function = getLocalMacAddress");
        return UserApp.getLocalMacAddress(UserApp.curApp());
    }

    /**
     * 6011: getIdfa() - 获取IDFA(广告标识符),安卓此接口为空
     */
    public static void getIdfa(){
        ChannelLog.log(TAG, "暂无此方法，action = 6011，function = getIDFA");
    }

    /**
     * 6012: getIMSI() - 获取IMSI
     * @return IMSI
     */
    public static String getImsi(){
        ChannelLog.log(TAG, "action = 6012, function = getIMSI");
        return UserApp.getIMSI();
    }

    /**
     * 6013: getIMEI() - 获取IMEI
     * @return IMEI
     */
    public static String getImei(){
        ChannelLog.log(TAG, "action = 6013, function = getIMEI");
        return DevicesUtils.getImei();
    }

    /**
     * 6014: getAndroidId() - 获取AndroidId
     * @return AndroidId
     */
    public static String getAndroidId(){
        ChannelLog.log(TAG, "action = 6014, function = getAndroidId");
        return DevicesUtils.getAndroidId();
    }

    /**
     * 6015: getBatteryInfo() - 获取电池信息
     * @return 电池信息
     */
    public static String getBatteryInfo(){
        ChannelLog.log(TAG, "action = 6015, function = getBatteryInfo");
        Context context = UserAppHelper.getInstance().getContext();
        String result = "0";
        if(context != null){
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if(batteryManager != null){
                // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent, so the usual
                // result is "0" to "100". With no context or no BatteryManager the default "0" is
                // returned, which the caller cannot tell apart from an empty battery.
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                result = String.valueOf(battery);
            }
        }
        return result;
    }

    /**
     * 6016: getNotchHeightStatic() - 获取刘海屏高度
     * @return 刘海屏高度
     */
    public static String getNotchHeightStatic(){
        ChannelLog.log(TAG, "action = 6016, function = getNotchHeightStatic");
        if(UserAppHelper.getInstance().getContext() == null){
            return "0";
        }
        int notchHeight = NotchHelper.getInstance(UserAppHelper.getInstance().getContext()).getNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);
        // StatusBarStatus comes from the app constants with default 0. Only the value 1 lets the
        // status-bar height take part in the result; every other value returns the raw notch
        // height.
        int statusBarStatus = ConstantsReader.getIntConstant("StatusBarStatus", 0);
        if(statusBarStatus == 1){
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            int systemTopHeight = GlobalHelper.getStatusBarHeight(UserAppHelper.getInstance().getContext());
            UserApp.LogD(TAG, "statusBarHeight:" + systemTopHeight);
            // Only a positive notch is widened, so a screen without a notch still reports 0 even
            // when the status bar counts. For example, notch 80 with status bar 96 gives 96; notch
            // 110 with status bar 96 gives 110; notch 0 gives 0.
            if(notchHeight>0){
                notchHeight = Math.max(systemTopHeight, notchHeight);
            }
        }
        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight);
        return String.valueOf(notchHeight);
    }

    /**
     * 6017: getBottomNotchHeightStatic() - 获取底部刘海屏高度（安卓此接口为空）
     */
    public static void getBottomNotchHeightStatic(){
        ChannelLog.log(TAG, "暂无此方法，action = 6017，function = getBottomNotchHeightStatic");
    }

    /**
     * 6018: getScreenWidth() - 获取屏幕宽度
     * @return 屏幕宽度
     */
    public static String getScreenWidth(){
        ChannelLog.log(TAG, "action = 6018, function = getScreenWidth");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if(activity == null){
            return "0";
        }
        // The display width is the default. It is replaced only when the game's own render view
        // belongs to this same activity and has already been laid out.
        int screenWidth = GlobalHelper.getScreenWidth(activity);

        try{
            // The view used depends on the app type. C++ games measure the GL surface and U3D
            // games the frame layout; other app types, and any listener that is not a MainGameAct,
            // keep the display width.
            if(ActivityProxy.getInstance().getNotifyListener() instanceof MainGameAct){
                MainGameAct mainGameAct = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();

                if(activity == mainGameAct.getAct() && AppType.C_GAME_APP.equals(UserApp.getAppType())){
                    int width = mainGameAct.getGameGLSurfaceView().getWidth();
                    int height = mainGameAct.getGameGLSurfaceView().getHeight();

                    // A side of 0 means the view has not been measured yet, so the display value
                    // stays. Otherwise the longer side counts as the width in landscape: a 2340 x
                    // 1080 view gives 2340 when orientationMode is landscape and 1080 in any other
                    // mode.
                    if(width != 0 && height != 0){
                        screenWidth = orientationMode == Configuration.ORIENTATION_LANDSCAPE ? Math.max(height, width) : Math.min(height, width);
                    }
                }else if(activity == mainGameAct.getAct() && AppType.U3D_GAME_APP.equals(UserApp.getAppType())){
                    int width = mainGameAct.getU3dFrameLayout().getWidth();
                    int height = mainGameAct.getU3dFrameLayout().getHeight();

                    if(width != 0 && height != 0){
                        screenWidth = orientationMode == Configuration.ORIENTATION_LANDSCAPE ? Math.max(height, width) : Math.min(height, width);
                    }
                }
            }
        }catch(Exception e){
            // Any exception while reaching the game views is logged here, and the display width
            // found above is returned.
            ChannelLog.logError(TAG, "getScreenWidth error: " + e.getMessage());
        }
        return String.valueOf(screenWidth);
    }

    /**
     * 6019: getScreenHeight() - 获取屏幕高度
     * @return 屏幕高度
     */
    public static String getScreenHeight(){
        ChannelLog.log(TAG, "action = 6019, function = getScreenHeight");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if(activity == null){
            return "0";
        }
        // The display height is the default, replaced by the game view's measurement under the
        // same conditions as in getScreenWidth.
        int screenHeight = GlobalHelper.getScreenHeight(activity);

        try{
            if(ActivityProxy.getInstance().getNotifyListener() instanceof MainGameAct){
                MainGameAct mainGameAct = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();

                if(activity == mainGameAct.getAct() && AppType.C_GAME_APP.equals(UserApp.getAppType())){
                    int width = mainGameAct.getGameGLSurfaceView().getWidth();
                    int height = mainGameAct.getGameGLSurfaceView().getHeight();

                    // Mirror of getScreenWidth. In landscape the shorter side is the height, so
                    // the same 2340 x 1080 view gives 1080; in portrait it gives 2340. Both
                    // methods read orientationMode, so changing how that field is set changes both
                    // answers together.
                    if(width != 0 && height != 0){
                        screenHeight = orientationMode == Configuration.ORIENTATION_LANDSCAPE ? Math.min(height, width) : Math.max(height, width);
                    }
                }else if(activity == mainGameAct.getAct() && AppType.U3D_GAME_APP.equals(UserApp.getAppType())){
                    int width = mainGameAct.getU3dFrameLayout().getWidth();
                    int height = mainGameAct.getU3dFrameLayout().getHeight();

                    if(width != 0 && height != 0){
                        screenHeight = orientationMode == Configuration.ORIENTATION_LANDSCAPE ? Math.min(height, width) : Math.max(height, width);
                    }
                }
            }
        }catch(Exception e){
            ChannelLog.logError(TAG, "getScreenHeight error: " + e.getMessage());
        }
        return String.valueOf(screenHeight);
    }

    /**
     * 6020: getNotchInfoStatic() - 获取刘海屏信息
     * @return 刘海屏信息
     */
    public static String getNotchInfoStatic(){
        ChannelLog.log(TAG, "action = 6020, function = getNotchInfoStatic");
        NotchHelper notchHelper = NotchHelper.getInstance(UserAppHelper.getInstance().getContext());
        String result = notchHelper.getNotchInfo();
        ChannelLog.log(TAG, "getNotchInfoStatic---result:"+result);
        return result;
    }

    /**
     * 6021: getScreenBrightness() - 获取屏幕亮度
     * @return 屏幕亮度
     */
    public static String getScreenBrightness(){
        ChannelLog.log(TAG, "action = 6021, function = getScreenBrightness");
        if(UserAppHelper.getInstance().getContext() == null){
            // With no context the fixed fallback "50" is returned and BrightnessHelper is not
            // called.
            return "50";
        }

        int brightness = BrightnessHelper.getBrightness((Activity) UserAppHelper.getInstance().getContext());
        return String.valueOf(brightness);
    }

    /**
     * 6022: isFolderScreenDevice() - 判断是否是折叠屏手机
     * @return "1"表示是折叠屏，"0"表示不是折叠屏
     */
    public static String isFolderScreenDevice() {
        ChannelLog.log(TAG, "action = 6022, function = isFolderScreenDevice");
        // A device counts as foldable only when it declares the hinge-angle sensor feature.
        // Devices that do not declare it report "0" even if their screen folds.
        boolean result = UserAppHelper.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
        ChannelLog.log(TAG, "isFolderScreenDevice:" + result);
        return result ? "1" : "0";
    }

    /**
     * 6023: getSystemLanguage() - 获取系统语言（已废弃）
     * @return 系统语言
     */
    @Deprecated
    public static String getSystemLanguage(){
        ChannelLog.log(TAG, "action = 6023, function = getSystemLanguage");
        String str = "";
        // Expects a language string such as zh_CN or es. It is upper-cased with the English locale
        // so the matches below do not depend on the device's own case rules, for example the
        // Turkish dotted i.
        String language = UserApp.getOsLanguage(UserApp.curApp());
        ChannelLog.log(TAG,"getSystemLanguage:"+language);
        if(language != null){
            str = language.toUpperCase(Locale.ENGLISH);
        }
        // A null or empty language returns index 0, the EN entry, the same answer as English or
        // any language not found in the table.
        if(TextUtils.isEmpty(str)){
            return "0";
        }
        // Chinese is decided before the table scan. Any ZH form that contains CN, such as ZH_CN,
        // gives 1. Every other ZH form, such as ZH_TW or plain ZH, gives 2.
        if(str.contains("ZH_") || "ZH".equals(str)){
            return str.contains("CN") ? "1" : "2";
        }else if(str.contains("ES_") || "ES".equals(str)){
            return str.contains("MX") ? "7" : "6";
        }else{
            // NB_NO and NN_NO do not begin with the table's NO entry, so they are mapped to 15 by
            // name here. IN_ID is the older Indonesian code and goes to 22, the ID entry; ID_ID
            // would already reach 22 through the scan.
            if("NB_NO".equals(str) || "NN_NO".equals(str) || "NO".equals(str)){
                return "15";
            }else if("IN_ID".equals(str)){
                return "22";
            }else{
                // Linear scan: an entry matches when the string equals it or contains the entry
                // followed by an underscore. For example, FR_CA matches FR at index 3 and PT_BR
                // matches PT at 13. The first match in table order wins.
                int i=0;
                while (i < LOCALE_LANGUAGE_CODE.length) {
                    if(str.equals(LOCALE_LANGUAGE_CODE[i]) || str.contains(LOCALE_LANGUAGE_CODE[i]+"_")){
                        break;
                    }
                    i++;
                }
                // If the loop ran to the end, i equals the table length, nothing matched, and the
                // language is reported as "0" like an empty one.
                if(i<LOCALE_LANGUAGE_CODE.length){
                    return String.valueOf(i);
                }
                return "0";
            }
        }
    }

    /**
     * 6024: getLocaleLanguageString() - 获取系统语言字符串
     * @return 系统语言字符串
     */
    public static String getLocaleLanguageString(){
        ChannelLog.log(TAG, "action = 6024, function = getLocaleLanguageString");
        return LocaleUtils.getInstance().getLanguageString(UserApp.curApp());
    }

    /**
     * 6025: getLocaleOnlyLanguage() - 获取系统语言（仅返回语言部分）
     * @return 系统语言
     */
    public static String getLocaleOnlyLanguage(){
        ChannelLog.log(TAG, "action = 6025, function = getLocaleOnlyLanguage");
        return LocaleUtils.getInstance().getLanguageOnly(UserApp.curApp());
    }

    /**
     * 6026: getLocaleLanguageCode() - 获取系统语言代码
     * @return 系统语言代码
     */
    public static String getLocaleLanguageCode(){
        ChannelLog.log(TAG, "action = 6026, function = getLocaleLanguageCode");
        return String.valueOf(LocaleUtils.getInstance().getLanguageCode(UserApp.curApp()));
    }

    /**
     * 6027: getDeviceLocalStatic() - 获取设备地区
     * @return 设备地区编号，未配置AppLocation时返回100
     */
    public static String getDeviceLocalStatic(){
        ChannelLog.log(TAG, "action = 6027, function = getDeviceLocalStatic");
        String deviceLocal = "100";
        // An AppLocation of 0, or no value at all, keeps the fixed "100". Any other value returns
        // the LocaleResolver id of the locale that UserApp reports through getChannelLocal, not
        // one read from the device settings.
        int adLoc = ConstantsReader.getIntConstant("AppLocation", 0);
        if (adLoc != 0) {
            deviceLocal = String.valueOf(LocaleResolver.getLocaleId(UserApp.curApp().getChannelLocal()));
        }
        return deviceLocal;
    }

    /**
     * 6028: getLocaleCountryCode() - 获取系统国家代码
     * @return 系统国家代码
     */
    public static String getLocaleCountryCode(){
        ChannelLog.log(TAG, "action = 6028, function = getLocaleCountryCode");
        return String.valueOf(LocaleUtils.getInstance().getCountryCode(UserApp.curApp()));
    }

    /**
     * 6029: getOsCountryCode() - 获取系统国家代码
     * @return 系统国家代码
     */
    public static String getOsCountryCode(){
        ChannelLog.log(TAG, "action = 6029, function = getOsCountryCode");
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    /**
     * 6030: getLocalIpAddressStatic() - 获取本地ip地址
     * @return ip地址
     */
    public static String getLocalIpAddressStatic(){
        ChannelLog.log(TAG, "action = 6030, function = getLocalIpAddressStatic");
        String host = AppPackageUtils.getLocalIpAddress();
        return host;
    }

    /**
     * 6031: getLocationCountryProvince() - 获取位置（国家，省份）
     */
    public static void getLocationCountryProvince(){
        ChannelLog.log(TAG, "暂无此方法，action = 6031，function = getLocationCountryProvince");
    }

    /**
     * 6032: getLocationByIpStatic() - 获取位置（ip地址），结果异步回调给游戏
     */
    public static void getLocationByIpStatic(){
        ChannelLog.log(TAG, "action = 6032, function = getLocationByIpStatic");
        // Returns at once. The answer arrives later through GivenGiftReceiver.onLocationByIp: "1"
        // plus the location on success, or "0" plus the failure message, on whatever thread
        // LocationLookup uses to call back.
        LocationLookup.getInstance().requestLocation(new LocationLookup.LocationCallback() {
            @Override
            public void onSuccess(String location) {
                GivenGiftReceiver.onLocationByIp("1", location);
            }

            @Override
            public void onFail(String message) {
                GivenGiftReceiver.onLocationByIp("0", message);
            }
        });
    }

    /**
     * 6033: getLocationStatic() - 获取位置，已废弃，直接回调失败结果
     */
    @Deprecated
    public static void getLocationStatic(){
        ChannelLog.log(TAG, "action = 6033, function = getLocationStatic, deprecated");

        // Replies at once through the usual location callback with status -1, empty text fields
        // and 0.0 coordinates, so a caller waiting on onLocationResult still receives an answer.
        GivenGiftReceiver.onLocationResult(-1, "", "", "", "", 0.0, 0.0);
    }

    /**
     * 6034: getNetworkingStateStatic() - 获取网络状态
     * @return 网络状态
     */
    public static String getNetworkingStateStatic(){
        ChannelLog.log(TAG, "action = 6034, function = getNetworkingStateStatic");
        // Gives the same answer as 6035 below; both turn NetworkUtils.isConnected into "1" or "0".
        return NetworkUtils.isConnected(UserAppHelper.getInstance().getContext())?"1":"0";
    }

    /**
     * 6035: isNetworkConnectStatic() - 获取网络状态（与6034功能相同）
     * @return 网络状态
     */
    public static String isNetworkConnectStatic(){
        ChannelLog.log(TAG, "action = 6035, function = isNetworkConnectStatic");
        return NetworkUtils.isConnected(UserAppHelper.getInstance().getContext())?"1":"0";
    }

    /**
     * 6036: getNetworkTypeStatic() - 获取网络类型
     * @return 网络类型
     */
    public static String getNetworkTypeStatic(){
        ChannelLog.log(TAG, "action = 6036, function = getNetworkTypeStatic");
        String networkType = "";
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        // With no context the type is "". Otherwise the string from NetworkUtils is passed on
        // unchanged.
        if (activity != null) {
            networkType = NetworkUtils.getNetworkType(activity);;
        }
        return networkType;
    }

    /**
     * 6037: checkNetRightStatic() - 检查网络权限
     */
    public static void checkNetRightStatic(){
        ChannelLog.log(TAG, "暂无此方法，action = 6037，function = checkNetRightStatic");
    }

    /**
     * 6038: getSdAvailableSizeStatic() - 获取SD卡可用空间
     * @return SD卡可用空间
     */
    public static String getSdAvailableSizeStatic(){
        ChannelLog.log(TAG, "action = 6038, function = getSDAvailableSizeStatic");
        int availableMb = 0;
        // When external storage is mounted, even read-only, the app's external files directory is
        // measured. Otherwise the internal data partition is measured. If the external directory
        // is null, the result stays 0.
        if (isExternalStorageReady()) {
            File externalFilesDir = UserApp.curApp().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                availableMb = getAvailableStorageMb(externalFilesDir.getPath());
            }
        } else {
            availableMb = getAvailableStorageMb(Environment.getDataDirectory().getPath());
        }
        return String.valueOf(availableMb);
    }

    /**
     * 6039: getGameSourcePath() - 获取游戏资源目录，不存在时创建
     * @return 游戏资源目录
     */
    public static String getGameSourcePath(){
        ChannelLog.log(TAG, "action = 6039, function = getGameSourcePath");
        File file = null;
        try {
            if (isExternalStorageReady()) {
                // getExternalFilesDir is called twice: once for the null test and once for the
                // path. A null result leaves file null, and the method returns "".
                file = UserApp.curApp().getExternalFilesDir("GAME") != null ? new File(UserApp.curApp().getExternalFilesDir("GAME").getPath()) : null;
            } else {
                // Without usable external storage the folder is GAME under the app's internal
                // files directory.
                file = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
            }
            if (file != null) {
                // mkdir creates only this last level. Both parent directories come from the
                // platform's app-specific directory calls.
                if (!file.exists()) {
                    file.mkdir();
                }
                return file.getPath();
            }
        }catch (Exception e){
            ChannelLog.logError(TAG, "action = 6039,error = " + e.getMessage());
        }
        return "";
    }

    /**
     * 6040: getExternalCacheDirPathStatic() - 获取外部缓存目录
     * @return 外部缓存目录
     */
    public static String getExternalCacheDirPathStatic(){
        ChannelLog.log(TAG, "action = 6040, function = getExternalCacheDirPathStatic");
        Context context = UserAppHelper.getInstance().getContext();
        if(context == null){
            return "";
        }
        Context applicationContext = context.getApplicationContext();
        String path = "";
        // The external cache is used only when storage is mounted or not removable, and the
        // platform actually returns a cache directory. In every other case path stays empty and
        // the internal cache below is used instead.
        if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) || applicationContext.getExternalCacheDir() == null) {
            path = "";
        } else {
            path = applicationContext.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
        }
        if (TextUtils.isEmpty(path)) {
            // Both branches end with a separator, for example <cache dir>/, so the game can append
            // a file name directly.
            return applicationContext.getCacheDir().getAbsolutePath() + File.separatorChar;
        }
        return path;
    }

    /**
     * 6041: clearAppAllDataStatic() - 清除应用所有数据
     */
    public static void clearAppAllDataStatic(){
        ChannelLog.log(TAG, "action = 6041, function = clearAppAllDataStatic");
        ActivityManager activityManager = (ActivityManager) UserAppHelper.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // clearApplicationUserData removes all of this app's local data, and the system then
            // ends the app. The game should not expect code after this call to keep running
            // normally.
            activityManager.clearApplicationUserData();
        }
    }

    /**
     * 6042: restartAppStatic() - 重启应用
     */
    public static void restartAppStatic(){
        ChannelLog.log(TAG, "action = 6042, function = restartAppStatic");
        Context context = UserAppHelper.getInstance().getContext();
        if(context != null){
            // FLAG_IMMUTABLE only exists from API 23, so it is added only there. Newer platform
            // versions reject a PendingIntent that has no mutability flag.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }

            Intent packageManager = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if(packageManager != null){
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, packageManager, flags);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if(alarmManager != null){
                    // The alarm fires the launch intent one second from now, which leaves time for
                    // exitApp below to close the app before it starts again. With no launch intent
                    // or no AlarmManager the app still exits but does not come back.
                    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+1000, pendingIntent);
                }
            }
            // Exit happens after the alarm is set. With a null context nothing runs at all, not
            // even the exit.
            UserAppHelper.getInstance().exitApp();
        }
    }

    /**
     * 6043: exitAppStatic() - 退出应用
     */
    public static void exitAppStatic(){
        ChannelLog.log(TAG, "action = 6043, function = exitAppStatic");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if(activity != null){
            // Finishes the current activity first, then asks the app to exit. With no activity
            // only the app-level exit runs.
            activity.finish();
        }
        UserApp.curApp().exitApp();
    }

    /**
     * 6044: jumpToAppSetting() - 跳转到APP设置页面(系统)
     */
    public static void jumpToAppSetting(){
        ChannelLog.log(TAG, "action = 6044, function = jumpToAppSetting");
        AppPackageUtils.openAppSettings();
    }

    /**
     * 6045: jumpToSettingStatic() - 跳转到设置页面（系统）
     */
    public static void jumpToSettingStatic(){
        ChannelLog.log(TAG, "action = 6045, function = jumpToSettingStatic");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        // Nothing opens when there is no activity or it is already finishing. The settings intent
        // is started on the UI thread through startSystemSettings.
        if(activity != null && !activity.isFinishing()){
            activity.runOnUiThread(()-> {
                startSystemSettings();
            });
        }
    }

    /**
     * 6046: jumpToSetAccessRightStatic() - 跳转到设置页面（应用权限）
     */
    public static void jumpToSetAccessRightStatic(){
        ChannelLog.log(TAG, "action = 6046, function = jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's own package name tells the details screen which app to
        // show. This action starts the screen on the caller's thread, while 6045, 6047 and 6048
        // post to the UI thread.
        Uri uri = Uri.fromParts("package", UserAppHelper.getInstance().getContext().getPackageName(), null);
        intent.setData(uri);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(UserAppHelper.getInstance().getContext(), intent);
    }

    /**
     * 6047: jumpToGpsSettingStatic() - 跳转到设置页面（GPS设置）
     */
    public static void jumpToGpsSettingStatic(){
        ChannelLog.log(TAG, "action = 6047, function = jumpToGPSSettingStatic");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if(activity != null && !activity.isFinishing()){
            activity.runOnUiThread(()-> {
                startLocationSourceSettings();
            });
        }
    }

    /**
     * 6048: jumpToPermissionSettingStatic() - 跳转到设置页面（权限）
     */
    public static void jumpToPermissionSettingStatic(){
        ChannelLog.log(TAG, "action = 6048, function = jumpToPermissionSettingStatic");
        Activity act = (Activity) UserAppHelper.getInstance().getContext();
        if(act != null && !act.isFinishing()){
            // act is effectively final, so the lambda can capture it. On devices whose
            // manufacturer does not match the check in openMiuiPermissionSettings, no screen
            // opens.
            act.runOnUiThread(()-> {
                openMiuiPermissionSettings(act);
            });
        }
    }

    /**
     * 6049: gotoAppStore() - 跳转到应用商店
     * @param param1 第一个string类型参数
     * @param jsonString json格式的参数列表
     */
    public static void gotoAppStore(String param1, String jsonString){
        String packageName;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            packageName = jsonArray.optString(0);
        }else{
            packageName = param1;
        }
        ChannelLog.log(TAG, "action = 6049, function = gotoAppStore" + ", packageName = " + packageName);
        try {
            // A null market package leaves the choice of store to AppStoreJumper. Any exception
            // shows the no-market toast instead of reaching the game, and the game gets no result
            // for 6049.
            AppStoreJumper.jumpToStore(UserAppHelper.getInstance().getContext(), packageName, null);
        } catch (Exception e) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getContext(), UserAppHelper.getInstance().getContext().getString(R.string.no_market_hint), false);
        }
    }

    /**
     * 6050: gotoAppStoreWithMarket() - 跳转到应用商店（指定市场）
     * @param param1 第一个string类型参数
     * @param param2 第二个string类型参数
     * @param jsonString json格式的参数列表
     * @return 是否跳转成功
     */
    public static String gotoAppStoreWithMarket(String param1, String param2, String jsonString){
        String packageName;
        String marketPackageName;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            packageName = jsonArray.optString(0);
            marketPackageName = jsonArray.optString(1);
        }else{
            packageName = param1;
            marketPackageName = param2;
        }
        ChannelLog.log(TAG, "action = 6050, function = gotoAppStoreWithMarket" + ", packageName = " + packageName
                + ", marketPackageName = " + marketPackageName);
        boolean flag;
        try {
            // "1" is returned only when jumpToStore reports success. A thrown exception both shows
            // the no-market toast and makes the result "0".
            flag = AppStoreJumper.jumpToStore(UserAppHelper.getInstance().getContext(), packageName, marketPackageName);
        } catch (Exception e) {
            flag = false;
            UserApp.showToastInThread(UserAppHelper.getInstance().getContext(), UserAppHelper.getInstance().getContext().getString(R.string.no_market_hint), false);
        }
        return flag?"1":"0";
    }

    /**
     * 6051: openAppWithSchemeStatic() - 通过Scheme打开应用
     */
    public static void openAppWithSchemeStatic(){
        ChannelLog.log(TAG, "暂无此方法，action = 6051，function = openAppWithSchemeStatic");
    }

    /**
     * 6052: startSettingStatic() - 启动设置界面
     * @param param1 第一个string类型参数
     * @param jsonString json格式的参数列表
     */
    public static void startSettingStatic(String param1, String jsonString){
        String pageTitle = "";
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            pageTitle = jsonArray.optString(0);
        }else{
            // A null param1 becomes "", so the log line below never prints null. A JSON array with
            // no index 0 also gives "" through optString.
            if(param1 == null){
                pageTitle = "";
            }else{
                pageTitle = param1;
            };
        }
        ChannelLog.log(TAG, "action = 6052, function = startSettingStatic, pageTitle = " + pageTitle);
    }

    /**
     * 6053: isShowMoreSettingStatic() - 获取是否显示更多设置
     * @return 是否显示更多设置
     */
    public static String isShowMoreSettingStatic(){
        ChannelLog.log(TAG, "action = 6053, function = isShowMoreSettingStatic");
        ChannelLog.log(TAG,"游戏调用是否显示更多设置：isShowMoreSettingStatic");
        // The remote value under show_more_setting may be null or empty; only the exact string "0"
        // turns the setting off.
        String cfg = RemoteConfig.getValue("show_more_setting");
        ChannelLog.log(TAG, "在线参数：show_more_setting: " + cfg);
        boolean isShowAd = RegionUtils.isChina();
        ChannelLog.log(TAG, "当前地区：" + (isShowAd ? "国内" : "国外"));
        // The result is "1" only in the China region and when cfg is not "0". For example: China
        // with cfg null gives "1"; China with "0" gives "0"; any other region gives "0" whatever
        // cfg holds.
        boolean result = isShowAd && !TextUtils.equals("0", cfg);
        ChannelLog.log(TAG, "返回游戏是否显示更多设置：" + (result ? "显示" : "不显示"));
        String s = "";
        s = result ? "1" : "0";
        return s;
    }

    /**
     * 6054: gameGetDevicePerformanceScore() - 获取设备性能分数
     * @return 设备性能分数
     */
    public static String gameGetDevicePerformanceScore(){
        ChannelLog.log(TAG, "action = 6054, function = gameGetDevicePerformanceScore");
        int score = PerformanceHelper.getDevicePerformanceScore(UserAppHelper.getApplication());
        ChannelLog.log(TAG, "gameGetDevicePerformanceScore score = " + score);
        return String.valueOf(score);
    }

    /**
     * 6055: gameGetDevicePerformanceJson() - 获取设备性能JSON
     * @return 设备性能JSON
     */
    public static String gameGetDevicePerformanceJson(){
        ChannelLog.log(TAG, "action = 6055, function = gameGetDevicePerformanceJson");
        String json = PerformanceHelper.getDevicePerformanceJson(UserAppHelper.getApplication());
        ChannelLog.log(TAG, "gameGetDevicePerformanceJson performance = " + json);
        return json;
    }

    /**
     * 6056: gameGetAppMemoryPerformanceJson() - 获取应用内存性能JSON
     */
    public static void gameGetAppMemoryPerformanceJson(){
        ChannelLog.log(TAG, "暂无此方法，action = 6056，function = gameGetAppMemoryPerformanceJson");
    }

    /**
     * 6057: changeScreenOrientation() - 改变屏幕方向
     */
    public static void changeScreenOrientation(){
        ChannelLog.log(TAG, "action = 6057, function = changeScreenOrientation");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if(activity == null){
            return;
        }

        // Flips between portrait and landscape using the platform's requested-orientation values:
        // -1 unspecified, 0 landscape, 1 portrait, 6 sensor landscape, 7 sensor portrait. Any
        // other requested value, such as 4 (sensor), matches no branch and is left unchanged.
        int requestedOrientation = 1;
        // When nothing has been requested, the current configuration decides. A landscape screen
        // is switched to 1 and a portrait screen to 0; an undefined configuration leaves the
        // activity alone.
        if(activity.getRequestedOrientation() == -1){
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                requestedOrientation = 1;
                setScreenOrientation(activity, requestedOrientation);
            }else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                requestedOrientation = 0;
                setScreenOrientation(activity, requestedOrientation);
            }
        }else if(activity.getRequestedOrientation() == 0){
            requestedOrientation = 1;
            setScreenOrientation(activity, requestedOrientation);
        }else if(activity.getRequestedOrientation() == 1){
            requestedOrientation = 0;
            setScreenOrientation(activity, requestedOrientation);
        }else if(activity.getRequestedOrientation() == 6){
            requestedOrientation = 7;
            setScreenOrientation(activity, requestedOrientation);
        }else if(activity.getRequestedOrientation() == 7){
            requestedOrientation = 6;
            setScreenOrientation(activity, requestedOrientation);
        }
    }

    /**
     * 6058: changeScreenOrientationWithType() - 根据类型改变屏幕方向
     * @param param1 第一个int类型参数
     * @param jsonString json格式的参数列表
     */
    public static void changeScreenOrientationWithType(String param1, String jsonString){
        int type;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            type = jsonArray.optInt(0, 0);
        }else{
            type = JsonArgParser.getIntArg(param1, 0);
        }
        ChannelLog.log(TAG, "action = 6058, function = changeScreenOrientationWithType, type = " + type);
        // Only 0 (landscape), 1 (portrait) and 6 (sensor landscape) are accepted. Any other type,
        // including 7, returns before the activity is looked up.
        List<Integer> typeList = new ArrayList<>(Arrays.asList(0, 1, 6));
        if(!typeList.contains(type)){
            return ;
        }

        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if(activity != null){
            setScreenOrientation(activity, type);
        }
    }

    /**
     * 6059: setMultipleTouchEnabledStatic() - 设置多点触控是否可用
     * @param param1 第一个boolean类型参数
     * @param jsonString json格式的参数列表
     */
    public static void setMultipleTouchEnabledStatic(String param1, String jsonString){
        boolean enable;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // optBoolean accepts a JSON boolean or the strings "true" and "false". Anything else,
            // or a missing entry, gives false, so a malformed argument turns multi-touch off.
            enable = jsonArray.optBoolean(0, false);
        }else{
            enable = JsonArgParser.getBooleanArg(param1, false);
        }
        ChannelLog.log(TAG, "action = 6059, function = setMultipleTouchEnabledStatic, enable = " + enable);
        try{
            if(ActivityProxy.getInstance().getNotifyListener() instanceof MainGameAct){
                final MainGameAct mainGameAct = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
                // The change is applied on the game activity's UI thread, and only while that
                // activity exists and is not finishing. Any exception on the way is logged and not
                // passed to the game.
                if(mainGameAct != null && mainGameAct.getAct() != null && !mainGameAct.getAct().isFinishing()){
                    final boolean finalEnable = enable;
                    mainGameAct.getAct().runOnUiThread(()-> {
                        applyMultipleTouch(mainGameAct, finalEnable);
                    });
                }
            }
        }catch(Exception e){
            ChannelLog.logError(TAG, "setMultipleTouchEnabledStatic error: " + e.getMessage());
        }
    }

    /**
     * 6060: setForbiddenBackPressStatic() - 设置禁止返回键
     * @param param1 第一个boolean类型参数
     * @param jsonString json格式的参数列表
     */
    public static void setForbiddenBackPressStatic(String param1, String jsonString){
        boolean forbidden;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            forbidden = jsonArray.optBoolean(0, false);
        }else{
            forbidden = JsonArgParser.getBooleanArg(param1, false);
        }
        ChannelLog.log(TAG, "action = 6060, function = setForbiddenBackPressStatic, forbidden = " + forbidden);
        try{
            if(ActivityProxy.getInstance().getNotifyListener() instanceof MainGameAct){
                final MainGameAct mainGameAct = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
                // Liveness is checked on mainGameAct itself (isFinishing and isDestroyed). The
                // flag is then applied on the UI thread of getAct().
                if(mainGameAct != null && !mainGameAct.isFinishing() && !mainGameAct.isDestroyed()){
                    final boolean finalForbidden = forbidden;
                    mainGameAct.getAct().runOnUiThread(()-> {
                        applyForbiddenBackPress(mainGameAct, finalForbidden);
                    });
                }
            }
        }catch(Exception e){
            ChannelLog.logError(TAG, "setForbiddenBackPressStatic error: " + e.getMessage());
        }
    }

    /**
     * 6061: setForbiddenSystemGestureStatic() - 设置禁止系统手势
     * @param param1 第一个boolean类型参数
     * @param jsonString json格式的参数列表
     */
    public static void setForbiddenSystemGestureStatic(String param1, String jsonString){
        boolean forbidden;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            forbidden = jsonArray.optBoolean(0, false);
        }else{
            forbidden = JsonArgParser.getBooleanArg(param1, false);
        }
        ChannelLog.log(TAG, "action = 6061, function = setForbiddenSystemGestureStatic, forbidden = " + forbidden);
        final MainGameAct mainGameAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        if(mainGameAct != null && mainGameAct.getAct() != null && !mainGameAct.isFinishing() && !mainGameAct.isDestroyed()){
            final boolean finalForbidden = forbidden;
            // setGestureHandling chooses the view that receives the gesture setting according to
            // the app type.
            mainGameAct.getAct().runOnUiThread(()-> {
                setGestureHandling(mainGameAct, finalForbidden);
            });
        }
    }

    /**
     * 6062: killProcess() - 杀死进程
     */
    public static void killProcess(){
        ChannelLog.log(TAG, "action = 6062, function = killProcess");
        UserApp.killProcess();
    }

    /**
     * 6063: logD() - 打印日志（带TAG）
     * @param param1 第一个string类型参数
     * @param param2 第二个string类型参数
     * @param jsonString json格式的参数列表
     */
    public static void logD(String param1, String param2, String jsonString){
        String tag, msg;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            tag = jsonArray.optString(0);
            msg = jsonArray.optString(1);
        }else{
            tag = param1;
            msg = param2;
        }
        ChannelLog.log(TAG, "action = 6063, function = LogD" + ", tag = " + tag + ", msg = " + msg);
        // An empty or missing tag sends the message through the one-argument LogD. For example,
        // ["","hello"] gives LogD("hello"), while ["Net","hello"] gives LogD("Net","hello").
        if(TextUtils.isEmpty(tag)){
            UserApp.LogD(msg);
        }else{
            UserApp.LogD(tag, msg);
        }
    }

    /**
     * 6064: logDWithoutTag() - 打印日志（不带TAG）
     * @param param1 第一个string类型参数
     * @param jsonString json格式的参数列表
     */
    public static void logDWithoutTag(String param1, String jsonString){
        String msg;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            msg = jsonArray.optString(0);
        }else{
            msg = param1;
        }
        ChannelLog.log(TAG, "action = 6064, function = LogDWithoutTag, msg = " + msg);
        // The message is written under this class's own TAG.
        UserApp.LogD(TAG, msg);
    }

    /**
     * 6065: log() - 打印日志（带标签）
     * @param param1 第一个string类型参数，标签
     * @param jsonString json格式的参数列表，内容
     */
    public static void logMessage(String param1, String jsonString) {
        // Neither argument is parsed; both raw strings go into one channel log line as they are.
        ChannelLog.log(TAG, "action = 6065, function = log" + ", param1 = " + param1 + ", jsonString = " + jsonString);
    }

    /**
     * 6066: showToast() - 显示Toast
     * @param param1 第一个string类型参数
     * @param jsonString json格式的参数列表
     */
    public static void showToast(String param1, String jsonString){
        String msg;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            msg = jsonArray.optString(0);
        }else{
            msg = param1;
        }
        ChannelLog.log(TAG, "action = 6066, function = showToast, msg = " + msg);
        // An empty message is rejected with an error log, and no toast is shown.
        if(TextUtils.isEmpty(msg)){
            ChannelLog.logError(TAG, "showToast msg is empty");
            return;
        }
        // Falls back to the top activity when UserAppHelper has no context.
        if(UserAppHelper.getInstance().getContext() != null){
            UserApp.showToastInThread(UserAppHelper.getInstance().getContext(), msg, false);
        }else{
            UserApp.showToastInThread(UserApp.getTopAct(), msg, false);
        }
    }

    /**
     * 6067: getKeyboardHeightStatic() - 获取键盘高度
     * @return 键盘高度
     */
    public static String getKeyboardHeightStatic(){
        ChannelLog.log(TAG, "action = 6067, function = getKeyboardHeightStatic");
        // Reads the stored KeyboardHeight preference and gives "0" when no value has been saved.
        int keyboardHeight = UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
        return String.valueOf(keyboardHeight);
    }

    /**
     * 6068: setInputModeStatic() - 设置输入模式
     */
    public static void setInputModeStatic(){
        ChannelLog.log(TAG, "暂无此方法，action = 6068，function = setInputModeStatic");
    }

    /**
     * 6069: copy2SystemDcim() - 复制文件到系统相册
     * @param param1 第一个string类型参数，文件路径
     * @param jsonString json格式的参数列表，文件路径
     */
    public static void copy2SystemDcim(String param1, String jsonString){
        String copyFile;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            copyFile = jsonArray.optString(0);
        }else{
            copyFile = param1;
        }
        ChannelLog.log(TAG, "action = 6069, function = copy2SystemDCIM" + ", copyFile = " + copyFile);
        Context context = UserAppHelper.getInstance().getContext();
        if(context != null){
            // The copy runs asynchronously, and its result code reaches the game through
            // GivenGiftReceiver.onCopyResult. With no context nothing is copied and no callback is
            // made.
            FileCopier.getInstance().copyToDcim(context, copyFile, new FileCopier.CopyCallback() {
                @Override
                public void onCopyResult(int code) {
                    GivenGiftReceiver.onCopyResult(code);
                }
            });
        }
    }

    /**
     * 6070: requestCameraStatic() - 调用相机拍照获取图片
     */
    public static void requestCameraStatic(){
        ChannelLog.log(TAG, "action = 6070, function = requsetCameraStatic");
        final MainGameAct act = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
        if(act.getAct()!=null){
            // takePhoto is started on the game activity's UI thread. Only onImagePickSuccess is
            // handled: the picked path or URL is logged and passed to
            // GivenGiftReceiver.onPhotoPicked.
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    PhotoPickHelper.takePhoto(act.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String url) {
                            UserApp.LogD(TAG,"图片获取成功:"+url);
                            GivenGiftReceiver.onPhotoPicked(url);
                        }
                    });
                }
            });
        }
    }

    /**
     * 6071: requestAlbumStatic() - 从相册选择图片
     */
    public static void requestAlbumStatic(){
        ChannelLog.log(TAG, "action = 6071, function = requsetAlbumStatic");
        final MainGameAct act = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
        if(act.getAct()!=null){
            // Same flow as 6070, but pickPhoto opens the album instead of the camera. A successful
            // pick is reported through the same onPhotoPicked callback, so the game cannot tell
            // which source it came from.
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    PhotoPickHelper.pickPhoto(act.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String url) {
                            UserApp.LogD(TAG,"图片获取成功:"+url);
                            GivenGiftReceiver.onPhotoPicked(url);
                        }
                    });
                }
            });
        }
    }

    /**
     * 6072: fileSelectorStatic() - 文件选择器
     * @param param1 第一个string类型参数
     * @param jsonString json格式的参数列表
     */
    public static void fileSelectorStatic(String param1, String jsonString){
        String fileFormat;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            fileFormat = jsonArray.optString(0);
        }else{
            fileFormat = param1;
        }
        ChannelLog.log(TAG, "action = 6072, function = fileSelectorStatic" + ", fileFormat = " + fileFormat);
        try{
            if(ActivityProxy.getInstance().getNotifyListener() instanceof MainGameAct){
                final MainGameAct mainGameAct = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
                // The format string goes to FileSelectorHelper.open unchanged, on the UI thread of
                // the live game activity. Exceptions are logged here and not passed on.
                if(mainGameAct != null && !mainGameAct.isFinishing() && !mainGameAct.isDestroyed()){
                    final String finalFileFormat = fileFormat;
                    mainGameAct.getAct().runOnUiThread(()-> {
                        openFileSelector(finalFileFormat);
                    });
                }
            }
        }catch(Exception e){
            ChannelLog.logError(TAG, "fileSelectorStatic error: " + e.getMessage());
        }
    }

    /**
     * 6073: getPhotoCameraAuthorizationStateStatic() - 获取相册相机权限状态
     * @param param1 第一个int类型参数，权限类型
     * @param jsonString json格式的参数列表，权限类型
     * @return 相册相机权限状态
     */
    public static String getPhotoCameraAuthorizationStateStatic(String param1, String jsonString){
        int type;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            type = jsonArray.optInt(0, 0);
        }else{
            type = JsonArgParser.getIntArg(param1, 0);
        }
        ChannelLog.log(TAG, "action = 6073, function = getPhotoCameraAuthorizationStateStatic, type = " + type);
        // The state comes from PhotoPermissionChecker.hasPermission on the listener's activity:
        // "1" when granted, "0" otherwise.
        String result = PhotoPermissionChecker.hasPermission(ActivityProxy.getInstance().getNotifyListener().getAct()) ? "1" : "0";
        ChannelLog.log(TAG, "getPhotoCameraAuthorizationStateStatic---result:"+result);
        return result;
    }

    /**
     * 6074: showPhotoCameraAuthorizationStatic() - 显示相册相机授权
     * @param param1 第一个int类型参数，权限类型
     * @param jsonString json格式的参数列表，权限类型
     */
    public static void showPhotoCameraAuthorizationStatic(String param1, String jsonString){
        int type;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            type = jsonArray.optInt(0, 0);
        }else{
            type = JsonArgParser.getIntArg(param1, 0);
        }
        ChannelLog.log(TAG, "action = 6074, function = showPhotoCameraAuthorizationStatic, type = " + type);
        final MainGameAct mainGameAct = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
        final int finalType = type;
        // The permission check runs on the UI thread. The requested type is sent back with the
        // answer in GivenGiftReceiver.onPhotoCameraResult.
        mainGameAct.getAct().runOnUiThread(()-> {
            requestPhotoCameraPermission(mainGameAct, finalType);
        });
    }

    /**
     * 6075: requestCameraPermissionStatic() - 请求相机权限
     */
    public static void requestCameraPermissionStatic(){
        ChannelLog.log(TAG, "action = 6075, function = requestCameraPermissionStatic");
        MainGameAct mainGameAct = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
        // This check runs on the caller's thread, while 6076 posts the same
        // checkCameraAlbumPermission call to the UI thread. Both report through
        // GivenGiftReceiver.onPermissionResult.
        mainGameAct.checkCameraAlbumPermission(new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                UserApp.LogD(TAG,"拍照权限检查:"+granted);
                GivenGiftReceiver.onPermissionResult(granted);
            }
        });
    }

    /**
     * 6076: requestAlbumPermissionStatic() - 请求相册权限
     */
    public static void requestAlbumPermissionStatic(){
        ChannelLog.log(TAG, "action = 6076, function = requestAlbumPermissionStatic");
        final MainGameAct act = (MainGameAct)ActivityProxy.getInstance().getNotifyListener();
        act.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.checkCameraAlbumPermission(new PermissionCallback() {

                    @Override
                    public void onResult(boolean isGranted) {
                        UserApp.LogD(TAG,"相册权限检查:"+isGranted);
                        GivenGiftReceiver.onPermissionResult(isGranted);
                    }
                });
            }
        });
    }

    /**
     * 6077: isAppInstalled() - 检查应用是否安装
     * @param param1 第一个int类型参数，应用ID
     * @param jsonString json格式的参数列表，应用ID
     * @return 应用是否安装
     */
    public static String isAppInstalled(String param1, String jsonString){
        int id;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            id = jsonArray.optInt(0, 0);
        }else{
            id = JsonArgParser.getIntArg(param1, 0);
        }
        ChannelLog.log(TAG, "action = 6077, function = isAppInstalled" + ", id = " + id);
        // getSocialAppPackage turns the numeric id into a package name. Ids 2 and 3 check the same
        // package, and an id outside 0 to 5 gives "", which is then passed to checkInstallPkg as
        // it is.
        String sharePkg = getSocialAppPackage(id);
        boolean flag = UserApp.checkInstallPkg(UserAppHelper.getInstance().getContext(), sharePkg);
        if (flag) {
            return "1";
        }
        return "0";
    }

    /**
     * 6078: checkCanOpenAppStatic() - 检查是否可以打开应用
     */
    public static void checkCanOpenAppStatic(){
        ChannelLog.log(TAG, "暂无此方法，action = 6078，function = checkCanOpenAppStatic");
    }

    /**
     * 6079: openJumpAppActionStatic() - 打开跳转应用
     */
    public static void openJumpAppActionStatic(){
        ChannelLog.log(TAG, "暂无此方法，action = 6079，function = openJumpAppActionStatic");
    }

    /**
     * 6080: linkToWeiboProfileInfo() - 跳转到微博个人信息
     * @param param1 第一个string类型参数，链接
     * @param jsonString json格式的参数列表，链接
     * @return 是否跳转成功
     */
    public static String linkToWeiboProfileInfo(String param1, String jsonString){
        String url;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            url = jsonArray.optString(0);
        }else{
            url = param1;
        }
        // An empty URL returns "0" before the action is logged and without sending the analytics
        // event.
        if(TextUtils.isEmpty(url)){
            ChannelLog.log(TAG, "linkToWeiboProfileInfo url is empty ");
            return "0";
        }
        ChannelLog.log(TAG, "action = 6080, function = linkToWeiboProfileInfo" + ", url = " + url);
        boolean result = false;
        Context context = UserAppHelper.getInstance().getContext();
        if(context != null){
            // A VIEW intent with the DEFAULT and BROWSABLE categories lets any app that handles
            // the URL's scheme open it, or a browser when none claims it.
            Intent intent=new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.BROWSABLE");
            // FileCacheManager.canStartActivity must allow the launch. When it does not, result
            // stays false, no activity starts, and the event below records fail.
            if (FileCacheManager.getInstance().canStartActivity(context))
            {
                Uri content_url=Uri.parse(url);
                intent.setData(content_url);
                try {
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                    result = true;
                } catch (Exception e) {
                    ChannelLog.logError(TAG, "linkToWeiboProfileInfo error:"+e.getMessage());
                }
            }
        }

        // The event is sent for every non-empty URL whether the launch worked or not. A blocked
        // launch, for example, sends action linkToWeiboProfileInfo, content set to the URL, and
        // result fail.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "linkToWeiboProfileInfo");
        params.put("content", url);
        params.put("result", result ? "success" : "fail");
        EventReporter.reportEvent("app_deep_link_analytics", params);
        return result ? "1" : "0";
    }

    /**
     * 6081: linkToMailMessageInfo() - 跳转到邮件信息
     * @param param1 第一个string类型参数，邮件信息
     * @param jsonString json格式的参数列表，邮件信息
     * @return 是否跳转成功
     */
    public static String linkToMailMessageInfo(String param1, String jsonString){
        String info;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            info = jsonArray.optString(0);
        }else{
            info = param1;
        }
        ChannelLog.log(TAG, "action = 6081, function = linkToMailMessageInfo" + ", info = " + info);
        Context context = UserAppHelper.getInstance().getContext();
        if(context == null){
            return "0";
        }
        // AppPackageUtils.sendMail decides what to do with info; its boolean becomes "1" or "0".
        // With no context, "0" is returned without trying.
        return AppPackageUtils.sendMail(context, info)?"1":"0";
    }

    /**
     * 6082: gameOpenFacebookUrl() - 游戏打开Facebook链接
     * @param param1 第一个string类型参数，链接
     * @param jsonString json格式的参数列表，链接
     */
    public static void gameOpenFacebookUrl(String param1, String jsonString) {
        // Starts from param1 so that a non-empty JSON array can override it. Both paths leave url
        // unchanged when there is no override.
        String url = param1;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            url = jsonArray.optString(0);
        }
        ChannelLog.log(TAG, "action = 6082, function = gameOpenFacebookUrl, url = " + url);
        if(TextUtils.isEmpty(url))
            return;
        // The split must give exactly two parts with a non-empty tail. The page path after the
        // host marker then becomes the id in the page URI used to open the native app. Any other
        // shape goes straight to the browser path.
        String str[] = url.split("m.facebook.com/");
        if(str.length == 2 && !str[1].isEmpty()){
            try {
                PackageManager pkgManager = UserAppHelper.getApplication().getPackageManager();
                // getApplicationInfo throws NameNotFoundException when the app is not installed.
                // That exception, or a failure to start the app, is swallowed by the empty catch,
                // and control falls through to the browser path. A disabled app also falls
                // through.
                ApplicationInfo appInfo = pkgManager.getApplicationInfo("com.facebook.katana",0);
                if(appInfo.enabled){
                    Uri fburi = Uri.parse("fb://page/"+str[1]);
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is required because the Application context, not an
                    // Activity, starts these intents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(fburi);
                    safedk_Application_startActivity_1baa8fbf075affc453c08de2ba4a507f(UserAppHelper.getApplication(), intent);
                    return;
                }
            } catch (Exception e) {
            }
        }
        // Browser fallback: a plain VIEW intent on the original, unsplit URL. A failure here is
        // only logged, and the game gets no result for 6082.
        Uri uri = Uri.parse(url);
        ChannelLog.log(TAG,"open Facebook web...>"+uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            safedk_Application_startActivity_1baa8fbf075affc453c08de2ba4a507f(UserAppHelper.getApplication(), intent);
        }catch(Exception e){
            ChannelLog.logError(TAG, "gameOpenFacebookUrl error:" + e.getMessage());
        }
    }

    /**
     * 6083: openUrl() - 打开网址
     * @param param1 第一个string类型参数，网址
     * @param jsonString json格式的参数列表，网址
     */
    public static void openUrl(String param1, String jsonString){
        String url;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            url = jsonArray.optString(0);
        }else{
            url = param1;
        }
        ChannelLog.log(TAG, "action = 6083, function = openUrl, url = " + url);
        try{
            // The Activity cast and the UI-thread post sit inside the try, so a missing or
            // non-Activity context is logged as a failed open instead of reaching the game.
            final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
            final String finalUrl = url;
            activity.runOnUiThread(()-> {
                openUrlInActivity(activity, finalUrl);
            });
        }catch(Exception e){
            UserApp.LogD(TAG, "网址打开失败:URL = " + url + "; \n错误原因:\n" + e.getMessage());
        }
    }

    /**
     * 6084: openAppScheme() - 通过Scheme打开指定应用
     * @param param1 第一个string类型参数，包名
     * @param param2 第二个string类型参数，scheme链接
     * @param jsonString json格式的参数列表，包名和scheme链接
     * @return 是否打开成功
     */
    public static String openAppScheme(String param1, String param2, String jsonString){
        String pkg;
        String schemeUrl;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            pkg = jsonArray.optString(0);
            schemeUrl = jsonArray.optString(1);
        }else{
            pkg = param1;
            schemeUrl = param2;
        }
        ChannelLog.log(TAG, "action = 6084, function = openAppScheme, pkg = " + pkg + ", schemeURL = " + schemeUrl);
        Context context = UserAppHelper.getInstance().getContext();
        if(context == null){
            return "0";
        }
        try {
            // The package must be installed and enabled before the scheme is tried. The VIEW
            // intent does not name that package, so whichever app handles the scheme opens it.
            if(context.getPackageManager().getApplicationInfo(pkg, 0).enabled){
                Uri uri = Uri.parse(schemeUrl);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, new Intent(Intent.ACTION_VIEW, uri));
                return "1";
            }
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            // A missing package or a scheme nobody handles both end here and return "0". Any other
            // exception is not caught and reaches the caller.
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", pkg, schemeUrl));
        }
        return "0";
    }

    /**
     * 6085: getOpenAppUserInfoStatic() - 获取拉起应用时带入的信息，读取后清除
     * @return json格式的信息
     */
    public static String getOpenAppUserInfoStatic(){
        ChannelLog.log(TAG, "action = 6085, function = getOpenAppUserInfoStatic");
        JSONObject jsonObject = new JSONObject();
        String openAppInfo = OpenAppInfoHelper.getOpenAppInfo();
        // The info is read only once. When present it is returned as
        // {"OpenAppInfo":"android_<info>"} and then cleared, so the next call gets "{}" until new
        // info is stored.
        if(!TextUtils.isEmpty(openAppInfo)){
            try {
                jsonObject.put("OpenAppInfo", "android_" + openAppInfo);
            } catch (JSONException e) {
                ChannelLog.log(TAG, "getOpenAppUserInfoStatic error: " + e.getMessage());
            }
            // The clear happens even if the put above failed, so a value that could not be added
            // is lost.
            OpenAppInfoHelper.clearOpenAppInfo();
        }
        return jsonObject.toString();
    }

    /**
     * 6086: getGlobeIntent() - 获取全局意图
     * @return 全局意图
     */
    public static String getGlobeIntent(){
        ChannelLog.log(TAG, "action = 6086, function = getGlobeIntent");
        return GlobalHelper.getGlobeIntent();
    }

    /**
     * 6087: setGlobeIntent() - 设置全局意图
     * @param param1 第一个string类型参数，全局意图
     * @param jsonString json格式的参数列表，全局意图
     */
    public static void setGlobeIntent(String param1, String jsonString){
        String value;
        if(!TextUtils.isEmpty(jsonString)){
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            value = jsonArray.optString(0);
        }else{
            value = param1;
        }
        ChannelLog.log(TAG, "action = 6087, function = setGlobeIntent, value = " + value);
        // Hands the value to GlobalHelper, the same helper that action 6086 reads from.
        GlobalHelper.setGlobeIntent(value);
    }

    /************************************************辅助方法*************************************************/

    private static boolean isTabletScreen(Context context) {
        // 0xf masks the screen size class out of screenLayout. 3 is SCREENLAYOUT_SIZE_LARGE and 4
        // is XLARGE, so large and extra-large screens count as tablets, while small and normal
        // ones do not.
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    /**
     * 初始化UUID
     * @param context 上下文
     * @return UUID
     */
    public static String getOrCreateUuid(Context context) {
        String flag = "uuid";
        // Stored under tag GameActHelper with key uuid. An empty stored value counts as none and
        // is replaced by a new random UUID: 36 characters including hyphens, saved before it is
        // returned.
        String uuid = SharedPreferencesUtil.getInstance().getStringWithTag("GameActHelper", flag, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setStringWithTag("GameActHelper", flag, uuid);
        }
        return uuid;
    }

    private static void requestPhotoCameraPermission(MainGameAct mainGameAct, final int type) {
        // Reports the caller's type together with 1 for granted or 0 for denied.
        mainGameAct.checkCameraAlbumPermission(new PermissionCallback() {
            @Override
            public void onResult(boolean isGranted) {
                GivenGiftReceiver.onPhotoCameraResult(type, isGranted ? 1 : 0);
            }
        });
    }

    private static void openFileSelector(String finalFileFormat) {
        FileSelectorHelper.open(finalFileFormat);
    }

    /**
     * 设置禁止手势处理
     * @param finalForbidden 是否禁止手势处理
     */
    private static void setGestureHandling(MainGameAct mainGameAct, boolean finalForbidden) {
        // Each app type gets its own render view: C++ games the GL surface, U3D games the frame
        // layout, and JS games the surface view. Any other app type gets no gesture setting at
        // all.
        if(AppType.C_GAME_APP.equals(UserApp.getAppType())){
            ChannelLog.log(TAG, "C++游戏，在GLSurfaceView设置手势处理");
            GLSurfaceView glSurfaceView = mainGameAct.getGameGLSurfaceView();
            GestureHelper.setGesture(mainGameAct.getAct(), glSurfaceView, finalForbidden);
        }else if(AppType.U3D_GAME_APP.equals(UserApp.getAppType())){
            ChannelLog.log(TAG, "U3d游戏，在GLSurfaceView设置手势处理");
            FrameLayout glSurfaceView = mainGameAct.getU3dFrameLayout();
            GestureHelper.setGesture(mainGameAct.getAct(), glSurfaceView, finalForbidden);
        }else if(AppType.JS_GAME_APP.equals(UserApp.getAppType())){
            ChannelLog.log(TAG, "JS游戏，在GLSurfaceView设置手势处理");
            SurfaceView surfaceView = mainGameAct.getJSSurfaceView();
            GestureHelper.setGesture(mainGameAct.getAct(), surfaceView, finalForbidden);
        }
    }

    private static void applyForbiddenBackPress(MainGameAct mainGameAct, boolean finalForbidden) {
        mainGameAct.setForbiddenBackPress(finalForbidden);
    }

    private static void applyMultipleTouch(MainGameAct mainGameAct, boolean finalEnable) {
        mainGameAct.setMultipleTouchEnabled(finalEnable);
    }

    // 设置屏幕方向
    private static void setScreenOrientation(final Activity activity, int requestedOrientation) {
        // Only 1 and 0 update orientationMode, to portrait and landscape. Values 6 and 7 go to the
        // activity without touching it, so getScreenWidth and getScreenHeight keep using the
        // previous mode after such a change.
        if(requestedOrientation == 1){
            orientationMode = Configuration.ORIENTATION_PORTRAIT;
        } else if (requestedOrientation == 0) {
            orientationMode = Configuration.ORIENTATION_LANDSCAPE;
        }
        // orientationMode is set before the request. A size query right after switching to
        // landscape therefore already swaps the sides: a 1080 x 2340 view not yet measured again
        // reports width 2340.
        activity.setRequestedOrientation(requestedOrientation);
    }

    private static boolean isExternalStorageReady() {
        // Read-only media counts as ready, the same as fully mounted media. Every other state,
        // such as removed or unmounted, sends the callers to internal storage.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    // 计算空间大小，单位M，float类型除
    private static int getAvailableStorageMb(String checkPath) {
        try {
            StatFs stat = new StatFs(checkPath);
            long blockSize;
            long availableBlocks;
            // Before API 18 only the int getters exist. The long getters avoid overflow on large
            // volumes where the block count exceeds the int range.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }else{
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }
            // blockSize * availableBlocks is a long product, turned into float for the division.
            // For example, 4096-byte blocks x 2,621,440 free blocks = 10,737,418,240 bytes, which
            // gives 10240.0 MB and then 10240. The int cast cuts off the fraction, so 0.9 MB
            // reports 0.
            float availableMb = blockSize * availableBlocks /   (1024f * 1024f);
            int rounded = (int) (availableMb);
            return rounded;
        } catch (Exception e) {
            // An unreadable path or a StatFs failure is logged under action 6038 and reports 0,
            // the same as a full disk.
            ChannelLog.logError(TAG, "action = 6038,error = " + e.getMessage());
            return 0;
        }
    }

    private static void openUrlInActivity(final Activity activity, String url){
        WebOpener.openUrl(activity, url);
    }

    private static void startSystemSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(UserAppHelper.getInstance().getContext(), intent);
    }

    private static void startLocationSourceSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(UserAppHelper.getInstance().getContext(), intent);
    }

    /**
     * 获取社交应用的包名
     * @param id 社交应用的ID
     * @return 社交应用的包名
     */
    public static String getSocialAppPackage(int id) {
        // The first value assigned is always overwritten. Ids 2 and 3 share one package, and any
        // id below 0 or above 5 gives "".
        String sharePkg = "com.tencent.mobileqq";//id = 2的情况下
        if(id == 0){
            sharePkg = "com.sina.weibo";
        }else if(id ==  1){
            sharePkg = "com.tencent.mm";
        }else if(id == 2 || id == 3){
            sharePkg = "com.tencent.mobileqq";
        }else if(id == 4){
            sharePkg = "com.facebook.katana";
        }else if(id == 5){
            sharePkg = "com.twitter.android";
        }else{
            sharePkg = "";
        }
        return sharePkg;
    }

    private static void openMiuiPermissionSettings(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        ChannelLog.log(TAG, "jumpToPermissionSettingStatic: device:" + manufacturer);

        // Only the manufacturer compared here, ignoring case, gets a screen. The vendor's
        // PermissionsEditorActivity is tried first, then AppPermissionsEditorActivity, then the
        // standard app details page. Each fallback is reached only when the previous start throws,
        // for example ActivityNotFoundException.
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", UserApp.curApp().getPackageName());
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", UserApp.curApp().getPackageName());
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
                } catch (Exception e1) {
                    // Last fallback: the platform's own details page for this package, which every
                    // device provides.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", UserApp.curApp().getPackageName(), null));
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
                }
            }
        }
    }

    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity p0, Intent p1) {
        // Logs the call through the imported Logger, then forwards to Activity.startActivity. A
        // null intent is skipped without starting anything or reporting it.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

    public static void safedk_Application_startActivity_1baa8fbf075affc453c08de2ba4a507f(Application p0, Intent p1) {
        // Same wrapper for an Application receiver. The code here uses it for intents that carry
        // FLAG_ACTIVITY_NEW_TASK.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context p0, Intent p1) {
        // Context variant used by most handlers here. Exceptions from startActivity, such as
        // ActivityNotFoundException, reach the caller; linkToWeiboProfileInfo and openAppScheme
        // catch them, the settings jumps do not.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
