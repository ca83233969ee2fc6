package app.dalranex;

import app.activity.ActivityProxy;
import app.certification.CertificationHelper;
import app.certification.CertificationUtil;
import app.channel.AppLog;
import app.lifecycle.UserAppHelper;
import app.resource.GivenGiftReceiver;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.login.LoginTypeUtil;
import com.common.game.MainGameAct;

import app.login.LoginCallback;

import org.json.JSONArray;

import app.json.JsonArgParser;

/**
 * 纯管理和控制外执行会参与游戏的bridge方法都放到这里去
 */
public class DalraNexHelper {

    //1021 查询账号注销状态
    public static void getCancelAccountStatus() {
        AppLog.logDebug("DalraNexHelper", "此方法已废弃，action = 1021，function = getCancelAccountStatus");
    }

    //1022 注销账号
    public static void cancelAccount() {
        AppLog.logDebug("DalraNexHelper", "此方法已废弃，action = 1022，function = cancelAccount");
    }

    //1023 清除游戏信息
    public static void clearAppComInfo() {
        AppLog.logDebug("DalraNexHelper", "暂无此方法，action = 1023，function = loginClearAppComInfoStatic");
    }

    /**
     * //1001
     */
    public static String showLogin() {
        // Returns "0" only when the version type contains HIDDEN_LOGIN_BTN. A null version type
        // yields "1".
        AppLog.logDebug("DalraNexHelper", "action = 1001, function = showLogin");
        String verType = UserApp.getAppVerType();
        if (verType != null && verType.contains("HIDDEN_LOGIN_BTN")) {
            return "0";
        }
        return "1";
    }

    /**
     * //1002
     */
    public static String loginComStatic(String useDefaultValueLogin, String profileJson) {
        // A non-empty profileJson is read as a JSON array and wins over useDefaultValueLogin. For
        // example, "[1]" gives inOrOut 1. A missing or non-numeric first element gives 0, and the
        // legacy path passes 0 as the default too.
        int inOrOut;
        if (!TextUtils.isEmpty(profileJson)) {
            inOrOut = JsonArgParser.parseArray(profileJson).optInt(0, 0);
        } else {
            inOrOut = JsonArgParser.getIntArg(useDefaultValueLogin, 0);
        }
        AppLog.logDebug("DalraNexHelper", "action = 1002, function = loginComStatic, inOrOut = " + inOrOut);
        return loginCom(inOrOut);
    }

    /**
     * Always returns "" at once. The login itself runs later on the UI thread, and its result
     * reaches the game only through GivenGiftReceiver.
     */
    private static String loginCom(int inOrOut) {
        AppLog.logDebug("DalraNexHelper", "loginComStatic---inOrOut:" + inOrOut);
        final MainGameAct act = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        // With no activity, nothing is posted and no result is ever sent back.
        if (act != null && act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String curTransType = String.valueOf(LoginTypeUtil.getTransType(UserAppHelper.getInstance().getContext()));

                    LoginCallback loginRet = new LoginCallback() {
                        @Override
                        public void onResult(int state, String msg) {
                            UserApp.LogD("COM-Login", "登入失败， code = " + state + ", msg = " + msg);
                            // The game is sent result 0 whatever state the login reported.
                            GivenGiftReceiver.onLoginResult(0, msg);
                        }
                    };
                    // 类型 "2" 走单独的登录入口
                    boolean facebookEntrance = TextUtils.equals("2", curTransType);
                    // On this path inOrOut is not used at all.
                    if (facebookEntrance) {
                        CertificationHelper.startLogin(loginRet);
                    } else {
                        CertificationHelper.login(inOrOut, curTransType, loginRet);
                    }
                }
            });
        }
        return "";
    }

    /**
     * //1003
     */
    public static String getLoginState() {
        AppLog.logDebug("DalraNexHelper", "action = 1003, function = loginServerStateStatic");
        // Returns the same value as action 1008.
        int loginState = CertificationHelper.getLoginState();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginState);
        return String.valueOf(loginState);
    }

    /**
     * //1004 loginApp
     */
    public static void loginAppServer() {
        AppLog.logDebug("DalraNexHelper", "action = 1004, function = loginAppServerStatic");
        CertificationHelper.loginAppServer();
    }

    /**
     * //1005
     */
    public static void getCurrentUserInfo() {
        AppLog.logDebug("DalraNexHelper", "action = 1005, function = loginGetCurrentUserInfo");
        Context context = UserAppHelper.getInstance().getContext();
        Activity act = (Activity) context;
        // Skipped while the activity is finishing, so no user info callback arrives in that case.
        if (null == context || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userInfo = CertificationHelper.getUserInfo(false);
                AppLog.logDebug("DalraNexHelper", "loginGetCurrentUserInfo---userInfoStr:" + userInfo);
                // A null or empty user info is reported as "", so the receiver never gets null.
                if (TextUtils.isEmpty(userInfo)) {
                    GivenGiftReceiver.onCurrentUserInfo("");
                } else {
                    GivenGiftReceiver.onCurrentUserInfo(userInfo);
                }
            }
        });
    }


    /**
     * //1006
     */
    public static void dismissLoginDialog() {
        // 空实现
        AppLog.logDebug("DalraNexHelper", "action = 1006, function = loginDismissDialog");
    }

    /**
     * //1007
     */
    public static void loginFacebook() {
        AppLog.logDebug("DalraNexHelper", "action = 1007, function = loginFacebookStatic");
        Context context = UserAppHelper.getInstance().getContext();
        Activity act = (Activity) context;
        if (null == context) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses fixed type 107 with an empty trans type. The result is reported as 0, as in
                // loginCom.
                CertificationHelper.login(107, "", new LoginCallback() {
                    @Override
                    public void onResult(int state, String msg) {
                        GivenGiftReceiver.onLoginResult(0, msg);
                    }
                });
            }
        });
    }

    /**
     * //1008
     */
    public static String getServerLoginState() {
        AppLog.logDebug("DalraNexHelper", "action = 1008, function = serverLoginStateStatic");
        int state = CertificationHelper.getLoginState();
        return String.valueOf(state);
    }

    /**
     * //1009
     */
    public static void serverLoginApp() {
        AppLog.logDebug("DalraNexHelper", "action = 1009, function = serverLoginAppStatic");
        // The callback's state and msg are dropped. The game always receives 2.
        CertificationHelper.serverLoginApp((int state, String msg) -> onServerLoginAppDone(state, msg));
    }

    /**
     * Ignores both arguments and always reports 2.
     */
    private static void onServerLoginAppDone(int state, String msg) {
        GivenGiftReceiver.onServerLoginResult(2);
    }

    /**
     * //1010
     */
    public static void serverLoginAppOtherType(String count, String param) {
        int type;
        // A non-empty param overrides count. For example, "[3]" gives type 3, and a missing
        // element gives 0.
        if (!TextUtils.isEmpty(param)) {
            type = JsonArgParser.parseArray(param).optInt(0, 0);
        } else {
            type = JsonArgParser.getIntArg(count, 0);
        }
        AppLog.logDebug("DalraNexHelper", "action = 1010, function = serverLoginAppOtherTypeStatic, type = " + type);
        CertificationHelper.loginOtherType(type, (int state, String msg) -> onOtherTypeLoginDone(state, msg));
    }

    private static void onOtherTypeLoginDone(int state, String msg) {
        GivenGiftReceiver.onServerLoginResult(2);
    }

    /**
     * //1011
     */
    public static String getUserInfo() {
        AppLog.logDebug("DalraNexHelper", "action = 1011, function = serverLoginGetUserInfoStatic");
        return CertificationHelper.getUserInfo(true);
    }

    /**
     * //1012
     */
    public static void showUserCenter() {
        AppLog.logDebug("DalraNexHelper", "action = 1012, function = serverLoginShowUserCenterStatic");
        CertificationHelper.showUserCenter();
    }

    /**
     * //1013
     */
    public static void getUnionCode(String count, String groupCode, String param) {
        String type;
        String number;
        // JSON path: optString returns "" for a missing index, so "[\"a\"]" gives type "a" and
        // number "".
        if (!TextUtils.isEmpty(param)) {
            JSONArray temp = JsonArgParser.parseArray(param);
            type = temp.optString(0);
            number = temp.optString(1);
        } else {
            // Legacy path: null arguments become "" so getUnionCode never receives null.
            type = (count == null) ? "" : count;
            number = (groupCode == null) ? "" : groupCode;
        }
        AppLog.logDebug("DalraNexHelper", "action = 1013, function = serverLoginGetUnionCodeStatic, type = " + type + ", number = " + number);
        CertificationHelper.getUnionCode(type, number);
    }

    /**
     * //1014
     */
    public static void serverLoginExit() {
        AppLog.logDebug("DalraNexHelper", "action = 1014, function = serverLoginExitStatic");
        CertificationHelper.exitLogin();
    }

    /**
     * //1015
     */
    public static void clearLoginInfo() {
        AppLog.logDebug("DalraNexHelper", "action = 1015, function = serverLoginClearInfoStatic");
        CertificationHelper.clearLoginInfo();
    }

    /**
     * /1016
     */
    public static void doAccountLoginOff() {
        AppLog.logDebug("DalraNexHelper", "action = 1016, function = doAccountLoginOffStatic");
        CertificationHelper.doAccountLoginOff();
    }

    /**
     * /1017
     */
    public static void onAccountLoginOffSuccess() {
        AppLog.logDebug("DalraNexHelper", "action = 1017, function = doAccountLoginOffSuccessStatic");
        CertificationUtil.onAccountLoginOffSuccess();
    }

    /**
     * /1018
     */
    public static String getSupportItemInfo() {
        AppLog.logDebug("DalraNexHelper", "action = 1018, function = serverLoginSupportItemInfoStatic");
        return CertificationHelper.getSupportItemInfo();
    }

    /**
     * Reports the string "2", while the server login callbacks pass the int 2.
     */
    private static void onNoUiLoginAppDone(int state, String msg) {
        GivenGiftReceiver.onNoUiLoginResult("2");
    }

    /**
     * /1019
     */
    public static void noUiLoginApp(String param) {
        // Acts only on a non-empty JSON array param and has no legacy-argument path. An empty
        // param sends no callback. Expected order: type, openId, password.
        if (!TextUtils.isEmpty(param)) {
            JSONArray jsonArray = JsonArgParser.parseArray(param);
            String type = jsonArray.optString(0);
            String openId = jsonArray.optString(1);
            String unionPwd = jsonArray.optString(2);
            // The password is masked in the log and never printed.
            AppLog.logDebug("DalraNexHelper", "action = 1019, function = serverNoUiLoginAppStatic, type = " + type + ", openId = " + openId
                    + ", unionPassword = ***");
            CertificationHelper.noUiLogin(type, openId, unionPwd, (int state, String msg) -> onNoUiLoginAppDone(state, msg));
        }
    }

    /**
     * Same behavior as onNoUiLoginAppDone: always "2".
     */
    private static void onNoUiLoginDone(int state, String msg) {
        GivenGiftReceiver.onNoUiLoginResult("2");
    }

    /**
     * /1020
     */
    public static void noUiLoginSwitchAccount(String param) {
        // Same layout and empty-param behavior as noUiLoginApp. Only the completion callback
        // differs.
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.parseArray(param);
            String type = array.optString(0);
            String openId = array.optString(1);
            String unionPwd = array.optString(2);
            AppLog.logDebug("DalraNexHelper", "action = 1020, function = serverNoUiLoginSwitchAccount, type = " + type + ", openId = " + openId
                    + ", unionPassword = ***");
            CertificationHelper.noUiLogin(type, openId, unionPwd, (int state, String msg) -> onNoUiLoginDone(state, msg));
        }
    }

    /**
     * //1024 上传关键数据
     */
    public static void uploadUserData(String keyInfo, String valueInfo, String param) {
        // When param is non-empty, its first two elements replace keyInfo and valueInfo. Otherwise
        // null or empty arguments are normalized to "".
        if (!TextUtils.isEmpty(param)) {
            JSONArray json = JsonArgParser.parseArray(param);
            keyInfo = json.optString(0);
            valueInfo = json.optString(1);
        } else {
            keyInfo = TextUtils.isEmpty(keyInfo) ? "" : keyInfo;
            valueInfo = TextUtils.isEmpty(valueInfo) ? "" : valueInfo;
        }

        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + keyInfo + " valueInfo:" + valueInfo);
        AppLog.logDebug("DalraNexHelper", "action = 1024, function = loginUploadUserDataStatic, keyInfo = " + keyInfo + ", valueInfo = " + valueInfo);
        // The third argument is false here and true in uploadUrlEncodedUserData, which is
        // otherwise identical.
        CertificationHelper.uploadUserData(keyInfo, valueInfo, false);
    }

    /**
     * //1025
     */
    public static void getLoginUserDataByKey(String keyInfo, String param) {
        if (!TextUtils.isEmpty(param)) {
            // Without param, keyInfo passes through unchanged and may be null.
            keyInfo = JsonArgParser.parseArray(param).optString(0);
        }
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + keyInfo);
        AppLog.logDebug("DalraNexHelper", "action = 1025, function = loginGetUserDataStatic, keyInfo = " + keyInfo);
        CertificationHelper.getUserDataByKey(keyInfo);
    }

    /**
     * //1026
     */
    public static void getLoginUserDataByUser(String userId, String keyInfo, String param) {
        if (!TextUtils.isEmpty(param)) {
            JSONArray json = JsonArgParser.parseArray(param);
            userId = json.optString(0);
            keyInfo = json.optString(1);
        }
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:" + userId + ",keyInfo:" + keyInfo);
        AppLog.logDebug("DalraNexHelper", "action = 1026, function = loginGetUserDataStatic, userId = " + userId + ", keyInfo = " + keyInfo);
        CertificationHelper.getLoginData(keyInfo);
    }

    /**
     * //1027
     */
    public static void uploadLoginData(String key, String value, String param) {
        if (!TextUtils.isEmpty(param)) {
            JSONArray temp = JsonArgParser.parseArray(param);
            key = temp.optString(0);
            value = temp.optString(1);
        } else {
            key = TextUtils.isEmpty(key) ? "" : key;
            value = TextUtils.isEmpty(value) ? "" : value;
        }
        AppLog.logDebug("DalraNexHelper", "action = 1027, function = serverLoginUploadDataStatic, key = " + key + ", value = " + value);
        // The third argument is false here and true in uploadUrlEncodedData, which is otherwise
        // identical.
        CertificationHelper.uploadLoginData(key, value, false);
    }

    /**
     * //1028
     */
    public static void getLoginData(String key, String param) {
        if (!TextUtils.isEmpty(param)) {
            key = JsonArgParser.parseArray(param).optString(0);
        }
        AppLog.logDebug("DalraNexHelper", "action = 1028, function = serverLoginGetDataStatic, key = " + key);
        CertificationHelper.getLoginData(key);
    }

    /**
     * //1029 switchAccount
     */
    public static void switchAccount() {
        AppLog.logDebug("DalraNexHelper", "action = 1029, function = serverLoginSwitchAccount");

        // Whatever the switch reports, the game receives 2.
        CertificationHelper.switchAccount((int state, String msg) -> onSwitchAccountDone(state, msg));
    }

    private static void onSwitchAccountDone(int state, String msg) {
        GivenGiftReceiver.onServerLoginResult(2);
    }

    /**
     * /1030
     */
    public static void uploadUrlEncodedUserData(String key, String value, String param) {
        if (!TextUtils.isEmpty(param)) {
            JSONArray temp = JsonArgParser.parseArray(param);
            key = temp.optString(0);
            value = temp.optString(1);
        } else {
            key = TextUtils.isEmpty(key) ? "" : key;
            value = TextUtils.isEmpty(value) ? "" : value;
        }
        AppLog.logDebug("DalraNexHelper", "action = 1030, function = loginUploadUrlEncodeUserDataStatic, keyInfo = " + key + ", valueInfo = " + value);
        CertificationHelper.uploadUserData(key, value, true);
    }

    /**
     * //1031
     */
    public static void uploadUrlEncodedData(String key, String value, String param) {
        if (!TextUtils.isEmpty(param)) {
            JSONArray json = JsonArgParser.parseArray(param);
            key = json.optString(0);
            value = json.optString(1);
        } else {
            key = TextUtils.isEmpty(key) ? "" : key;
            value = TextUtils.isEmpty(value) ? "" : value;
        }
        AppLog.logDebug("DalraNexHelper", "action = 1031, function = serverLoginUploadUrlEncodeDataStatic, key = " + key + ", value = " + value);
        CertificationHelper.uploadLoginData(key, value, true);
    }

    /**
     * Maps action codes 1001–1031 to the methods above. str3 is the JSON array form and, when
     * non-empty, overrides str1 and str2. str2 is read only by 1013, 1024, 1026, 1027, 1030 and
     * 1031. Only 1001, 1002, 1003, 1008, 1011 and 1018 return data; every other action returns "".
     */
    public static String dispatchAction(int num, String str1, String str2, String str3) {
        switch (num) {
            /** 获取游渠版本登陆状态，是否有登陆按钮 **/
            case 1001:
                return showLogin();
            /** 登陆渠道 **/
            case 1002:
                return loginComStatic(str1, str3);
            /** 获取渠道（渠道账户）登录状态 **/
            case 1003:
                return getLoginState();
            /** 通知服务端从渠道进行登录 **/
            case 1004:
                loginAppServer();
                return "";
            /** 获取渠道的登录信息 **/
            case 1005:
                getCurrentUserInfo();
                return "";
            /** 关闭登录界面 **/
            case 1006:
                dismissLoginDialog();
                return "";
            /** Facebook登录 **/
            case 1007:
                loginFacebook();
                return "";
            /** 获取游戏服务端是否登录 **/
            case 1008:
                return getServerLoginState();
            /** 通知服务端从渠道进行登录 **/
            case 1009:
                serverLoginApp();
                return "";
            /** 从其它thirdPartPlatform登录 **/
            case 1010:
                serverLoginAppOtherType(str1, str3);
                return "";
            /** 获取游戏服务端（渠道账户）登录信息 **/
            case 1011:
                return getUserInfo();

            /** 显示账号中心 **/
            case 1012:
                showUserCenter();
                return "";
            /** 获取游戏绑定必要信息 **/
            case 1013:
                getUnionCode(str1, str2, str3);
                return "";

            /** 退出流程 **/
            case 1014:
                serverLoginExit();
                return "";
            /** 清除登陆服务器信息 **/
            case 1015:
                clearLoginInfo();
                return "";
            /** 清除账号信息 **/
            case 1016:
                doAccountLoginOff();
                return "";
            /** 注销账号成功 **/
            case 1017:
                onAccountLoginOffSuccess();
                return "";
            /** 获取游服绑定的三方账号数据 **/
            case 1018:
                return getSupportItemInfo();
            /** 使用用户的openId和第三方平台标识认证游戏服务器（无UI） **/
            case 1019:
                // 1019 and 1020 read only str3.
                noUiLoginApp(str3);
                return "";
            /** 客户端切换账号时使用用户的openId和第三方平台标识认证游戏服务器（无UI） **/
            case 1020:
                noUiLoginSwitchAccount(str3);
                return "";
            /**获取是否有账号注销权限**/
            case 1021:
                getCancelAccountStatus();
                return "";
            /**申请账号注销**/
            case 1022:
                cancelAccount();
                return "";
            /**清除渠道账号信息**/
            case 1023:
                clearAppComInfo();
                return "";
            /**上传用户游戏内的关键数据**/
            case 1024:
                uploadUserData(str1, str2, str3);
                return "";
            /**通过key,查询用户游戏内的关键数据**/
            case 1025:
                getLoginUserDataByKey(str1, str3);
                return "";
            /**通过userId,查询用户游戏内的关键数据**/
            case 1026:
                getLoginUserDataByUser(str1, str2, str3);
                return "";
            /**上传用户游戏渠道账号的关键数据**/
            case 1027:
                uploadLoginData(str1, str2, str3);
                return "";
            /**通过key,查询用户游戏渠道账号的关键数据**/
            case 1028:
                getLoginData(str1, str3);
                return "";
            /**切换渠道账号**/
            case 1029:
                switchAccount();
                return "";
            /**上传用户游戏内的urlencoder关键数据**/
            case 1030:
                uploadUrlEncodedUserData(str1, str2, str3);
                return "";
            /**上传用户渠道账号的urlencoder关键数据**/
            case 1031:
                uploadUrlEncodedData(str1, str2, str3);
                return "";
        }

        // Unknown action codes return "" with no logging.
        return "";
    }


}
