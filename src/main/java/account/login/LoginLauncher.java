/*
 * Replays a login from a locally stored UserInfo when no login state of the current flow exists.
 * checkFirstUpgrade runs its checks in order and, only when all of them pass, posts a login
 * request through LoginService; AccountProcessor saves the result. buildUserInfo works the other
 * way, turning the saved login result back into a UserInfo. The singleton also caches the
 * sync-info map read from shared preferences.
 */
package account.login;

import account.callback.LoginResultListener;

import app.channel.CipherUtil;

import app.login2.AccountProcessor;

import support.SupportManager;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.bean.LoginUserInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import codec.ByteDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginLauncher {

    /**
     * Key used with CipherUtil to decrypt both the stored user JSON and the sync info.
     */
    private static final String cipherKey = ByteDecoder.decode(new byte[]{}, new byte[]{});
    private volatile static LoginLauncher instance;
    /**
     * Lazily filled by getSyncInfo; once non-null it is not read from preferences again, and
     * clearCache only empties it.
     */
    private Map<String, Object> userInfoCache;

    private LoginLauncher() {
    }

    public static LoginLauncher getInstance() {
        if (instance == null) {
            synchronized (LoginLauncher.class) {
                if (instance == null) {
                    instance = new LoginLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * True when getSyncInfo yields any entry; the call also fills the cache.
     */
    private boolean hasSyncInfo() {
        return getSyncInfo().isEmpty() ? false : true;
    }

    /**
     * Returns true as soon as a stored user exists, before the asynchronous login finishes and
     * whatever its outcome. Tourists log in as type 5, subType 0, with their userId passed on as
     * openId; all other users go through upgradeLogin.
     */
    private boolean loginFromLocalUser() {
        final UserInfo user = readUserInfo();
        if (user != null) {
            if (user.type == UserInfo.UserType.TOURIST) {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("type", 5);
                paramMap.put("subType", 0);
                postLogin(paramMap,user.userId);
            } else {
                upgradeLogin(user);
            }
            return true;
        }
        return false;
    }

    /**
     * The listener only logs failures. On success, a non-empty openId replaces the one in the
     * returned user info before AccountProcessor saves the result, so a tourist keeps its stored
     * id.
     */
    private void postLogin(HashMap<String, Object> paramMap,final String openId) {
        LoginService.getInstance().login(false, paramMap, new LoginResultListener() {
            @Override
            public void onNoUser() {
                log("");
            }

            @Override
            public void onError(String s, String s2) {
                log("" + s2 + " msg " + s);
            }

            @Override
            public void onSuccess(LoginResultBean resultBean) {
                log("升级首次登录成功");
                if (!TextUtils.isEmpty(openId)) {
                    LoginDateBean dateBean = resultBean.getData();
                    if (dateBean != null) {
                        LoginUserInfo userInfo = dateBean.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setOpenId(openId);
                        }
                    }
                }
                AccountProcessor.getInstance().saveLoginResult(resultBean);
            }
        });
    }

    /**
     * Maps the stored account type to a subType: a QQ user gets LoginFormat.QQ's subType, APP
     * users get 6, and an unlisted type such as SDK stays 0. The request uses type 2 and carries
     * the stored openId, name, icon and unionId.
     */
    private void upgradeLogin(UserInfo user) {
         int subType=0;
        if(user.type== UserInfo.UserType.WECHAT){
            subType=LoginFormat.WT.getSubType();
        }else if(user.type== UserInfo.UserType.QQ){
            subType=LoginFormat.QQ.getSubType();
        }else if(user.type== UserInfo.UserType.FACEBOOK){
            subType=LoginFormat.FB.getSubType();
        }else if(user.type== UserInfo.UserType.LINE){
            subType=LoginFormat.LINE.getSubType();
        }else if(user.type== UserInfo.UserType.APP){
            subType= 6;
        }else if(user.type== UserInfo.UserType.GOOGLE){
            subType= LoginFormat.GOOGLE.getSubType();
        }else if(user.type== UserInfo.UserType.GOOGLE_GAME_SERVICE){
            subType= LoginFormat.GOOGLE_GAME_SERVICE.subType;
        }

        HashMap<String, Object> paramMap = new HashMap<>(8);
        paramMap.put("type", 2);
        paramMap.put("subType", subType);
        paramMap.put("openId", user.openId);
        paramMap.put("name", user.userName);
        paramMap.put("icon", user.icon);
        paramMap.put("unionId", user.unionId);
        log(" name :" + user.userName);
        log(" icon :" + user.icon);
        log(" openId :" + user.openId);
        // An empty openId here means postLogin keeps the openId returned by the server.
        postLogin(paramMap,"");
    }

    /**
     * Reads the login_user_info_current key first and falls back to login_user_info only when that
     * text is empty. A tourist user is discarded unless SupportManager's enabled-types string
     * contains "0". Exceptions are printed, and the method returns the user parsed so far, which
     * is null if decryption or parsing failed.
     */
    private UserInfo readUserInfo() {
        UserInfo user = null;
        try {
            String userJson = SharedPreferencesUtil.getInstance().getString("login_user_info_current", "");
            if(TextUtils.isEmpty(userJson)){
                userJson = SharedPreferencesUtil.getInstance().getString("login_user_info", "");
            }
            if (!userJson.equals("")) {
                String userJson0 = CipherUtil.decrypt(userJson, cipherKey, "0000000000000000");
                log("getUserInfo1_0: " + userJson0);
                user = new Gson().fromJson(userJson0, UserInfo.class);
            }
            if (user != null) {
                if (user.type == UserInfo.UserType.TOURIST) {
                    String turistString = SupportManager.getInstance().getEnabledTypes();
                    if (!turistString.contains("0")) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    private void log(String msg) {
        LoginHelper.log("LoginLaunchAtomicUtil: " + msg);
    }

    /**
     * When the success flag is set, an empty map is cached without reading preferences. Otherwise
     * the stored text is decrypted and parsed as a JSON map. Empty text or a parse error also
     * caches an empty map, so every returning path fills the cache.
     */
    public Map<String, Object> getSyncInfo() {
        if (userInfoCache == null) {
            if (SharedPreferencesUtil.getInstance().getBoolean("account_login3_success",false)) {
                userInfoCache = new HashMap<>();
                return userInfoCache;
            }

            log("getUserInfo");
            String userInfoStr = CipherUtil.decrypt(UserApp.getSharePrefParamValue(UserApp.curApp(), "syncinfo_userinfo", ""), cipherKey, "0000000000000000");
            log("userInfo:" + userInfoStr);
            if (TextUtils.isEmpty(userInfoStr)) {
                userInfoCache = new HashMap<>();
                return userInfoCache;
            }
            try {
                userInfoCache = new Gson().fromJson(userInfoStr, Map.class);
            } catch (Exception e) {
                userInfoCache = new HashMap<>();
            }
            log("syncInfoUserInfo:" + userInfoCache.toString());
        }
        return userInfoCache;
    }

    /**
     * 首次升级,自动登录
     */
    public void checkFirstUpgrade() {
        // Order matters: the success flag, a saved token and non-empty sync info each show that
        // login state already exists. The local replay runs only when all three are absent.
        if (SharedPreferencesUtil.getInstance().getBoolean("account_login3_success",false)) {
            log("");
            return;
        }
        if (!TextUtils.isEmpty(AccountProcessor.getInstance().getToken())) {
            log("首次升级,旧版本2.0");
            return;
        }
        if (hasSyncInfo()) {
            log("首次升级,旧版本1.5");
            return;
        }
        if (loginFromLocalUser()) {
            log("首次升级,旧版本1.0");
        }
    }

    /**
     * Returns null when no login data is saved. Name, icon and openId are copied from the user
     * info, and openId fills both openId and userId; without user info only authCredential is set.
     */
    public UserInfo buildUserInfo() {
        LoginDateBean dateBean = AccountProcessor.getInstance().getLoginDateBean();
        if (dateBean == null) {
            return null;
        }
        LoginUserInfo userInfo = dateBean.getUserInfo();
        List<LoginAccountInfo> accountInfos = dateBean.getAccountInfo();
        UserInfo user = new UserInfo();
        user.authCredential = dateBean.getAuthCredential();
        if (userInfo != null) {
            user.nickName = userInfo.getUserName();
            user.userName = userInfo.getUserName();
            user.icon = userInfo.getIcon();
            user.openId = userInfo.getOpenId();
            user.userId = userInfo.getOpenId();
            // The type is mapped only when at least one account exists and userType is non-empty;
            // loginType comes from the first account. For example "3" gives FACEBOOK, while a code
            // without a case, such as "4", becomes SDK.
            if (accountInfos != null && !accountInfos.isEmpty()) {
                user.loginType = accountInfos.get(0).getLoginType();
                // 1 微信 2 QQ 3 FB 5 LINE 7 google 8 google game services
                if (!TextUtils.isEmpty(userInfo.getUserType())) {
                    switch (userInfo.getUserType()) {
                        case "1":
                            user.type = UserInfo.UserType.WECHAT;
                            break;
                        case "2":
                            user.type = UserInfo.UserType.QQ;
                            break;
                        case "3":
                            user.type = UserInfo.UserType.FACEBOOK;
                            break;
                        case "5":
                            user.type = UserInfo.UserType.LINE;
                            break;
                        case "7":
                            user.type = UserInfo.UserType.GOOGLE;
                            break;
                        case "8":
                            user.type = UserInfo.UserType.GOOGLE_GAME_SERVICE;
                            break;
                        default:
                            user.type = UserInfo.UserType.SDK;
                            break;
                    }
                }
            }
            // The visitor flag overrides any mapped type with TOURIST, and the device id becomes
            // userId when openId was empty.
            if (userInfo.isVisitorFlag()) {
                if(TextUtils.isEmpty(user.userId)) {
                    user.userId = userInfo.getDeviceId();
                }
                user.type = UserInfo.UserType.TOURIST;
            }
        }
        return user;
    }

    /**
     * Empties the map but leaves it non-null, so later getSyncInfo calls return the empty map
     * without reading preferences again.
     */
    public void clearCache() {
        if (userInfoCache != null) {
            userInfoCache.clear();
        }
    }
}
