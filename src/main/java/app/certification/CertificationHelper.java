/*
 * Each call looks up the provider again, so a module registered later is used by the next call.
 * The six calls that take a LoginCallback go through providerFor. That callback is only answered
 * when the module is missing: with a provider present it is not passed on, so the login result
 * must reach the caller some other way. The reads and other calls use provider() directly and get
 * no log line.
 */
package app.certification;

import com.common.route.account.AccountLoginProvider;

import app.channel.AppLog;
import app.lifecycle.ModuleRegistry;
import app.login.LoginCallback;

/**
 * The login bridge's way to the account module: each call goes to the AccountLoginProvider
 * registered in ModuleRegistry. Without one, a login answers its callback with failure (state 0)
 * and the other calls do nothing ("" and 0 for the reads).
 */
public class CertificationHelper {
    private static final String TAG = "COM-CertificationHelper";

    /**
     * No cached result: the lookup runs on every call.
     */
    private static AccountLoginProvider provider() {
        return ModuleRegistry.getInstance().getProvider(AccountLoginProvider.class);
    }

    /**
     * Logs and answers the callback with state 0 when the module is missing, then returns null.
     * Every caller checks for null before it calls the provider. A null callback is allowed.
     */
    private static AccountLoginProvider providerFor(LoginCallback cb) {
        AccountLoginProvider provider = provider();
        if (provider == null) {
            AppLog.log(TAG, "no account module");
            if (cb != null) {
                cb.onResult(0, "no account module");
            }
        }
        return provider;
    }

    public static void startLogin(LoginCallback cb) {
        AccountLoginProvider provider = providerFor(cb);
        if (provider != null) provider.serverLoginThirdSDK();
    }

    public static void login(int inOrOut, String transType, LoginCallback cb) {
        AccountLoginProvider provider = providerFor(cb);
        // inOrOut and transType are passed on as they are, with no checks.
        if (provider != null) provider.loginComStatic(inOrOut, transType);
    }

    public static void serverLoginApp(LoginCallback cb) {
        AccountLoginProvider provider = providerFor(cb);
        if (provider != null) provider.serverLoginApp();
    }

    public static void loginOtherType(int type, LoginCallback cb) {
        AccountLoginProvider provider = providerFor(cb);
        if (provider != null) provider.serverLoginAppOtherType(type);
    }

    public static void noUiLogin(String type, String openId, String unionPassword, LoginCallback cb) {
        AccountLoginProvider provider = providerFor(cb);
        // The open id and union password go to the account module as given, and they are not
        // stored here.
        if (provider != null) provider.serverNoUiLoginApp(type, openId, unionPassword);
    }

    public static void switchAccount(LoginCallback cb) {
        AccountLoginProvider provider = providerFor(cb);
        if (provider != null) provider.serverSwitchAccount();
    }

    public static void loginAppServer() {
        AccountLoginProvider provider = provider();
        // Unlike the login calls, this one has no callback, so a missing module gives no signal.
        if (provider != null) provider.forceLogin();
    }

    public static int getLoginState() {
        AccountLoginProvider provider = provider();
        // Without the module this reads 0, the same value a failed login reports through
        // providerFor.
        return provider == null ? 0 : provider.serverLoginState();
    }

    public static String getUserInfo(boolean server) {
        AccountLoginProvider provider = provider();
        // An empty string, not null, when there is no module, so callers can use the result
        // without a null check.
        return provider == null ? "" : provider.serverLoginGetUserInfo(server);
    }

    public static String getSupportItemInfo() {
        AccountLoginProvider provider = provider();
        return provider == null ? "" : provider.serverLoginSupportItemInfo();
    }

    public static void getUnionCode(String type, String number) {
        AccountLoginProvider provider = provider();
        if (provider != null) provider.serverLoginGetUnionCode(type, number);
    }

    public static void exitLogin() {
        AccountLoginProvider provider = provider();
        if (provider != null) provider.serverLoginExit();
    }

    public static void clearLoginInfo() {
        AccountLoginProvider provider = provider();
        if (provider != null) provider.serverLoginClearInfoStatic();
    }

    public static void doAccountLoginOff() {
        AccountLoginProvider provider = provider();
        if (provider != null) provider.doAccountLoginOff();
    }

    public static void showUserCenter() {
        AccountLoginProvider provider = provider();
        if (provider != null) provider.serverLoginShowUserCenter();
    }

    public static void uploadLoginData(String key, String value, boolean urlEncoded) {
        AccountLoginProvider provider = provider();
        // The plain upload and get calls go to the provider's serverLoginUploadData and
        // serverLoginGetData. The user-data pair below goes to the 1_5 variants instead, so these
        // are two separate stores.
        if (provider != null) provider.serverLoginUploadData(key, value, urlEncoded);
    }

    public static void getLoginData(String key) {
        AccountLoginProvider provider = provider();
        if (provider != null) provider.serverLoginGetData(key);
    }

    public static void uploadUserData(String key, String value, boolean urlEncoded) {
        AccountLoginProvider provider = provider();
        // Same key, value and encoding flag as uploadLoginData, but sent to the provider's 1_5
        // method.
        if (provider != null) provider.serverLoginUploadData1_5(key, value, urlEncoded);
    }

    public static void getUserDataByKey(String key) {
        AccountLoginProvider provider = provider();
        if (provider != null) provider.serverLoginGetData1_5(key);
    }
}
