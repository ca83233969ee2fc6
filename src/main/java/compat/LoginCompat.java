package compat;

import account.login.LoginHelper;
import account.login.LoginLauncher;

import app.login2.GameDocProcessor;

import com.common.common.login.UserInfo;
import com.google.gson.Gson;

import game.sdk.bridge.DocCallback;
import game.sdk.bridge.GameSdk;

/**
 * The entry points of the older login (1.0 / 1.5), served by the current login: its channel login,
 * its user (rebuilt from the current login) and its game data.
 */
public class LoginCompat {
    private static final LoginCompat instance = new LoginCompat();

    public static LoginCompat getInstance() {
        return instance;
    }

    public void loginCom(int inOrOut, String transType) {
        LoginHelper.log("LoginCompat --- loginCom inOrOut:" + inOrOut + " transType:" + transType);
        GameSdk.getInstance().loginWithGame();
    }

    /** The old login's user as JSON, "" when no one is logged in. */
    public String getUserInfo() {
        UserInfo user = LoginLauncher.getInstance().buildUserInfo();
        return user == null ? "" : new Gson().toJson(user);
    }

    public void getData(String key) {
        GameDocProcessor.getInstance().fetchGameInfo(key, DocCallback.getInstance());
    }

    public void uploadData(String key, String value, boolean urlEncoded) {
        GameDocProcessor.getInstance().uploadGameInfo(key, value, urlEncoded, DocCallback.getInstance());
    }
}
