/*
 * Routes integer action codes from the game to static handlers. dispatchAction picks a handler by
 * code, and the handler resolves its arguments and logs them. Login actions then go to
 * CertificationHelper or CertificationUtil, pay and gift actions to PayManagerTemplate or
 * GivenGiftService, and the pay check interval comes from RemoteConfig. Handlers that produce a
 * value return it as a string, with booleans encoded by bool2Str as "1" or "0". Asynchronous
 * outcomes never come back through the return value; their callbacks hand them to
 * GivenGiftReceiver. The class holds no fields, so it keeps no state between calls and sets no
 * order of its own.
 */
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

import com.common.ad.PayManagerTemplate;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import app.certification.GivenGiftService;
import app.channel.ChannelLog;
import app.config.RemoteConfig;

import java.util.List;
import java.util.Map;

/**
 * 纯管理和控制外执行会参与游戏的bridge方法都放到这里去
 * Dispatches the game's login actions (1001 - 1031) and pay actions (5001 - 5046, to PayManagerTemplate).
 * Pay arguments come either as plain values (arg0, arg1) or as a JSON array in arg2.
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
        AppLog.logDebug("DalraNexHelper", "action = 1001, function = showLogin");
        String verType = UserApp.getAppVerType();
        // A null version type counts as not hidden, so the result is "1" by default; a verType
        // containing HIDDEN_LOGIN_BTN anywhere in its text yields "0".
        if (verType != null && verType.contains("HIDDEN_LOGIN_BTN")) {
            return "0";
        }
        return "1";
    }

    /**
     * //1002
     */
    public static String loginComStatic(String useDefaultValueLogin, String profileJson) {
        int inOrOut;
        // The JSON array form wins when present: profileJson "[3]" gives inOrOut 3 and
        // useDefaultValueLogin is ignored. With an empty profileJson the plain argument is parsed
        // instead, falling back to 0.
        if (!TextUtils.isEmpty(profileJson)) {
            inOrOut = JsonArgParser.parseArray(profileJson).optInt(0, 0);
        } else {
            inOrOut = JsonArgParser.getIntArg(useDefaultValueLogin, 0);
        }
        AppLog.logDebug("DalraNexHelper", "action = 1002, function = loginComStatic, inOrOut = " + inOrOut);
        return loginCom(inOrOut);
    }

    private static String loginCom(int inOrOut) {
        AppLog.logDebug("DalraNexHelper", "loginComStatic---inOrOut:" + inOrOut);
        // The notify listener is cast to MainGameAct, so whatever registered it must be one. A
        // null listener, or one without an activity, skips the login entirely.
        final MainGameAct act = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        if (act != null && act.getAct() != null) {
            // Login is posted to the activity's UI thread, so this method returns before login
            // starts; the outcome reaches the game only through GivenGiftReceiver.
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The transfer type is read inside the Runnable, when the UI thread runs it,
                    // and turned into text so it can be compared with "2" and passed on as a
                    // string.
                    String curTransType = String.valueOf(LoginTypeUtil.getTransType(UserAppHelper.getInstance().getContext()));

                    LoginCallback loginRet = new LoginCallback() {
                        @Override
                        public void onResult(int state, String msg) {
                            // state is only logged; the receiver always gets 0 together with msg.
                            UserApp.LogD("COM-Login", "登入失败， code = " + state + ", msg = " + msg);
                            GivenGiftReceiver.onLoginResult(0, msg);
                        }
                    };
                    // 类型 "2" 走单独的登录入口
                    boolean facebookEntrance = TextUtils.equals("2", curTransType);
                    if (facebookEntrance) {
                        CertificationHelper.startLogin(loginRet);
                    } else {
                        // Any other type goes to the general login with the requested inOrOut
                        // value and the same type string.
                        CertificationHelper.login(inOrOut, curTransType, loginRet);
                    }
                }
            });
        }
        // The empty string is returned both when the login was posted and when it was skipped.
        return "";
    }

    /**
     * //1003
     */
    public static String getLoginState() {
        AppLog.logDebug("DalraNexHelper", "action = 1003, function = loginServerStateStatic");
        // Reads the same login state as action 1008; only the extra log line differs.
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
        // The context must be an Activity. Casting null is legal in Java, so the null test that
        // follows still guards the isFinishing call.
        Activity act = (Activity) context;
        if (null == context || act.isFinishing()) {
            return;
        }
        // The user info is fetched on the UI thread and delivered through GivenGiftReceiver, not
        // returned, so dispatchAction gives "" for 1005.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is false here and true in getUserInfo for action 1011; the two actions
                // read the same helper with different flags.
                String userInfo = CertificationHelper.getUserInfo(false);
                AppLog.logDebug("DalraNexHelper", "loginGetCurrentUserInfo---userInfoStr:" + userInfo);
                // A null or empty result is sent as "", so the receiver is never handed null.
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
        // Same Activity cast rule as getCurrentUserInfo; the null test below runs after the cast.
        Activity act = (Activity) context;
        if (null == context) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login type 107 with an empty transfer type. The callback drops state and sends 0
                // with msg, as loginCom does.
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
        // The lambda adapts the helper's callback to onServerLoginAppDone, which ignores both
        // arguments.
        CertificationHelper.serverLoginApp((int state, String msg) -> onServerLoginAppDone(state, msg));
    }

    /**
     * Reports 2 to the game whatever state and msg the login produced; the handlers for actions
     * 1010 and 1029 report the same value.
     */
    private static void onServerLoginAppDone(int state, String msg) {
        GivenGiftReceiver.onServerLoginResult(2);
    }

    /**
     * //1010
     */
    public static void serverLoginAppOtherType(String count, String param) {
        int type;
        // JSON form first: param "[5]" gives type 5. Otherwise count is parsed, defaulting to 0.
        if (!TextUtils.isEmpty(param)) {
            type = JsonArgParser.parseArray(param).optInt(0, 0);
        } else {
            type = JsonArgParser.getIntArg(count, 0);
        }
        AppLog.logDebug("DalraNexHelper", "action = 1010, function = serverLoginAppOtherTypeStatic, type = " + type);
        CertificationHelper.loginOtherType(type, (int state, String msg) -> onOtherTypeLoginDone(state, msg));
    }

    /**
     * Reports the fixed value 2; state and msg are unused.
     */
    private static void onOtherTypeLoginDone(int state, String msg) {
        GivenGiftReceiver.onServerLoginResult(2);
    }

    /**
     * //1011
     */
    public static String getUserInfo() {
        AppLog.logDebug("DalraNexHelper", "action = 1011, function = serverLoginGetUserInfoStatic");
        // Returned unchanged as the value of action 1011.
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
        // With param ["a","b"], type is "a" and number is "b"; a missing element reads as ""
        // through optString. Without param, null plain arguments also become "", so the helper
        // never receives null.
        if (!TextUtils.isEmpty(param)) {
            JSONArray temp = JsonArgParser.parseArray(param);
            type = temp.optString(0);
            number = temp.optString(1);
        } else {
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
     * Reports "2" as a string, unlike the int 2 used by the server login callbacks; state and msg
     * are unused.
     */
    private static void onNoUiLoginAppDone(int state, String msg) {
        GivenGiftReceiver.onNoUiLoginResult("2");
    }

    /**
     * /1019
     */
    public static void noUiLoginApp(String param) {
        // Only the JSON form is read. An empty param makes no login call and no callback, so that
        // request gets no result.
        if (!TextUtils.isEmpty(param)) {
            JSONArray jsonArray = JsonArgParser.parseArray(param);
            String type = jsonArray.optString(0);
            String openId = jsonArray.optString(1);
            String unionPwd = jsonArray.optString(2);
            // The password is masked in the log, while type and openId are written in full.
            AppLog.logDebug("DalraNexHelper", "action = 1019, function = serverNoUiLoginAppStatic, type = " + type + ", openId = " + openId
                    + ", unionPassword = ***");
            CertificationHelper.noUiLogin(type, openId, unionPwd, (int state, String msg) -> onNoUiLoginAppDone(state, msg));
        }
    }

    /**
     * Sends the same fixed "2" as onNoUiLoginAppDone; the two handlers differ only by name.
     */
    private static void onNoUiLoginDone(int state, String msg) {
        GivenGiftReceiver.onNoUiLoginResult("2");
    }

    /**
     * /1020
     */
    public static void noUiLoginSwitchAccount(String param) {
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.parseArray(param);
            String type = array.optString(0);
            String openId = array.optString(1);
            String unionPwd = array.optString(2);
            AppLog.logDebug("DalraNexHelper", "action = 1020, function = serverNoUiLoginSwitchAccount, type = " + type + ", openId = " + openId
                    + ", unionPassword = ***");
            // Switching accounts uses the same noUiLogin call as action 1019, with the same three
            // array fields.
            CertificationHelper.noUiLogin(type, openId, unionPwd, (int state, String msg) -> onNoUiLoginDone(state, msg));
        }
    }

    /**
     * //1024 上传关键数据
     */
    public static void uploadUserData(String keyInfo, String valueInfo, String param) {
        // The JSON form ["k","v"] overrides both plain arguments. Otherwise null or empty plain
        // values become "".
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
        // false selects this upload variant; action 1030 sends the same pair with true.
        CertificationHelper.uploadUserData(keyInfo, valueInfo, false);
    }

    /**
     * //1025
     */
    public static void getLoginUserDataByKey(String keyInfo, String param) {
        // Unlike 1024, a null keyInfo is not replaced and is passed on as is when param is empty.
        if (!TextUtils.isEmpty(param)) {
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
        // userId is parsed and logged but not passed on. The lookup uses keyInfo only, through the
        // same getLoginData call that action 1028 makes.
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
        // Argument rules match uploadUserData; only the helper method called differs.
        if (!TextUtils.isEmpty(param)) {
            JSONArray temp = JsonArgParser.parseArray(param);
            key = temp.optString(0);
            value = temp.optString(1);
        } else {
            key = TextUtils.isEmpty(key) ? "" : key;
            value = TextUtils.isEmpty(value) ? "" : value;
        }
        AppLog.logDebug("DalraNexHelper", "action = 1027, function = serverLoginUploadDataStatic, key = " + key + ", value = " + value);
        // The flag is false here; action 1031 sends the same pair with true.
        CertificationHelper.uploadLoginData(key, value, false);
    }

    /**
     * //1028
     */
    public static void getLoginData(String key, String param) {
        // As in 1025, key stays null when both key and param are empty.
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

        CertificationHelper.switchAccount((int state, String msg) -> onSwitchAccountDone(state, msg));
    }

    /**
     * Reports 2 regardless of outcome, like the other server login callbacks.
     */
    private static void onSwitchAccountDone(int state, String msg) {
        GivenGiftReceiver.onServerLoginResult(2);
    }

    /**
     * /1030
     */
    public static void uploadUrlEncodedUserData(String key, String value, String param) {
        // Same argument handling as 1024; the true flag at the call is the only difference.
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
        // Same argument handling as 1027, with true as the last flag.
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
     * Pay actions 5001–5046 map to the handlers below and return the handler's result as a string.
     * Void actions and unknown ids return the empty string, so a caller cannot tell "no result"
     * from "unknown action".
     */
    public static String dispatchAction(int num, String str1, String str2, String str3) {
        // Login cases return from inside the switch. Pay cases set ret and break, and a pay
        // handler without a result leaves ret at "".
        String ret = "";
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
            // From here on, each case breaks to the single return at the end; only cases that
            // assign ret yield a value.
            case 5001:/** 是否允许支付 */
                ret = isSupportPay();
                break;
            case 5002:/** 是否是直支乾游戏 */
                isSupportZhichiQian();
                break;
            case 5003:/** 是否有未完成订单 */
                // Where a handler receives both a plain argument and str3, a non-empty str3 takes
                // priority inside the handler.
                ret = hasUnFinishOrder(str1, str3);
                break;
            case 5004:/** 游戏传递订单号 */
                newOrderInfoByGame(str1, str2, str3);
                break;
            case 5005:/** 游戏传递订单号及商户号 */
                newOrderInfoByStrongNetGame(str1, str2, str3);
                break;
            case 5006:/** 充值成功通知 */
                buySuccessCallBackFromUser(str1, str3);
                break;
            case 5007:/** 获取失败订单 */
                getFailedOrdersByPlat();
                break;
            case 5008:/** 获取全部失败订单 */
                getAllFailedOrders();
                break;
            case 5009:/** 获取需要修复订单 */
                getFixOrdersByPlat();
                break;
            case 5010:/** 修复订单回调 */
                // Only the JSON form is passed; str1 and str2 are not read for 5010.
                fixOrderResultByPlat(str3);
                break;
            case 5011:/** 获取退款包 */
                getRefundProduct();
                break;
            case 5012:/** 退款包消耗完成 */
                refundProductFinish(str1, str3);
                break;
            case 5013:/** 查询赠送礼包 */
                getQryGivenGift();
                break;
            case 5014:/** 赠送礼包消耗完成 */
                upSendGivenGiftResult(str1, str3);
                break;
            case 5015:/** 是否需要恢复购买 */
                ret = isNeedRestore();
                break;
            case 5016:/** 开始恢复 */
                startRestore();
                break;
            case 5017:/** 获取订阅 */
                getSubscriptionResult(str1, str2, str3);
                break;
            case 5018:/** 加载商品信息 */
                loadProductInfo(str1, str3);
                break;
            case 5019:/** 获取商品信息 */
                ret = getProductInfo(str1, str3);
                break;
            case 5020:/** 管理所有订阅 */
                manageAllSubscriptions();
                break;
            case 5021:/** 管理一个订阅 */
                manageSubscription(str1, str3);
                break;
            case 5022:/** 服务器获取支付查询间隔 */
                ret = getZhifuCheckInterval();
                break;
            case 5023:/** 是否购买大于30 */
                ret = isShowBuyPriceMoreThen30();
                break;
            case 5024:/** 支付页面展示事件 */
                payShowEvent(str1, str3);
                break;
            case 5025:/** 发起购买事件 */
                buyProductEvent(str1, str2, str3);
                break;
            case 5026:/** 支付事件 */
                payEvent();
                break;
            case 5027:/** 支付点击事件 */
                payClickEvent(str1, str3);
                break;
            case 5028:/** 支付失败 */
                payFailEvent(str1, str3);
                break;
            case 5029:/** 恢复一个商品 */
                ret = restoreProduct(str1, str3);
                break;
            case 5030:/** 显示支付失败toast */
                showPayFailToast(str1, str3);
                break;
            case 5031:/** 设置业务信息 */
                setBizInfoForStrongNetGame(str1, str3);
                break;
            case 5032:/** 获取外部购买结果 */
                getExternalPurchaseResult();
                break;
            case 5033:/** 跳转游戏推荐 */
                jumpGameRecommend();
                break;
            case 5034:/** 游戏中心 */
                gameCenter();
                break;
            case 5035:/** 从服务器查询订单 */
                queryOrderFromServer(str1, str2, str3);
                break;
            case 5036:/** 购买商品 */
                ret = buyProduct(str1, str3);
                break;
            case 5037:/** 设置支付状态 */
                setPayStatus(str1, str2, str3);
                break;
            case 5038:/**获取所有失败订单id */
                ret = getAllFailedOrderId();
                break;
            case 5039://获取所有未完成订单id
                ret = getAllUnFinishOrderId();
                break;
            case 5040:/**获取商品名称 */
                ret = getProductName(str1, str3);
                break;
            case 5041:/**获取统计key */
                ret = getPlatKey();
                break;
            case 5042:/**是否支持短信支付 */
                ret = supportMsgPay();
                break;
            case 5043:/**从服务器查询未完成订单 */
                ret = queryUnFinishOrderFromServer();
                break;
            // The braces only scope the case body; it behaves like the other cases.
            case 5044:{
                /**获取支付变量  */
                ret = getPayVar();
                break;
            }
            case 5045:
                /** 通过订单id获取当前订单状态 */
                ret = getServerStatus(str1, str3);
                break;
            case 5046: /** 获取支付状态 */
                ret = getPayStatus();
                break;
            // Any code not listed, for example 1032 or 5047, leaves ret as "".
            default:
                break;
        }

        return ret;
    }

    private static String bool2Str(boolean value) {
        // true maps to "1" and false to "0", the same encoding showLogin uses.
        return value ? "1" : "0";
    }

    /** 
     * 1	是否允许支付
     */
    public static String isSupportPay() {
        ChannelLog.log("DalraNexHelper", "action = 5001, function = isSupportPayStatic");
        boolean supportPay = PayManagerTemplate.isSupportPayStatic();
        return bool2Str(supportPay);
    }

    /** 
     * 2	是否是直支乾游戏
     * 
     * 暂无此方法
     * 
     */
    public static void isSupportZhichiQian() {
        ChannelLog.log("DalraNexHelper", "暂无此方法，action = 5002，function = isSupportZhichiQianStatic");
    }

    /**
     * 3	是否有未完成订单
     */
    public static String hasUnFinishOrder(String arg0, String arg2) {
        String productID = arg0;
        // For example, arg2 ["p1"] gives productID "p1" and arg0 is ignored. An empty arg2 keeps
        // arg0 exactly as passed, even null.
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5003, function = hasUnFinishOrderStatic, productID = "
                + productID);
        boolean hasUnFinishOrder = PayManagerTemplate.hasUnFinishOrderStatic(productID);
        return bool2Str(hasUnFinishOrder);
    }

    /**
     * 4	游戏传递订单号
     */
    public static void newOrderInfoByGame(String arg0, String arg1, String arg2) {
        String productID = arg0;
        String ext = arg1;
        // JSON elements 0 and 1 replace both plain arguments together. A one-element array leaves
        // ext as "" rather than falling back to arg1.
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
            ext = jsonArray.optString(1);
        }
        ChannelLog.log("DalraNexHelper", "action = 5004, function = newOrderInfoByGameStatic, productID = "
                + productID + ", ext = " + ext);
        PayManagerTemplate.newOrderInfoByGameStatic(productID, ext);
    }

    /**
     * 5	游戏传递订单号(强网渠道)
     */
    public static void newOrderInfoByStrongNetGame(String arg0, String arg1, String arg2) {
        String productID = arg0;
        String businessInfo = arg1;
        // Same pairing as newOrderInfoByGame, with the second value used as business info.
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
            businessInfo = jsonArray.optString(1);
        }
        ChannelLog.log("DalraNexHelper", "action = 5005, function = newOrderInfoByStrongNetGameStatic, productID = "
                + productID + ", businessInfo = " + businessInfo);
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(productID, businessInfo);
    }

    /**
     * 6	充值成功通知
     */
    public static void buySuccessCallBackFromUser(String arg0, String arg2) {
        String orderId = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            orderId = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5006, function = buySuccessCallBackFormUserStatic, orderId = "
                + orderId);
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderId);
    }

    /**
     * 7	获取失败订单
     */
    public static void getFailedOrdersByPlat() {
        ChannelLog.log("DalraNexHelper", "action = 5007, function = getFailedOrdersByPlatStatic");
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /**
     * 8	获取全部失败订单
     * 
     * 暂无此方法
     */
    public static void getAllFailedOrders() {
        ChannelLog.log("DalraNexHelper", "暂无此方法，action = 5008，function = getAllFailedOrders");
    }

    /**
     * 9	获取需要修复订单
     */
    public static void getFixOrdersByPlat() {
        ChannelLog.log("DalraNexHelper", "action = 5009, function = getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * 10 修复订单回调
     */
    public static void fixOrderResultByPlat(String arg2) {
        // The fields start as "" and are filled only from the JSON array, so an empty arg2 passes
        // an empty order id, status and message. The status stays text.
        String orderId = "";
        String orderStats = "";
        String msg = "";
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            orderId = jsonArray.optString(0);
            orderStats = jsonArray.optString(1);
            msg = jsonArray.optString(2);
        }
        ChannelLog.log("DalraNexHelper",
                "action = 5010, function = fixOrderResultByPlatStatic, orderId = " + orderId + ", orderStats = "
                        + orderStats + ", msg = " + msg);
        PayManagerTemplate.fixOrderResultByPlatStatic(orderId, orderStats, msg);
    }

    /**
     * 11 获取退款包
     */
    public static void getRefundProduct() {
        ChannelLog.log("DalraNexHelper", "action = 5011, function = getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    /**
     * 12 退款包消耗完成
     */
    public static void refundProductFinish(String arg0, String arg2) {
        String orderNo = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            orderNo = JsonArgParser.parseArray(arg2).optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5012, function = refundProductFinishStatic, orderNo = "
                + orderNo);
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    /**
     * 13 查询赠送礼包
     */
    public static void getQryGivenGift() {
        ChannelLog.log("DalraNexHelper", "action = 5013, function = getQryGivenGiftStatic");
        // The query is asynchronous: the method returns at once and dispatchAction gives "" for
        // 5013, while the gift list arrives later in the callback.
        GivenGiftService.queryGivenGift(new GetGivenGiftCallback() {

            @Override
            public void onGivenGiftCallback(List<Map<String, String>> giftlist) {
                ChannelLog.log("DalraNexHelper", "getQryGivenGift result = " + giftlist);
                // The list is logged and then forwarded to GivenGiftReceiver exactly as received.
                GivenGiftReceiver.onGivenGiftResult(giftlist);
            }
        });
    }

    /**
     *  14 赠送礼包消耗完成
     */
    public static void upSendGivenGiftResult(String arg0, String arg2) {
        String orderId = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            orderId = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5014, function = upSendGivenGiftResultStatic, orderId = "
                + orderId);
        GivenGiftService.sendGivenGiftResult(orderId);
    }

    /**
     * 15 是否需要恢复购买
     */
    public static String isNeedRestore() {
        ChannelLog.log("DalraNexHelper", "action = 5015, function = isNeedResotreStatic");
        boolean needResotre = PayManagerTemplate.isNeedResotreStatic();
        return bool2Str(needResotre);
    }

    /**
     * 16 开始恢复
     */
    public static void startRestore() {
        ChannelLog.log("DalraNexHelper", "action = 5016, function = startRestoreStatic");
        PayManagerTemplate.startRestoreStatic();
    }

    /**
     * 17   获取订阅
     */
    public static void getSubscriptionResult(String arg0, String arg1, String arg2) {
        String productID = arg0;
        String productKey = arg1;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
            productKey = jsonArray.optString(1);
        }
        ChannelLog.log("DalraNexHelper",
                "action = 5017, function = getSubscriptionResultStatic, pProductID = " + productID + ", pProductKey = "
                        + productKey);
        PayManagerTemplate.getSubscriptionResultStatic(productID, productKey);
    }

    /**
     * 18   加载商品信息
     */
    public static void loadProductInfo(String arg0, String arg2) {
        // skus is forwarded as one string; no splitting happens here.
        String skus = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            skus = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5018, function = loadProductInfoStatic, skus = " + skus);
        PayManagerTemplate.loadProductInfoStatic(skus);
    }

    /**
     * 19   获取商品信息
     */
    public static String getProductInfo(String arg0, String arg2) {
        String sku = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            sku = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5019, function = getProductInfoStatic, sku = " + sku);
        String productInfoStatic = PayManagerTemplate.getProductInfoStatic(sku);
        // A null product info becomes "", so action 5019 always returns a string to the game.
        if (productInfoStatic == null) {
            productInfoStatic = "";
        }
        return productInfoStatic;
    }

    /**
     * 20   管理所有订阅
     */
    public static void manageAllSubscriptions() {
        ChannelLog.log("DalraNexHelper", "action = 5020, function = manageAllSubscriptionStatic");
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    /**
     * 21   管理一个订阅
     */
    public static void manageSubscription(String arg0, String arg2) {
        String sku = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            sku = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5021, function = manageSubscriptionStatic, sku = " + sku);
        PayManagerTemplate.manageSubscriptionStatic(sku);
    }

    /**
     * 22   服务器获取支付查询间隔
     */
    public static String getZhifuCheckInterval() {
        ChannelLog.log("DalraNexHelper", "action = 5022, function = getZhifuCheckIntervalStatic");
        // The online parameter is read by this exact key name and arrives as text.
        String paramValue = RemoteConfig.getOnlineParam("ZhifuCheckInerval");
        // 30 is the fallback used when the value cannot be parsed.
        int intValue = 30;
        try {
            // Integer.valueOf throws for null, empty or non-numeric text, and the catch keeps the
            // fallback; "abc" gives 30.
            intValue = Integer.valueOf(paramValue);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + paramValue);
        }
        // Values at or below 5 are raised to 5: "3" and "-1" both give "5", while "12" stays "12".
        if(intValue <= 5){
            intValue = 5;
        }
        return String.valueOf(intValue);
    }

    /**
     * 23   是否购买大于30
     */
    public static String isShowBuyPriceMoreThen30() {
        ChannelLog.log("DalraNexHelper", "action = 5023, function = isShowBuyPriceMoreThen30Static");
        boolean showBuyPriceMoreThen30Static = PayManagerTemplate.isShowBuyPriceMoreThen30Static();
        return bool2Str(showBuyPriceMoreThen30Static);
    }

    /**
     * 24   支付页面展示事件
     */
    public static void payShowEvent(String arg0, String arg2) {
        String productID = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5024, function = payShowEventStatic, sku = " + productID);
        PayManagerTemplate.payShowEventStatic(productID);
    }

    /**
     * 25   发起购买事件
     */
    public static void buyProductEvent(String arg0, String arg1, String arg2) {
        String sku = arg0;
        String action = arg1;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            sku = jsonArray.optString(0);
            action = jsonArray.optString(1);
        }
        ChannelLog.log("DalraNexHelper", "action = 5025, function = buyProductEventStatic, sku = " + sku
                + ", action = " + action);
        PayManagerTemplate.buyProductEventStatic(sku, action);
    }

    /**
     * 26   支付事件
     * 
     * 暂无此方法
     */
    public static void payEvent() {
        ChannelLog.log("DalraNexHelper", "暂无此方法，action = 5026，function = payEventStatic");
    }

    /**
     * 27	支付点击事件
     */
    public static void payClickEvent(String arg0, String arg2) {
        String sku = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            sku = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5027, function = payClickEventStatic, sku = " + sku);
        PayManagerTemplate.payClickEventStatic(sku);
    }

    /**
     * 28	支付失败
     */
    public static void payFailEvent(String arg0, String arg2) {
        String sku = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            sku = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5028, function = payFailEventStatic, sku = " + sku);
        PayManagerTemplate.payFailEventStatic(sku);
    }

    /**
     * 29	恢复一个商品
     */
    public static String restoreProduct(String arg0, String arg2) {
        String productID = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5029, function = restoreProductStatic, productID = "
                + productID);
        return PayManagerTemplate.restoreProductStatic(productID);
    }

    /**
     * 30	显示支付失败toast
     */
    public static void showPayFailToast(String arg0, String arg2) {
        // JSON form: optBoolean reads a boolean or the text "true"/"false" at index 0, else false.
        // Plain form parses arg0 with false as the default.
        boolean isShow = false;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            isShow = jsonArray.optBoolean(0, false);
        } else {
            isShow = JsonArgParser.parseBoolean(arg0, false);
        }
        ChannelLog.log("DalraNexHelper", "action = 5030, function = showPayFailToastStatic, isShow = " + isShow);
        PayManagerTemplate.showPayFailToastStatic(isShow);
    }

    /**
     * 31	设置业务信息
     */
    public static void setBizInfoForStrongNetGame(String arg0, String arg2) {
        String businessInfo = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            businessInfo = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5031, function = setBizInfoForStrongNetGameStatic, businessInfo = "
                + businessInfo);
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(businessInfo);
    }

    /**
     * 32	获取外部购买结果
     */
    public static void getExternalPurchaseResult() {
        ChannelLog.log("DalraNexHelper", "action = 5032, function = getExternalPurchaseResultStatic");
        // The result comes back through the callback, not the return value, and goes to
        // GivenGiftReceiver with the order id and the raw JSON.
        PayManagerTemplate.getExternalPurchaseResultStatic(new ExternalPurchaseCallback() {

            @Override
            public void onExternalPurchaseSuccessCallBack(String orderId, String json) {
                ChannelLog.log(
                        "DalraNexHelper",
                        "onExternalPurchaseSuccessCallBack orderId = " + orderId + " json = " + json);
                GivenGiftReceiver.onExternalPurchaseResult(orderId, json);
            }
        });
    }

    /**
     * 33	跳转游戏推荐
     */
    public static void jumpGameRecommend() {
        ChannelLog.log("DalraNexHelper", "action = 5033, function = jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    /**
     * 34	游戏中心
     */
    public static void gameCenter() {
        ChannelLog.log("DalraNexHelper", "action = 5034, function = gameCenterStatic");
        PayManagerTemplate.gameCenterStatic();
    }

    /**
     * 35 	从服务器查询订单
     */
    public static void queryOrderFromServer(String arg0, String arg1, String arg2) {
        String orderID = arg0;
        // JSON form reads orderID from index 0 and status from index 1. Plain form keeps arg0 as
        // orderID and parses arg1 for status, default 0. arg2 ["o1",2] gives orderID "o1" and
        // status 2.
        int status0 = 0; 
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            orderID = jsonArray.optString(0);
            status0 = jsonArray.optInt(1, 0);
        } else {
            status0 = JsonArgParser.parseInt(arg1, 0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5035, function = queryOrderfromServerStatic, orderID = "
                + orderID + ", status = " + status0);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status0);
    }

    /**
     * 36 	购买商品
     */
    public static String buyProduct(String arg0, String arg2) {
        String productID = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5036, function = buyProductStatic, productID = " + productID);
        // The template's result is returned unchanged as the 5036 value.
        return PayManagerTemplate.buyProductStatic(productID);
    }

    /**
     * 37  设置支付状态
     */
    public static void setPayStatus(String arg0, String arg1, String arg2) {
        // Here the plain status comes from arg0 and the message from arg1, so msg may stay null.
        // The JSON form reads index 0 as an int and index 1 as a string.
        int status = 0;
        String msg = "";
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            status = jsonArray.optInt(0, 0);
            msg = jsonArray.optString(1);
        } else {
            status = JsonArgParser.parseInt(arg0, 0);
            msg = arg1;
        }
        ChannelLog.log("DalraNexHelper", "action = 5037, function = setPayStatusStatic, status = " + status
                + ", msg = " + msg);
        PayManagerTemplate.setPayStatusStatic(status, msg);
    }

    /**
     * 38 获取所有失败订单id
     * 
     */
    public static String getAllFailedOrderId() {
        ChannelLog.log("DalraNexHelper", "action = 5038, function = getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    /**
     * 39 获取未完成订单id
     */
    public static String getAllUnFinishOrderId() {
        ChannelLog.log("DalraNexHelper", "action = 5039, function = getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    /**
     * 40 获取商品名称
     */
    public static String getProductName(String arg0, String arg2) {
        String productID = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            productID = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5040, function = getProductNameStatic, productID = "
                + productID);
        return PayManagerTemplate.getProductNameStatic(productID);
    }

    /**
     * 41 获取统计key
     */
    public static String getPlatKey() {
        ChannelLog.log("DalraNexHelper", "action = 5041, function = getPlatKeyStatic");
        return PayManagerTemplate.getPlatKeyStatic();
    }

    /**
     * 42 是否支持短信支付
     */
    public static String supportMsgPay() {
        ChannelLog.log("DalraNexHelper", "action = 5042, function = supportMsgPayStatic");
        // The template's boolean is encoded as "1" or "0".
        return bool2Str(PayManagerTemplate.supportMsgPayStatic());
    }

    /**
     * 43 从服务器查询未完成订单
     */
    public static String queryUnFinishOrderFromServer() {
        ChannelLog.log("DalraNexHelper", "action = 5043, function = quaryUnFinishOrderFromServerStatic");
        boolean quaryUnFinishOrderFromServerStatic = PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
        return bool2Str(quaryUnFinishOrderFromServerStatic);
    }
  
    /**
     * 44 获取支付变量  
     */
    public static String getPayVar() {
        ChannelLog.log("DalraNexHelper", "action = 5044, function = getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }
  
    /**
     * 45 通过订单id获取当前订单状态
     */
    public static String getServerStatus(String arg0, String arg2) {
        String orderID = arg0;
        if (!TextUtils.isEmpty(arg2)) {
            JSONArray jsonArray = JsonArgParser.parseArray(arg2);
            orderID = jsonArray.optString(0);
        }
        ChannelLog.log("DalraNexHelper", "action = 5045, function = getServerStatusStatic, orderID = "
                + orderID);
        // The order status is turned into text with String.valueOf for dispatchAction.
        return String.valueOf(PayManagerTemplate.getServerStatusStatic(orderID));
    }
  
    /** 
     *	 46 获取支付状态
     */
    public static String getPayStatus(){
        ChannelLog.log("DalraNexHelper", "action = 5046, function = getPayStatusStatic");
        // Converted to text with String.valueOf, like getServerStatus.
        return String.valueOf(PayManagerTemplate.getPayStatusStatic());
    }


}
