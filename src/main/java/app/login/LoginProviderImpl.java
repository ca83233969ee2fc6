/*
 * Implements AccountLoginProvider by forwarding every call to one of four helpers. The GameSdk
 * singleton handles most login, account and data work. LoginCompat takes the 1_5 data calls,
 * loginComStatic and one user-info branch. AccountPlugin switches accounts, and AccountLoginHelper
 * clears the account, logs out and refreshes the session. The class holds no state, so call order
 * and threading follow whatever the helpers require.
 */
package app.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.route.account.AccountLoginProvider;

import app.account.AccountLoginHelper;

import compat.LoginCompat;

import game.sdk.bridge.GameSdk;

import plugin.AccountPlugin;

public class LoginProviderImpl implements AccountLoginProvider {
    @Override
    public void serverLoginThirdSDK() {
        // Clears the stored account through AccountLoginHelper, passing this provider; no GameSdk
        // login is started here.
        AccountLoginHelper.clearAccount(this);

    }

    @Override
    public void serverLoginAppOtherType(int i) {
        GameSdk.getInstance().loginNoUi(i);
    }

    @Override
    public void serverTouristBindThridLogin() {
        GameSdk.getInstance().bindVisitorAccount();
    }

    @Override
    public void serverLoginGetUnionCode(String s, String s1) {
        GameSdk.getInstance().loginWithAccount(s, s1);
    }

    @Override
    public int serverLoginState() {
        return GameSdk.getInstance().getLoginState();
    }

    @Override
    public void forceLogin() {
        // Logs out through AccountLoginHelper with this provider, while serverLoginExit logs out
        // through GameSdk.logout instead.
        AccountLoginHelper.logout(this);
    }

    @Override
    public void serverNoUiLoginApp(String s, String s1, String s2) {
        GameSdk.getInstance().loginNoUiWithOpenId(s, s1, s2);
    }

    @Override
    public void serverClearUserData() {
        // Same call as serverLoginClearInfoStatic: both end in GameSdk.destroy.
        GameSdk.getInstance().destroy();
    }

    @Override
    public void serverLoginExit() {
        GameSdk.getInstance().logout();
    }

    @Override
    public void serverLoginClearInfoStatic() {
        GameSdk.getInstance().destroy();
    }

    @Override
    public void removeInterruptView() {
       // Refreshes the session through AccountLoginHelper; no view is touched in this method.
       AccountLoginHelper.refreshSession(this);
    }

    @Override
    public void serverChangeLoginAccount() {
        AccountPlugin.getInstance().changeLoginAccount();
    }

    @Override
    public void serverLoginShowUserCenter() {
        GameSdk.getInstance().showUserCenter();
    }

    /**
     * Passes the type and string unchanged to LoginCompat.loginCom.
     */
    @Override
    public void loginComStatic(int i, String s) {
        LoginCompat.getInstance().loginCom(i, s);
    }

    @Override
    public void serverLoginGetData(String s) {
        GameSdk.getInstance().downloadUserData(s);
    }

    @Override
    public void serverLoginUploadData(String s, String s1, boolean b) {
        GameSdk.getInstance().uploadUserData(s, s1, b);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        GameSdk.getInstance().initialize(context);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        GameSdk.getInstance().onActivityResult(i, i1, intent);
    }

    @Override
    public void init(Application application) {
       // Only attaches the Application; GameSdk.initialize receives a Context separately through
       // initInGameFirstSceneLoadEnd.
       GameSdk.getInstance().attachApplication(application);
    }

    @Override
    public void serverLoginApp() {
        GameSdk.getInstance().loginWithGame();
    }

    @Override
    public void serverSwitchAccount() {
        GameSdk.getInstance().showLogin();
    }

    @Override
    public void doAccountLoginOff() {
        GameSdk.getInstance().unregister();
    }

    @Override
    public String serverLoginGetUserInfo(boolean b) {
        // true reads user info from GameSdk, false reads it from LoginCompat.
        return b ? GameSdk.getInstance().getUserInfo() : LoginCompat.getInstance().getUserInfo();
    }

    @Override
    public void serverLoginGetData1_5(String s) {
        // The 1_5 download and upload calls go to LoginCompat, while serverLoginGetData and
        // serverLoginUploadData use GameSdk with the same arguments.
        LoginCompat.getInstance().getData(s);
    }

    @Override
    public void serverLoginUploadData1_5(String s, String s1, boolean b) {
        LoginCompat.getInstance().uploadData(s, s1, b);
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return GameSdk.getInstance().getSupportLoginTypes();
    }
}
