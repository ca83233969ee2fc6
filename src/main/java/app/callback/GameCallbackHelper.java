/*
 * Turns events from elsewhere in the program into numbered callbacks for the host, each a numeric
 * id string plus a payload. Each notify method writes one log line through logCallback, directly
 * or by delegation. Most then pack their arguments into a fresh HashMap under fixed string keys
 * and pass it with the id to the abstract dispatchCallback; list events go to notifyListCallback
 * instead. getInstance builds the single concrete subclass once, chosen by the app type read from
 * UserApp. It also refreshes the static appType on every call, which logCallback prefixes to each
 * message and notifyLogin consults. Subclasses supply the transport and the remaining abstract
 * queries.
 */
package app.callback;

import com.common.common.AppType;
import com.common.common.UserApp;

import app.channel.ChannelLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract, so the only objects created here are the two subclasses built in getInstance. Because
 * they are instantiated, they implement every abstract method below, while all the notify methods
 * are concrete and shared by both.
 */
public abstract class GameCallbackHelper {

    /**
     * Fixed tag handed to ChannelLog.log by logCallback, so log lines from either subclass and
     * from every callback share one tag.
     */
    private static String logTag = "COM-GameCallbackHelper";

    /**
     * Holds the app type most recently read by getInstance. It stays "Undefined" until the first
     * getInstance call and is rewritten on every later call, even after instance is set. As a
     * result, logCallback and notifyLogin can see a newer value than the one that picked the
     * subclass.
     */
    private static String appType = "Undefined";

    /**
     * 主机回调管理器实例，单例模式
     */
    public static volatile GameCallbackHelper instance = null;

    /**
     * 获取游戏回调实例
     * @return GameCallbackHelper
     */
    public static GameCallbackHelper getInstance() {
        // Runs before the null check on every call. Later calls therefore update the log prefix
        // and the -1 login rule, but never replace an instance that already exists.
        appType = UserApp.getAppType();
        // Double-checked locking. The unlocked check keeps the common path free of
        // synchronization. The second check inside the lock stops two threads that both saw null
        // from each building an instance. Because the field is volatile, a thread that skips the
        // lock sees a fully constructed object.
        if (instance == null) {
            synchronized (GameCallbackHelper.class) {
                if (instance == null) {
                    // Only a value equal to AppType.C_GAME_APP gets GameCallbackImpl; any other
                    // value read from UserApp, such as a U3D app type, falls to
                    // DefaultCallbackImpl. The choice is made once and kept for the life of the
                    // process.
                    if (AppType.C_GAME_APP.equals(appType)) {
                        instance = new GameCallbackImpl();
                    } else {
                        instance = new DefaultCallbackImpl();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Abstract query and control methods with no shared behaviour here. Each is supplied by
     * whichever of GameCallbackImpl or DefaultCallbackImpl getInstance built, and callers reach
     * them through that one instance.
     */
    public abstract boolean isSupported();

    public abstract int getLoginState();

    public abstract void release();

    /**
     * @param message 待打印日志
     */
    public void logCallback(String message) {
        // Prefixes the current appType and a space to the message. For example, with appType "X"
        // the message "backKeyBoard(102)" is logged as "X backKeyBoard(102)" under logTag. The
        // number in parentheses in most notify log texts is the id passed to dispatchCallback,
        // which lets log lines be matched to dispatched callbacks.
        ChannelLog.log(logTag, appType + " " + message);
    }

    /**
     * 将回调数据发送到主机
     *
     * @param cpCallback 回调函数ID
     * @param values 回调数据
     */
    public abstract void dispatchCallback(String cpCallback, HashMap<String, Object> values);

    public abstract void onStateChanged(int loginState);

    public abstract void notifyStringCallback(String value);

    public abstract int invokeCode(int code, String value);

    public abstract int checkCode(int code);

    public abstract int getAppVersion();

    public abstract void callPlatformMethod(String cpCallback, String params);

    /**
     * list型回调通用方法
     *
     * @param cpCallback 回调函数id
     * @param dataList 回调数据（list）
     */
    public abstract void notifyListCallback(String cpCallback, List<Map<String, String>> dataList);

    public abstract void notifyTypedCallback(String cpCallback, int code, String value);

    /**
     * 服务器登录用户结束回调
     */
    public void notifyServerLoginUserOver() {
        logCallback("serverLoginUserOverCallBack(5)");
        // No payload here: ids 4, 5, 6, 7, 87, 88, 93 and 102 all pass null as values. A
        // dispatchCallback implementation therefore has to accept a null map.
        dispatchCallback("5", null);
    }

    /**
     * 服务器登录失效
     */
    public void notifyServerLoginStateInvalid() {
        logCallback("serverLoginStateInvalidCallBack(3)");
        // Unlike the null-payload events, id 3 sends an empty map, as does id 65. A receiver sees
        // an empty map for these ids and null for ids 4 to 7.
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dispatchCallback("3", dataHashMap);
    }

    /**
     * 服务器登录状态退出回调
     */
    public void notifyServerLoginStateExit() {
        logCallback("serverLoginStateExitCallBack(6)");
        dispatchCallback("6", null);
    }

    /**
     * tokenInvalid回调
     */
    public void notifyServerNoUiLoginTokenInvalid() {
        logCallback("serverNoUiLoginTokenInvalidCallBack(4)");
        dispatchCallback("4", null);
    }

    /**
     * 无UI登录账号退出回调
     */
    public void notifyServerNoUiLoginAccountExit() {
        logCallback("serverNoUiLoginAccountExitCallBack(7)");
        dispatchCallback("7", null);
    }

    /**
     * 快速登录回调
     *
     * @param data 登录状态
     * @param serverCode 服务器code
     */
    public void notifyServerNoUiLogin(String data, String serverCode) {
        logCallback("serverNoUiLoginCallBack(2) -- state:" + data + " serverCode:" + serverCode);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The login state string goes under "state", while notifyServerLoginResult uses "type".
        // The two server login results therefore differ in key as well as in id.
        dataHashMap.put("state", data);
        dataHashMap.put("serverCode", serverCode);
        dispatchCallback("2", dataHashMap);
    }

    /**
     * 服务器登录回调
     *
     * @param result 登录类型
     * @param serverCode 服务器登录的code
     */
    public void notifyServerLoginResult(int result, String serverCode) {
        logCallback("serverLoginResultCallBack(1)---type:" + result + " serverCode:" + serverCode);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // result is autoboxed to Integer because the map is typed Object. Throughout this class,
        // int, long, double and boolean arguments are stored as Integer, Long, Double and Boolean.
        dataHashMap.put("type", result);
        dataHashMap.put("serverCode", serverCode);
        dispatchCallback("1", dataHashMap);
    }

    /**
     * 服务器登录时上传数据回调
     *
     * @param type 请求状态值
     * @param data 数据key
     */
    public void notifyServerLoginUploadData(int type, String data) {
        logCallback("serverLoginUploadDataCallBack(9)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Upload events carry only the status under "code" and the key. notifyServerLoginGetData
        // has the same two keys and adds the fetched string under "value".
        dataHashMap.put("code", type);
        dataHashMap.put("key", data);
        dispatchCallback("9", dataHashMap);
    }

    /**
     * 服务器登录时获取数据回调
     *
     * @param type 请求状态
     * @param key 请求的key
     * @param data 获取的值
     */
    public void notifyServerLoginGetData(int type, String key, String data) {
        logCallback("serverLoginGetDataCallBack(10)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", type);
        dataHashMap.put("key", key);
        dataHashMap.put("value", data);
        dispatchCallback("10", dataHashMap);
    }

    /**
     * 登录回调，非U3D游戏的-1返回码按0回调
     *
     * @param loginCode 登录状态码
     * @param userInfo 用户数据信息
     */
    public void notifyLogin(int loginCode, String userInfo) {
        logCallback("loginCallback(11) 游戏登入回调, code:" + loginCode + ",userInfo:" + userInfo);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Only a -1 from a non-U3D app is rewritten. If appType is not AppType.U3D_GAME_APP, -1
        // becomes 0; a U3D app keeps -1; any other code, such as 1 or -2, passes unchanged. The
        // log line above is written first, so it shows the raw code.
        loginCode = !AppType.U3D_GAME_APP.equals(appType) && (loginCode == -1) ? 0 : loginCode;
        dataHashMap.put("code", loginCode);
        dataHashMap.put("userInfo", userInfo);
        dispatchCallback("11", dataHashMap);
    }

    /**
     * 登录获取数据回调
     *
     * @param type 请求状态
     * @param key 请求的key
     * @param data 获取的值
     */
    public void notifyLoginGetUserData(int type, String key, String data) {
        logCallback("loginGetUserDataCallback(14), code:" + type + ",key:" + key + ",info:" + data);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Keys code, key and info; notifyLoginGetUserDataByUserId sends the same three plus
        // "userId" under id 52.
        dataHashMap.put("code", type);
        dataHashMap.put("key", key);
        dataHashMap.put("info", data);
        dispatchCallback("14", dataHashMap);
    }

    /**
     * 按用户id获取数据回调
     *
     * @param type 请求状态
     * @param userId 用户id
     * @param key 请求的key
     * @param data 获取的值
     */
    public void notifyLoginGetUserDataByUserId(int type, String userId, String key, String data) {
        logCallback("loginGetUserDataCallback(52), code:" + type + ",userId:" + userId + ",key:" + key + ",info:" + data);
        // A capacity of 8 holds these four entries without the map growing, since the default load
        // factor gives a threshold of 6.
        HashMap<String, Object> dataHashMap = new HashMap<>(8);
        dataHashMap.put("code", type);
        dataHashMap.put("userId", userId);
        dataHashMap.put("key", key);
        dataHashMap.put("info", data);
        dispatchCallback("52", dataHashMap);
    }

    /**
     * 登录上传数据回调
     *
     * @param type 请求状态值
     * @param data 上传的数据key
     */
    public void notifyLoginUploadUserData(int type, String data) {
        logCallback("loginUploadUserDataCallback(13), code:" + type + ",key:" + data);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Same shape as the server-side upload event (id 9), code and key, but sent under id 13.
        dataHashMap.put("code", type);
        dataHashMap.put("key", data);
        dispatchCallback("13", dataHashMap);
    }

    /**
     * 获取用户账户信息回调
     *
     * @param data 用户账户数据
     */
    public void notifyLoginGetUserInfo(String data) {
        logCallback("loginGetUserInfoCallback(17)---userInfo:" + data);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The account data string is passed through unparsed under "userInfo".
        dataHashMap.put("userInfo", data);
        dispatchCallback("17", dataHashMap);
    }

    /**
     * 查询账号注销状态回调
     *
     * @param type 请求状态值
     * @param state 注销状态
     * @param time 结果信息
     */
    public void notifyCancelAccountStatus(int type, int state, String time) {
        logCallback("getCancelAccountStatusCallback(15)---code:" + type + ",status:" + state + ",result:" + time);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The parameter names differ from the keys: type goes under "code", state under "status"
        // and time under "result".
        dataHashMap.put("code", type);
        dataHashMap.put("status", state);
        dataHashMap.put("result", time);
        dispatchCallback("15", dataHashMap);
    }

    /**
     * 注销账号回调
     *
     * @param type 请求状态值
     * @param state 注销状态
     * @param time 结果信息
     */
    public void notifyCancelAccount(int type, int state, String time) {
        logCallback("cancelAccountCallback(16)---code:" + type + ",status:" + state + ",result:" + time);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", type);
        // Uses the same three keys as id 15, so only the id tells a cancel-status query from a
        // cancel result.
        dataHashMap.put("status", state);
        dataHashMap.put("result", time);
        dispatchCallback("16", dataHashMap);
    }

    /**
     * 实名认证信息上传回调
     *
     * @param type 认证状态
     */
    public void notifyCertification(int type) {
        logCallback("certificationCallback(21)---result:" + type);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // A single-entry map. ids 20, 21 and 22 all send one Integer under "result" and differ
        // only in id.
        dataHashMap.put("result", type);
        dispatchCallback("21", dataHashMap);
    }

    /**
     * 是否需要认证回调
     *
     * @param type 认证状态
     */
    @Deprecated
    public void notifyNeedCertification(int type) {
        // Marked @Deprecated, yet it still builds and sends id 20 in full. Existing callers keep
        // working and only get a compile-time deprecation warning.
        logCallback("needCertificationCallback(20)---result:" + type);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("result", type);
        dispatchCallback("20", dataHashMap);
    }

    /**
     * 查询用户认证状态回调
     *
     * @param type 认证状态
     */
    public void notifyCheckCertificationed(int type) {
        logCallback("checkCertificationedCallback(22)---result:" + type);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("result", type);
        dispatchCallback("22", dataHashMap);
    }

    /**
     * 支付结果回调
     *
     * @param uniqueId    订单id
     * @param code        订单状态
     * @param message     返回信息
     * @param serverOrder 平台订单号
     * @param payTime     完成时间
     * @param receipt     支付凭据
     */
    public void notifyTrackPlatPayResult(String uniqueId, String code, String message, String serverOrder, long payTime, String receipt) {
        logCallback("trackPlatPayResultToServer(33)---ordrID:" + uniqueId
                + ",orderStatus:" + code + ",resMsg:" + message
                + ",platOrderID:" + serverOrder + ",finishDate:" + payTime + ",receipt:" + receipt);
        HashMap<String, Object> dataHashMap = new HashMap<>(8);
        // The map keys are spelled "ordrID" and "ordrStatus", while the log text says orderStatus.
        // The map keys, not the log text, decide what dispatchCallback receives, so renaming one
        // changes the payload.
        dataHashMap.put("ordrID", uniqueId);
        dataHashMap.put("ordrStatus", code);
        dataHashMap.put("resMsg", message);
        dataHashMap.put("platOrderID", serverOrder);
        // payTime goes in as a Long, not a formatted date; code stays a String here, unlike the
        // Integer codes elsewhere.
        dataHashMap.put("finishDate", payTime);
        dataHashMap.put("receipt", receipt);
        dispatchCallback("33", dataHashMap);
    }

    /**
     * 补单信息回调
     *
     * @param plats 订单列表
     */
    public void notifyFixOrdersByPlat(List<Map<String, String>> plats) {
        logCallback("getFixOrdersByPlatCallback(28)");
        // List events bypass dispatchCallback and hand the caller's list straight to
        // notifyListCallback with the id. ids 26, 27, 28, 30 and 31 all take this route.
        notifyListCallback("28", plats);
    }

    /**
     * 获取待补单信息回调返回数据
     *
     * @param list 待补单信息
     */
    public void notifyFailedOrdersByPlat(List<Map<String, String>> list) {
        logCallback("getFailedOrdersByPlatCallback(27)");
        notifyListCallback("27", list);
    }

    /**
     * 恢复商品回调
     *
     * @param list 恢复的商品列表
     */
    public void notifyStartRestoreStatic(List<Map<String, String>> list) {
        logCallback("startRestoreStaticCallback(26)");
        notifyListCallback("26", list);
    }

    /**
     * 查询订阅商品回调
     *
     * @param productID 商品id
     * @param state 订阅状态
     * @param date 过期时间
     */
    public void notifySubscriptionResult(String productID, int state, String date) {
        logCallback("getSubscriptionResultCallBack(29), pProductID:" + productID
                + ",iStatue:" + state + ",expiresDate:" + date);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The keys are "pProductID", "iStatue" and "expiresDate", matching the log text; state is
        // an Integer and date stays a String.
        dataHashMap.put("pProductID", productID);
        dataHashMap.put("iStatue", state);
        dataHashMap.put("expiresDate", date);
        dispatchCallback("29", dataHashMap);
    }

    /**
     * 获取退款商品回调
     *
     * @param list 退款商品列表
     */
    public void notifyRefundProduct(List<Map<String, String>> list) {
        logCallback("getRefundProductCallback(30)");
        notifyListCallback("30", list);
    }

    /**
     * 查询已发放礼物回调
     *
     * @param list 已发礼物列表
     */
    public void notifyQryGivenGift(List<Map<String, String>> list) {
        logCallback("getQryGivenGiftCallback(31)");
        notifyListCallback("31", list);
    }

    /**
     * 查询排行榜列表回调
     *
     * @param type 查询类型
     * @param listRankJson 排行榜json数据
     */
    public void notifyRanklistRankList(int type, String listRankJson) {
        logCallback("ranklistQueryRankListCallback(37), code:" + type + ",result:" + listRankJson);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // ids 34 to 37 share this shape: an Integer under "code" and the ranking JSON string under
        // "result", unparsed.
        dataHashMap.put("code", type);
        dataHashMap.put("result", listRankJson);
        dispatchCallback("37", dataHashMap);
    }

    /**
     * 提交分数回调
     *
     * @param type 提交状态
     * @param listRankJson 排行榜json数据
     */
    public void notifyRanklistAddRankData(int type, String listRankJson) {
        logCallback("ranklistAddRankDataCallback(35), code:" + type + ",result:" + listRankJson);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", type);
        dataHashMap.put("result", listRankJson);
        dispatchCallback("35", dataHashMap);
    }

    /**
     * 查询排行成绩回调
     *
     * @param type 请求状态
     * @param listRankJson 排行榜json数据
     */
    public void notifyRanklistRankQuery(int type, String listRankJson) {
        logCallback("ranklistQueryRankCallback(34), code:" + type + ",result:" + listRankJson);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", type);
        dataHashMap.put("result", listRankJson);
        dispatchCallback("34", dataHashMap);
    }

    /**
     * 查询用户排名列表回调
     *
     * @param type 请求状态
     * @param listRankJson 排行榜json数据
     */
    public void notifyRanklistUserRankList(int type, String listRankJson) {
        logCallback("ranklistQueryUserRankListCallback(36), code:" + type + ",result:" + listRankJson);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", type);
        dataHashMap.put("result", listRankJson);
        dispatchCallback("36", dataHashMap);
    }

    /**
     * 登录应用服务器回调
     *
     * @param type 请求状态
     * @param value 用户信息
     */
    public void notifyLoginAppServer(int type, String value) {
        logCallback("loginAppServerCallback(12), code:" + type + ",userInfo:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", type);
        // Same keys as notifyLogin, but without the -1 rewrite, so a -1 here reaches the host
        // unchanged.
        dataHashMap.put("userInfo", value);
        dispatchCallback("12", dataHashMap);
    }

    /**
     * 游戏服务获取用户信息回调
     *
     * @param code 请求状态
     * @param userInfo 用户信息
     */
    public void notifyGameServiceGetUserInfo(int code, String userInfo) {
        logCallback("gameServiceGetUserInfoCallback(38)---code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", code);
        dataHashMap.put("userInfo", userInfo);
        dispatchCallback("38", dataHashMap);
    }

    /**
     * 游戏服务登录回调
     *
     * @param code 登录状态
     * @param message 登录状态对应的信息
     */
    public void notifyGameServiceSignIn(int code, String message) {
        logCallback("gameServiceSignInCallback(118)---code:" + code + "---message:" + message);
        // A default-capacity map, unlike the sized maps elsewhere; the two entries are code and
        // message.
        HashMap<String, Object> dataHashMap = new HashMap<>();
        dataHashMap.put("code", code);
        dataHashMap.put("message", message);
        dispatchCallback("118", dataHashMap);
    }

    /**
     * 定位回调
     *
     * @param type 请求结果
     * @param value 国家
     * @param info 州/省
     * @param area 城市
     * @param region 区域
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void notifyLocation(int type, String value, String info, String area, String region, double latitude, double longitude) {
        logCallback("locationCallback(63), code:" + type + ",country:" + value
                + ",state:" + info + ",city:" + area + ",subLocality:" + region + ",lat:" + latitude + ",lng:" + longitude);
        // Seven entries, so a capacity of 16 holds them without a resize. The country, state, city
        // and sub-locality strings go in as given, and latitude and longitude go in as Double
        // under "lat" and "lng".
        HashMap<String, Object> dataHashMap = new HashMap<>(16);
        dataHashMap.put("code", type);
        dataHashMap.put("country", value);
        dataHashMap.put("state", info);
        dataHashMap.put("city", area);
        dataHashMap.put("subLocality", region);
        dataHashMap.put("lat", latitude);
        dataHashMap.put("lng", longitude);
        dispatchCallback("63", dataHashMap);
    }

    /**
     * IP 定位回调
     *
     * @param type 请求结果
     * @param value 返回信息
     */
    public void notifyLocationByIp(String type, String value) {
        logCallback("locationByIpCallback(62)---code:" + type + ",msg:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Here code is a String rather than an Integer. The redeem and exchange-code callbacks
        // (ids 53 to 58) also send code as a String, with the message under "msg".
        dataHashMap.put("code", type);
        dataHashMap.put("msg", value);
        dispatchCallback("62", dataHashMap);
    }

    /**
     * 查询第三方敏感信息回调
     *
     * @param value 敏感信息json字符串
     */
    public void notifyCheckThirdSensitiveInfo(String value) {
        logCallback("checkThirdSensitiveInfoCallback(60)---result:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The sensitive-info JSON string goes under "result" without being parsed; id 61 sends the
        // country code the same way.
        dataHashMap.put("result", value);
        dispatchCallback("60", dataHashMap);
    }

    /**
     * 查询国际码回调
     *
     * @param value 国际码
     */
    public void notifyOnlineIsoCountryCode(String value) {
        logCallback("OnlineIsoCountryCodeCallback(61)---result:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("result", value);
        dispatchCallback("61", dataHashMap);
    }

    /**
     * 兑换码兑换物品回调
     *
     * @param type 状态码
     * @param value 返回信息
     */
    public void notifyRedeemGetCode(String type, String value) {
        logCallback("redeemGetCodeCallback(56)---code:" + type + ",msg:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Both arguments are strings: type goes under "code" and value under "msg", the same
        // layout as ids 53, 54, 55, 57 and 58.
        dataHashMap.put("code", type);
        dataHashMap.put("msg", value);
        dispatchCallback("56", dataHashMap);
    }

    /**
     * 查询兑换码回调
     *
     * @param key 状态码
     * @param value 兑换码信息
     */
    public void notifyRedeemGetAllInfo(String key, String value) {
        logCallback("redeemGetAllInfoCallback(55)---code:" + key + ",msg:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", key);
        dataHashMap.put("msg", value);
        dispatchCallback("55", dataHashMap);
    }

    /**
     * 校验兑换码回调
     *
     * @param key 状态码
     * @param value 兑换码信息
     */
    public void notifyRedeemVerifyCode(String key, String value) {
        logCallback("redeemVerifyCodeCallback(57)---code:" + key + ",msg:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", key);
        dataHashMap.put("msg", value);
        dispatchCallback("57", dataHashMap);
    }

    /**
     * 使用Off-Code回调
     *
     * @param key 状态码
     * @param value 兑换码信息
     */
    public void notifyRedeemOffCode(String key, String value) {
        logCallback("redeemOffCodeCallback(58)---code:" + key + ",msg:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", key);
        dataHashMap.put("msg", value);
        dispatchCallback("58", dataHashMap);
    }

    /**
     * 兑换码校验回调
     *
     * @param key 状态码
     * @param value 兑换码信息
     */
    public void notifyExchangeCodeVerify(String key, String value) {
        logCallback("exchangeCodeVerifyCallback(53)---code:" + key + ",msg:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", key);
        dataHashMap.put("msg", value);
        dispatchCallback("53", dataHashMap);
    }

    /**
     * 兑换码确认回调
     *
     * @param key 状态码
     * @param value 兑换码信息
     */
    public void notifyExchangeCodeConfirm(String key, String value) {
        logCallback("exchangeCodeConfirmCallback(54)---code:" + key + ",msg:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", key);
        dataHashMap.put("msg", value);
        dispatchCallback("54", dataHashMap);
    }

    /**
     * 扩展数据回调
     *
     * @param str 回调数据
     */
    public void notifyUattCallBack(String str) {
        logCallback("uattCallBack(106)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // code is always the constant 1, whatever the caller passes; only "value" carries the
        // caller's string.
        dataHashMap.put("code", 1);
        dataHashMap.put("value", str);
        dispatchCallback("106", dataHashMap);
    }

    /**
     * 调用插屏广告回调
     *
     * @param status 插屏广告状态
     */
    public void notifyInterstitialResult(int status) {
        logCallback("插屏广告展示回调 showInterstitialResultCallback(64)---result:" + status);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("result", status);
        // actionTime is stamped here with System.currentTimeMillis at the moment of dispatch.
        // notifyVideoPlay, by contrast, takes it as an argument.
        dataHashMap.put("actionTime", System.currentTimeMillis());
        dispatchCallback("64", dataHashMap);
    }

    /**
     * 关闭插屏广告回调
     */
    public void notifyInterstitialClose() {
        logCallback("插屏广告关闭回调 showInterstitialCloseCallback(65)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // Sends an empty map, not null, like id 3.
        dispatchCallback("65", dataHashMap);
    }

    /**
     * 激励视频按钮状态回调
     *
     * @param status 视频按钮状态
     */
    public void notifyRewardVideoButtonStatus(int status) {
        logCallback("设置激励视频按钮状态(66), status:" + status);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // status is sent as an Integer under "status".
        dataHashMap.put("status", status);
        dispatchCallback("66", dataHashMap);
    }

    /**
     * 视频广告播放回调
     *
     * @param ordered 视频标识
     * @param status 播放结果
     * @param actionTime 操作时间
     */
    public void notifyVideoPlay(int ordered, int status, long actionTime) {
        logCallback("视频播放回调(67), videoFlag:" + ordered + ",result:" + status);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Id 67 from this method carries three keys. notifyVideoPlayResult sends the same id with
        // only videoFlag and result, so a receiver of id 67 may get either two or three keys.
        dataHashMap.put("videoFlag", ordered);
        dataHashMap.put("result", status);
        dataHashMap.put("actionTime", actionTime);
        dispatchCallback("67", dataHashMap);
    }

    /**
     * 视频广告播放回调（不带操作时间）
     *
     * @param ordered 视频标识
     * @param status 播放结果
     */
    public void notifyVideoPlayResult(int ordered, int status) {
        logCallback("视频播放回调(67), videoFlag:" + ordered + ",result:" + status);
        // Builds its own two-key map and does not delegate to notifyVideoPlay, so no actionTime is
        // added.
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("videoFlag", ordered);
        dataHashMap.put("result", status);
        dispatchCallback("67", dataHashMap);
    }

    /**
     * 视频广告播放回调，结果固定为0
     *
     * @param ordered 视频标识
     * @param actionTime 操作时间
     */
    public void notifyVideoPlayWithActionTime(int ordered, long actionTime) {
        // Always reports result 0 and delegates, so the log line and payload match the three-key
        // form. For example, (5, t) sends videoFlag 5, result 0 and actionTime t under id 67.
        notifyVideoPlay(ordered, 0, actionTime);
    }

    /**
     * 收益信息回调
     *
     * @param adzCode 广告id
     * @param display 收益
     * @param gameParam 自定义参数，仅打印日志
     */
    public void notifyAdValue(String adzCode, double display, HashMap<String, Object> gameParam) {
        logCallback("adValueCallBack(68), adzCode:" + adzCode + " revenue:" + display + " gameParam:" + gameParam);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("adzCode", adzCode);
        // gameParam appears only in the log line above; the dispatched map holds just adzCode and
        // revenue (as a Double).
        dataHashMap.put("revenue", display);
        dispatchCallback("68", dataHashMap);
    }

    /**
     * ecpm回调
     *
     * @param code 广告类型
     * @param display ecpm值
     */
    public void notifyAdECPM(int code, double display) {
        logCallback("adECPMCallBack(69), adzType:" + code + " ecpm:" + display);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The ad type is an Integer under "adzType" and the ecpm value a Double under "ecpm".
        dataHashMap.put("adzType", code);
        dataHashMap.put("ecpm", display);
        dispatchCallback("69", dataHashMap);
    }

    /**
     * 结算大图广告
     *
     * @param ordered 请求结果
     */
    public void notifyGameOverBigAds(int ordered) {
        logCallback("requestGameOverBigAdsCallback(70),result:" + ordered);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // ordered is sent as an Integer under "result".
        dataHashMap.put("result", ordered);
        dispatchCallback("70", dataHashMap);
    }

    /**
     * 广告点击回调
     *
     * @param type 广告类型
     */
    public void notifyAdsClick(int type) {
        logCallback("onAdsClick(71)---adzType: " + type);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // Same "adzType" key as id 69, holding the ad type as an Integer.
        dataHashMap.put("adzType", type);
        dispatchCallback("71", dataHashMap);
    }

    /**
     * 自定义广告参数回调
     *
     * @param gameAdsConfig 自定义广告参数
     */
    public void notifyGameAdsConfig(HashMap<String, Object> gameAdsConfig) {
        logCallback(" setGameAdsConfig(72) gameAdsConfig " + gameAdsConfig);
        // The caller's map itself goes to dispatchCallback, with no keys added and no new map
        // built here. A null argument dispatches id 72 with null, like the no-data events.
        dispatchCallback("72", gameAdsConfig);
    }

    /**
     * 屏幕分辨率改变回调
     *
     * @param width 宽
     * @param height 高
     */
    public void notifyScreenSizeChanged2(int width, int height) {
        logCallback("notifyScreenSizeChanged(86)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // Width and height go in as Integers; no scaling or validation is applied here.
        dataHashMap.put("width", width);
        dataHashMap.put("height", height);
        dispatchCallback("86", dataHashMap);
    }

    /**
     * 进入前台回调
     */
    public void notifyAppEnterForeground() {
        logCallback("onAppEnterForeground(87)");
        // Foreground (87) and background (88) carry no data, only the id.
        dispatchCallback("87", null);
    }

    /**
     * 进入后台回调
     */
    public void notifyAppEnterBackground() {
        logCallback("onAppEnterBackground(88)");
        dispatchCallback("88", null);
    }

    /**
     * 设置inAppMSG回调
     *
     * @param url inAppMsg点击跳转链接
     */
    public void notifyInAppMsgUrl(String url) {
        logCallback("setInAppMsgUrl(89)---clickUrl:" + url);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The link string is stored under "clickUrl" as given.
        dataHashMap.put("clickUrl", url);
        dispatchCallback("89", dataHashMap);
    }

    /**
     * Zip解压回调
     *
     * @param type 请求状态
     * @param value 返回信息
     * @param info 标记
     */
    public void notifyUnZipPathToPath(int type, String value, String info) {
        logCallback("unZipPathToPathCallback(90), mark: " + info);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The parameter names do not match the keys: type goes under "code", value under "info"
        // and info under "mark". Only mark is written to the log line.
        dataHashMap.put("code", type);
        dataHashMap.put("info", value);
        dataHashMap.put("mark", info);
        dispatchCallback("90", dataHashMap);
    }

    /**
     * 判断设备是否在欧盟GDPR规定地区回调
     *
     * @param isEEa 是否在欧盟GDPR规定地区
     */
    public void notifyRequestLocationInEea(boolean isEEa) {
        logCallback("isRequestLocationInEeaOrUnknownCallback(91)" + "，result：" + isEEa);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The flag is stored as a Boolean under "result".
        dataHashMap.put("result", isEEa);
        dispatchCallback("91", dataHashMap);
    }

    /**
     * 调用反馈回调
     *
     * @param value 标签
     */
    public void notifyFeedbackOver(String value) {
        logCallback("feedbackOverCallback(92) tag:" + value);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The tag string goes under "tag".
        dataHashMap.put("tag", value);
        dispatchCallback("92", dataHashMap);
    }

    /**
     * GameLog上传成功回调
     */
    public void notifyGameLogUploadSus() {
        logCallback("gameLogUploadSusCallback(93)");
        dispatchCallback("93", null);
    }

    /**
     * 关闭广告回调
     *
     * @param unitId 广告Id
     */
    public void notifyClosedOfferWallAdsPage(String unitId) {
        logCallback(("closedOfferWallAdsPageCallback(97)---adsCode:") + unitId);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // unitId is sent under "adsCode"; id 98 uses the same key and adds "reward".
        dataHashMap.put("adsCode", unitId);
        dispatchCallback("97", dataHashMap);
    }

    /**
     * 激励广告回调方法
     *
     * @param unitId 激励广告id
     * @param reward 获得奖品数量编码
     */
    public void notifyOfferWallAdsReward(String unitId, int reward) {
        logCallback((("offerWallAdsRewardCallback(98)---") + "adsCode:") + unitId + ",reward:" + reward);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("adsCode", unitId);
        // reward is stored as an Integer.
        dataHashMap.put("reward", reward);
        dispatchCallback("98", dataHashMap);
    }

    /**
     * 物理键盘back事件
     */
    public void notifyBackKeyBoard() {
        logCallback("backKeyBoard(102)");
        dispatchCallback("102", null);
    }

    /**
     * 外部链接购买成功
     *
     * @param orderId 订单id
     * @param errorMsg 错误信息
     */
    public void notifyExternalPurchaseSuccess(String orderId, String errorMsg) {
        logCallback("onExternalPurchaseSuccessCallBack(117)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The key is "orderID" and errorMsg goes under "errorMsg"; the log line carries neither
        // value.
        dataHashMap.put("orderID", orderId);
        dataHashMap.put("errorMsg", errorMsg);
        dispatchCallback("117", dataHashMap);
    }

    /**
     * GDPR表单展示回调
     *
     * @param type0 请求类型
     * @param type1 返回码
     * @param isBreak 返回信息
     */
    public void notifyShowGDPRInApp(int type0, int type1, String isBreak) {
        logCallback("showGDPRInAppCallback(96)---requestType:" + type0 + ",code:" + type1 + ",msg:"
                + isBreak);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The keys map as follows: type0 goes under "requestType", type1 under "code" and isBreak
        // under "msg".
        dataHashMap.put("requestType", type0);
        dataHashMap.put("code", type1);
        dataHashMap.put("msg", isBreak);
        dispatchCallback("96", dataHashMap);
    }

    /**
     * 分享回调
     *
     * @param state 分享平台类型
     */
    public void notifyAfterShareApp(int state) {
        logCallback("afterShareApp(84)" + "，platType：" + state);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The platform type is an Integer under "platType".
        dataHashMap.put("platType", state);
        dispatchCallback("84", dataHashMap);
    }

    /**
     * 设置壁纸结果回调
     *
     * @param data 是否设置成功
     */
    public void notifyWallpaperForResult(boolean data) {
        logCallback("setWallpaperForResult(95)---result:" + data);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The success flag is stored as a Boolean under "result".
        dataHashMap.put("result", data);
        dispatchCallback("95", dataHashMap);
    }

    /**
     * 在线参数加载状态回调
     *
     * @param result 加载状态码
     */
    public void notifyOnlineParamLoadState(int result) {
        logCallback("onlineParamLoadStateCallBack(83)，code：" + result);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The load state code is an Integer under "code".
        dataHashMap.put("code", result);
        dispatchCallback("83", dataHashMap);
    }

    /**
     * 服务器 获取选择的文件
     *
     * @param data 选择文件路径
     */
    public void notifyServerFileSelector(String data) {
        // Only the id is logged; the selected path goes in the map under "path".
        logCallback("serverFileSelectorCallBack(81)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("path", data);
        dispatchCallback("81", dataHashMap);
    }

    // Google资源包下载回调

    /**
     * 资源包下载失败
     *
     * @param moduleName 模块名
     * @param code 错误码
     */
    public void notifyDownloadGoogleAssetFail(String moduleName, int code) {
        logCallback("downloadGoogleAssetFailCallBack(78)");
        // A default-capacity map. The error code goes under "errorCode", not "code" as elsewhere.
        HashMap<String, Object> dataHashMap = new HashMap<>();
        dataHashMap.put("moduleName", moduleName);
        dataHashMap.put("errorCode", code);
        dispatchCallback("78", dataHashMap);
    }

    /**
     * 资源包进度回调
     *
     * @param moduleName   模块名
     * @param totalSize    资源包总大小
     * @param downloadSize 已下载大小
     */
    public void notifyDownloadGoogleAssetSchedule(String moduleName, long totalSize, long downloadSize) {
        logCallback("downloadGoogleAssetScheduleCallBack(76)");
        // No ratio is computed here: totalSize and downloadSize are sent as two Longs. For
        // example, 50 of 200 bytes arrives as downloadSize 50 and totalSize 200.
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("moduleName", moduleName);
        dataHashMap.put("totalSize", totalSize);
        dataHashMap.put("downloadSize", downloadSize);
        dispatchCallback("76", dataHashMap);
    }

    /**
     * 资源包下载成功
     *
     * @param moduleName 模块名
     * @param filePath 资源路径
     */
    public void notifyDownloadGoogleAssetSuccess(String moduleName, String filePath) {
        logCallback("downloadGoogleAssetSuccessCallBack(77)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("moduleName", moduleName);
        // filePath is stored under "assetPath"; the module name key is shared with ids 76 and 78.
        dataHashMap.put("assetPath", filePath);
        dispatchCallback("77", dataHashMap);
    }

    /**
     * 请求获得录制音频权限回调
     *
     * @param code 是否成功
     */
    public void notifyRecordAudioPermission(boolean code) {
        logCallback("requestRecordAudioPermissionCallback(119), success:" + code);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The permission result is a Boolean under "result".
        dataHashMap.put("result", code);
        dispatchCallback("119", dataHashMap);
    }

    // 图片相册和拍照获取成功的回调

    /**
     * 图片相册权限获取回调
     *
     * @param code 是否有权限
     */
    public void notifyPhotoPermission(boolean code) {
        logCallback("图片相册和拍照获取成功的回调(44), permission:" + code);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The permission flag is a Boolean under "permission".
        dataHashMap.put("permission", code);
        dispatchCallback("44", dataHashMap);
    }

    /**
     * 获取图片相册和拍照获取成功的回调
     *
     * @param path 图片路径
     */
    public void notifyGalleryPickPath(String path) {
        logCallback("图片相册和拍照获取成功的回调(43), path:" + path);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // ids 42 and 43 both send a single path string under "path".
        dataHashMap.put("path", path);
        dispatchCallback("43", dataHashMap);
    }

    /**
     * 获取二维码的回调
     *
     * @param code 二维码路径
     */
    public void notifyQrCodePath(String code) {
        logCallback(("获取二维码的回调(42), path:") + code);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("path", code);
        dispatchCallback("42", dataHashMap);
    }

    /**
     * 图片相册和拍照获取成功的回调
     *
     * @param type 类型
     * @param data 结果
     */
    public void notifyPhotoResult(int type, int data) {
        logCallback(("图片相册和拍照获取成功的回调(39), type:") + type + "result:" + data);
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The type and result are sent as Integers under "type" and "result".
        dataHashMap.put("type", type);
        dataHashMap.put("result", data);
        dispatchCallback("39", dataHashMap);
    }

    /**
     * 拷贝本地图片到系统相册的回调
     *
     * @param isSucc 状态
     */
    public void notifyCopy2SystemDCIM(int isSucc) {
        logCallback("copy2SystemDCIMCallback(40)---status:" + isSucc);
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // isSucc is an int status sent under "status", not a boolean.
        dataHashMap.put("status", isSucc);
        dispatchCallback("40", dataHashMap);
    }

    /**
     * 云存档上传回调
     *
     * @param code 请求状态值
     * @param imei 返回信息
     * @param fileKey 上传的数据key
     */
    public void notifyUploadCloudArchive(int code, String imei, String fileKey) {
        logCallback("uploadCloudArchiveCallback(49)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The returned message, passed as imei, goes under "msg" and fileKey under "key".
        dataHashMap.put("code", code);
        dataHashMap.put("msg", imei);
        dataHashMap.put("key", fileKey);
        dispatchCallback("49", dataHashMap);
    }

    /**
     * 删除云存档回调
     *
     * @param isSucc 删除状态
     * @param imei 返回信息
     * @param fileKey 云存储中的key值
     */
    public void notifyDeleteCloudArchive(int isSucc, String imei, String fileKey) {
        logCallback("deleteCloudArchiveCallback(51)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        dataHashMap.put("code", isSucc);
        dataHashMap.put("msg", imei);
        // The key here is "keys", while the upload (49) and pull (50) callbacks use "key". A
        // receiver of id 51 must read "keys".
        dataHashMap.put("keys", fileKey);
        dispatchCallback("51", dataHashMap);
    }

    /**
     * 拉取云存档回调
     *
     * @param isSucc 获取档案状态
     * @param imei 返回信息
     * @param fileKey 存档key
     * @param filePath 存档内容
     */
    public void notifyPullCloudArchive(int isSucc, String imei, String fileKey, String filePath) {
        logCallback("pullCloudArchiveCallback(50)");
        HashMap<String, Object> dataHashMap = new HashMap<>(4);
        // The four entries are code, msg, key and value, with the archive content string under
        // "value".
        dataHashMap.put("code", isSucc);
        dataHashMap.put("msg", imei);
        dataHashMap.put("key", fileKey);
        dataHashMap.put("value", filePath);
        dispatchCallback("50", dataHashMap);
    }

    /**
     * 初始化手表连接回调
     *
     * @param watchConfig 连接状态
     */
    public void notifyInitWatchConnect(int watchConfig) {
        logCallback("initWatchConnect(107)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // ids 107 and 110 both send an Integer under "state" and differ only in id.
        dataHashMap.put("state", watchConfig);
        dispatchCallback("107", dataHashMap);
    }

    /**
     * 手表连接状态
     *
     * @param watchState 手表连接状态
     */
    public void notifyReceiveMessageConnectState(int watchState) {
        logCallback("receiveMessageConnectStateCallBack(110)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("state", watchState);
        dispatchCallback("110", dataHashMap);
    }

    /**
     * 手表端发来的消息
     *
     * @param message 手表端发来的消息
     */
    public void notifyReceiveMessageFromWatch(String message) {
        logCallback("receiveMessageFromWatchCallBack(108)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The message from the watch is sent as-is under "msg".
        dataHashMap.put("msg", message);
        dispatchCallback("108", dataHashMap);
    }

    /**
     * 发送消息到手表的结果
     *
     * @param isSucc 发送结果
     */
    public void notifySendMessageToWatchResult(int isSucc) {
        logCallback("sendMessageToWatchSendResultCallBack(111)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // ids 111, 112 and 114 all send an Integer under "code".
        dataHashMap.put("code", isSucc);
        dispatchCallback("111", dataHashMap);
    }

    /**
     * 发送文件到手表端的进度
     *
     * @param length 发送进度
     */
    public void notifySendFileToWatchProgress(long length) {
        logCallback("querySendFileToWatchProgress(113)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // length is stored as a Long under "progress"; no percentage is derived here.
        dataHashMap.put("progress", length);
        dispatchCallback("113", dataHashMap);
    }

    /**
     * 发送文件到手表的结果
     *
     * @param result 发送结果
     */
    public void notifySendFileToWatchResult(int result) {
        logCallback("sendFileToWatchSendResultCallBack(112)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        dataHashMap.put("code", result);
        dispatchCallback("112", dataHashMap);
    }

    /**
     * 手表文件回调
     *
     * @param pathAddress 手表文件存放路径
     */
    public void notifyReceiveFileFromWatch(String pathAddress) {
        logCallback("receiveFileFromWatchCallBack(109)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The path string goes under "filePath".
        dataHashMap.put("filePath", pathAddress);
        dispatchCallback("109", dataHashMap);
    }

    /**
     * 取消发送文件到手表的结果
     *
     * @param result 取消结果
     */
    public void notifyCancelFileToWatchResult(int result) {
        logCallback("cancelFileToWatchCancelResultCallBack(114)");
        HashMap<String, Object> dataHashMap = new HashMap<>(2);
        // The cancel result is an Integer under "code", the same layout as the send results (ids
        // 111 and 112).
        dataHashMap.put("code", result);
        dispatchCallback("114", dataHashMap);
    }

}
