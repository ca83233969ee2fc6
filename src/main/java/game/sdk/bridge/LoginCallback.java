/*
 * Carries login, logout, kick-offline and unregister outcomes from the account flow back to the
 * game through GivenGiftReceiver. The forSdk flag is set by the constructor or setAutoLogin and
 * returned by isValid. It chooses between the onSdk events and the game-side ones for every
 * outcome except setStatus, which has a single path. setRemember stores a visitor flag that
 * isLoggedIn reads back, and setSilent drains the queued BoolCallbacks.
 */
package game.sdk.bridge;

import account.callback.BoolCallback;
import account.callback.LoginSession;
import account.login.LoginHelper;
import app.resource.GivenGiftReceiver;

import java.util.LinkedList;

public class LoginCallback implements LoginSession {

    private boolean forSdk;
    /**
     * 是否为游客
     */
    private boolean visitor;
    /**
     * setSilent runs each queued callback once with its argument, then empties the list so no
     * callback fires twice.
     */
    private final LinkedList<BoolCallback> callbacks = new LinkedList<>();

    public LoginCallback(boolean auto_login) {
        this.forSdk= auto_login;
    }

    @Override
    public void clearSession() {
        log("通知游戏登录失败掉线");
        if (forSdk)
            GivenGiftReceiver.onSdkKickedOffline();
        else
            GivenGiftReceiver.onKickedOffline();
    }

    @Override
    public void setLoginType(int loginType) {
        log("通知游戏取消登录");
        // The login type is not used here. Result 0 is sent as the int 0 on the SDK side or as the
        // string "0" on the game side, and refresh sends 1 the same two ways.
        if (forSdk)
            GivenGiftReceiver.onSdkLoginResult(0);
        else
            GivenGiftReceiver.onLoginResult(String.valueOf(0));
    }

    public void log(String msg) {
        LoginHelper.log("V3GameCallback ---" + msg);
    }

    @Override
    public void setSilent(boolean silent) {
        for (BoolCallback callback : callbacks) callback.onResult(silent);
        callbacks.clear();
    }

    @Override
    public void refresh() {
        log("通知游戏登录成功");
        if (forSdk)
            GivenGiftReceiver.onSdkLoginResult(1);
        else
            GivenGiftReceiver.onLoginResult(String.valueOf(1));
    }

    @Override
    public LoginCallback setRemember(boolean b) {
        this.visitor = b;
        return this;
    }

    @Override
    public boolean isLoggedIn() {
        return visitor;
    }

    @Override
    public boolean isValid() {
        return forSdk;
    }

    @Override
    public void save(String errCode, String errMsg) {
        log("通知游戏登录失败 code:" + errCode + " msg:" + errMsg);
        if (forSdk)
            GivenGiftReceiver.onSdkLoginError(2, errCode);
        else {
            String cde = String.valueOf(2);
            // On the game side, only -2 and -3 keep their own code, and anything else becomes "2".
            // For example, errCode "-3" gives onLoginError("-3", "-3"), while "500" gives
            // onLoginError("2", "500").
            if ("-2".equals(errCode) || "-3".equals(errCode)){
                cde = errCode;
            }
            GivenGiftReceiver.onLoginError(cde, errCode);
        }
    }

    @Override
    public LoginCallback setAutoLogin(boolean b) {
        this.forSdk= b;
        return this;
    }

    @Override
    public void reset() {
        log("通知游戏退出登录");
        if (forSdk)
            GivenGiftReceiver.onSdkLogout();
        else
            GivenGiftReceiver.onLogout();
    }

    @Override
    public void setStatus(int status) {
        log("通知游戏注销：" + status);
        // Only status 1 is forwarded, and other statuses are just logged.
        if (status == 1) GivenGiftReceiver.onUnregistered();
    }
}
