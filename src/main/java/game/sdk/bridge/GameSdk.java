/*
 * Exposes the account SDK to the game as a single shared instance. Each call logs, then hands off
 * to loginManager, AccountProcessor, GameDocProcessor, SupportManager or UserCenter. Logout,
 * unregister and visitor binding act only when AccountProcessor's login status is 1, and otherwise
 * they only log. Each login-style call builds a fresh LoginCallback, whose flag decides whether
 * outcomes reach the game through the SDK-side or the game-side GivenGiftReceiver events. Data
 * transfers report back through the shared DocCallback.
 */
package game.sdk.bridge;

import account.callback.LoginSession;
import account.login.LoginLauncher;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import app.login2.AccountProcessor;
import app.login2.GameDocProcessor;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.google.gson.Gson;
import sdk.SdkBase;
import support.SupportManager;
import account.center.UserCenter;

import java.util.List;

public class GameSdk extends SdkBase {

    private GameSdk() {
    }

    private static class SingletonHolder {
        private static final GameSdk INSTANCE = new GameSdk();

        public static GameSdk getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static GameSdk getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 获取用户信息
     *
     * @return 获取的用户信息
     */

    public String getUserInfo() {
        int loginStatus = AccountProcessor.getInstance().getLoginStatus();
        log("游戏调用 获取用户信息,当前登录状态："+loginStatus);
        // Status 1 means logged in, and any other status returns an empty string rather than null.
        if (loginStatus == 1) {
            return AccountProcessor.getInstance().getLoginInfoJson();
        }
        return "";
    }

    @Override
    public void logout() {
        int loginStatus = AccountProcessor.getInstance().getLoginStatus();
        log("游戏调用退出登录,当前登录状态: " + loginStatus);
        if (loginStatus == 1) {
            // The flag follows UserCenter.isSdkMode(), so whatever LoginCallback event
            // loginManager fires reaches the SDK-side receiver in SDK mode and the game-side
            // receiver otherwise.
            LoginCallback callback = new LoginCallback(UserCenter.isSdkMode());
            loginManager.logout(callback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    /**
     * 获取当前是否登录的状态
     *
     * @return 是否登录的状态 1:已登录
     */
    @Override
    public int getLoginState() {
        int loginStatus = AccountProcessor.getInstance().getLoginStatus();
        log("游戏调用： 获取登录状态: " + loginStatus);
        return loginStatus;
    }

    @Override
    public void unregister() {
        int loginStatus = AccountProcessor.getInstance().getLoginStatus();
        log("游戏调用退出登录,当前登录状态: " + loginStatus);
        if (loginStatus == 1) {
            // Unregister always reports through the game-side events, and setStatus(1) on this
            // callback triggers onUnregistered.
            LoginCallback callback = new LoginCallback(false);
            loginManager.unregister(callback);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    @Override
    public void loginWithGame() {
        LoginCallback callback = new LoginCallback(true);
        loginManager.loginWithGame(callback);
    }

    @Override
    public void initialize(Context context) {
        LoginLauncher.getInstance().checkFirstUpgrade();
    }

    @Override
    public void bindVisitorAccount() {
        log("游客账号绑定三方账号登录");
        // One callback serves both outcomes. On success it is marked with setRemember(true), which
        // isLoggedIn later returns. On failure, save reaches onSdkLoginError(2, "") because the
        // callback is SDK-side.
        LoginSession callback = new LoginCallback(true);
        if (AccountProcessor.getInstance().getLoginStatus() == 1) {
            LoginDateBean bean = AccountProcessor.getInstance().getLoginDateBean();
            // Binding is tried only for a logged-in session whose user info carries the visitor
            // flag. A missing bean or missing user info falls through to the failure report.
            if (bean != null && bean.getUserInfo() != null && bean.getUserInfo().isVisitorFlag()) {
                callback.setRemember(true);
                loginManager.login(callback);
                return;
            }
        }
        log("游客账号绑定三方账号登录失败，登录状态或登录账号异常");
        callback.save("", "登录状态或登录账号异常");
    }

    @Override
    public void loginNoUi(int type) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type = " + type);
        LoginCallback callback = new LoginCallback(false);
        // The numeric type is passed as its decimal string, so 3 becomes "3".
        loginManager.loginNoUi(String.valueOf(type), callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传用户数据
     *
     * @param key         上传数据对应key
     * @param value       上传数值
     */
    @Override
    public void uploadUserData(String key, String value, boolean isUpdateKey) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        // DocCallback maps its four reporter methods onto GivenGiftReceiver's upload and download
        // results, so the game receives them there instead of as a return value.
        GameDocProcessor.getInstance().uploadGameInfo(key, value, isUpdateKey, DocCallback.getInstance());
    }

    /**
     * 下载用户数据
     *
     * @param key 下载数据key
     */
    @Override
    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        GameDocProcessor.getInstance().fetchGameInfo(key, DocCallback.getInstance());
    }

    @Override
    public void destroy() {
        AccountProcessor.getInstance().clearLoginInfo();
    }

    @Override
    public void loginNoUiWithOpenId(String type, String openId, String unionPassword) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type:" +type+" openId:"+openId );
        LoginCallback callback = new LoginCallback(false);
        loginManager.loginNoUiWithOpenId(type, openId, unionPassword, callback);
    }

    @Override
    public void showUserCenter() {
        log("游戏调用显示用户中心");
        // The user center is gated by the account list, not by the login status, and an empty list
        // shows nothing.
        if (AccountProcessor.getInstance().getAccountInfoList().isEmpty()) {
            log("未登录,不显示用户中心");
            return;
        }
        UserCenter.show(new LoginCallback(true));
    }

    @Override
    public void loginWithAccount(String phoneId, String password) {
        LoginCallback callback = new LoginCallback(false);
        loginManager.loginWithAccount(phoneId, password, callback);
    }

    @Override
    public void showLogin() {
        LoginSession callback = new LoginCallback(true);
        loginManager.login(callback);
    }

    @Override
    public void attachApplication(Application application) {
        SupportManager.getInstance().init(application);
    }

    /**
     * 获取当前支持的登录类型，返回值为json字符串
     *
     * @return 当前支持的登录类型
     */
    @Override
    public String getSupportLoginTypes() {
        List<LoginSupportItemInfo> supportList = SupportManager.getInstance().getSupportList();
        // Gson serializes the list to a JSON array string, so an empty list gives "[]".
        String json = new Gson().toJson(supportList);
        log("游戏获取当前支持的登录类型："+json);
        return json;
    }
}
