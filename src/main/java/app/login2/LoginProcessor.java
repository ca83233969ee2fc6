/*
 * Drives login, logout and account cancellation for the process as a singleton. Login requests
 * converge on doLogin, which looks up a LoginAdapter by type through SupportManager, remembers it,
 * hands it the session and runs its login on the UI thread; when AccountProcessor already holds a
 * token, the token-aware entry points switch to the ATM type and send the token as the password. A
 * loggingIn flag blocks overlapping logins until the adapter's finish listener or onLogoutOffline
 * clears it. Logout and cancellation go through AccountApi and clear AccountProcessor on success.
 */
package app.login2;

import account.callback.LoginResultListener;
import account.callback.LoginSession;

import account.login.AccountApi;
import account.login.LoginHelper;
import account.login.LoginStatReporter;

import account.adapter.LoginAdapter;
import support.SupportManager;

import account.center.UserCenter;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import codec.ByteDecoder;

public class LoginProcessor {
    private final AccountProcessor accountProcessor;
    /**
     * Adapter of the latest doLogin, kept after that login ends so cancelLogin, onActivityResult
     * and onLogoutOffline can reach it; loginWithExtra never sets it.
     */
    private LoginAdapter adapter;
    /**
     * While true, further doLogin calls are dropped without notifying their session.
     */
    private boolean loggingIn = false;
    /**
     * Time in milliseconds of the last accepted UI login; starting at 0 lets the first check pass.
     */
    private long lastLoginTime = 0;
    private LoginProcessor(){
        accountProcessor = AccountProcessor.getInstance();
    }
    private static class LoginProcessorHolder{
        private static final LoginProcessor INSTANCE = new LoginProcessor();
        public static LoginProcessor getInstance(){
            return INSTANCE;
        }
    }
    private void doLogin(String loginType,String openId,String unionPassword,final LoginSession session){
        if(loggingIn){
            logDebug("正在登录中，本次登录请求取消");
            return;
        }
        // With no adapter for the type the flag stays false and the session is never told of the
        // failure.
        LoginAdapter adapter = findAdapter(loginType);
        logDebug(""+loginType +" login adapter:"+adapter);
        if(adapter!=null){
            loggingIn = true;
            // Stored and wired before login starts, so results arriving through onActivityResult
            // reach this adapter.
            this.adapter = adapter;
            adapter.setSession(session);
            // The boolean handed to the finish listener is ignored; any finish clears the flag.
            adapter.setFinishListener(value -> {
                resetLoggingIn(value);
            });
            // Only the login call is posted; flag and adapter are already set on the calling
            // thread.
            LoginHelper.runOnUiThread(() -> {
                adapter.login(openId,unionPassword);
            });
        }else{
            logDebug("不支持的登录类型："+loginType);
        }
    }
    private void resetLoggingIn(boolean value) {
        loggingIn = false;
    }
    public static LoginProcessor getInstance(){
        return LoginProcessorHolder.getInstance();
    }

    private void logDebug(String msg){
        LoginHelper.log("LoginProcessor ---"+msg);
    }

    /**
     * 调用有UI登录主页面，已有token时用token登录
     */
    public void loginFromHome(final LoginSession session) {
        logDebug("调用有UI登录主页面");
        // With a token the UI is skipped and the one-second interval check does not apply.
        String token = accountProcessor.getToken();
        if (TextUtils.isEmpty(token)) {
            loginWithUi(session);
        }else{
            doLogin(LoginFormat.ATM.getLoginType(), "", token,session);
        }
    }

    private void loginWithUi(final LoginSession session){
        if(checkLoginInterval()) {
            UserCenter.showLogin(session);
        }
    }

    private boolean checkLoginInterval(){
        // Example: lastLoginTime 4500 and now 5200 give 700, rejected with lastLoginTime
        // unchanged; at 5600 the gap is 1100, so it passes and lastLoginTime becomes 5600.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if(diffTime<1000){
            logDebug("doLogin diffTime 小于1秒，不发起登录:"+diffTime);
            return false;
        }else{
            lastLoginTime = System.currentTimeMillis();
            return true;
        }
    }


    private LoginAdapter findAdapter(String loginType){
        return SupportManager.getInstance().getAdapter(loginType);
    }

    /**
     * 按指定登录方式
     */
    public void loginByType(String loginType, LoginSession session) {
        // Ignores any stored token and sends empty credentials.
        doLogin(loginType,"","",session);
    }


    /**
     * 按指定登录方式，已有token时用token登录
     */
    public void loginWithType(String loginType, LoginSession session) {
        loginWithCredentials(loginType,"","",session);
    }

    /**
     * 使用openId和unionPassword登录，已有token时用token登录
     */
    public void loginWithCredentials(String loginType, String openId, String unionPassword, LoginSession session) {
        // isValid is logged as the need-UI flag; a non-empty password is masked as "***".
        logDebug(""+loginType +" openId:"+openId+ " unionPassword:"+(TextUtils.isEmpty(unionPassword) ? "" : "***") + " needUI:"+session.isValid());
        String token = accountProcessor.getToken();
        // A stored token overrides both the requested type and the given credentials.
        if(TextUtils.isEmpty(token)){
            doLogin(loginType,openId,unionPassword,session);
        }else{
            doLogin(LoginFormat.ATM.getLoginType(), "", token,session);
        }
    }

    /**
     * 使用loginPara 登录
     */
    public void loginWithParams(String loginType, String loginPara, String unionPassword, LoginSession session) {
        // No token or interval check; loginPara travels in the openId slot.
        doLogin(loginType,loginPara,unionPassword,session);
    }

    /**
     * 使用额外信息登录
     */
    public void loginWithExtra(String loginType, String extra, LoginSession session) {
        // Bypasses doLogin, so neither the loggingIn guard nor the stored adapter is touched.
        LoginAdapter adapter = findAdapter(loginType);
        if (adapter != null) {
            adapter.setSession(session);
            adapter.loginWithExtra(extra);
        } else {
            logDebug("不支持的登录类型："+loginType);

        }
    }
    /**
     * 登录，以有ui方式登录
     */
    public void loginDefault(final LoginSession session){
        loginWithUi(session);
    }

    /**
     * 登出
     */
    public void logout(final LoginSession session){
        logDebug(" 发起登出请求");
        AccountApi.getInstance().logout(new LoginResultListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                // Local login data is cleared before the session is reset; the error and no-user
                // paths keep local data.
                logMessage(LoginProcessor.this, "");
                accountProcessor.clearLoginInfo();
                session.setSilent(true);
                session.reset();
                LoginStatReporter.reportAction(ByteDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onError(String apiTag, String msg) {
                logMessage(LoginProcessor.this, "");
                session.setSilent(false);
                LoginHelper.getInstance().showToast(LoginHelper.getInstance().getStringResource(""));
                LoginStatReporter.reportAction(ByteDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onNoUser() {
                logMessage(LoginProcessor.this, "");
                session.setSilent(false);
            }
        });
    }
    /**
     * 取消登录
     */
    public void cancelLogin() {
        // Null only until doLogin first finds an adapter; afterwards the last adapter's tag is
        // cancelled even if its login already finished.
        if(adapter == null){
            logDebug(" 登录adapter不存在，直接登录取消");
            return;
        }
        AccountApi.getInstance().cancelLogin(adapter.loginTag);
    }

    /**
     * 登录结果回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the field once so the null check and the call use the same adapter.
        LoginAdapter adapter = this.adapter;
        if ( adapter!= null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 离线注销回调
     */
    public void onLogoutOffline() {
        // Flag and local login data reset before the adapter check, so they clear even without an
        // adapter.
        this.loggingIn = false;
        accountProcessor.clearLoginInfo();
        LoginAdapter adapter = this.adapter;
        if(adapter == null){
            logDebug(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        adapter.getListener().onOffline();
        // Both the adapter's own listener and UserCenter receive the offline notice.
        UserCenter.notifyOffline(this.adapter.getListener());
        LoginStatReporter.reportAction(ByteDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static AccountProcessor getAccountProcessor(LoginProcessor loginProcessor) {
        return loginProcessor.accountProcessor;
    }

    /**
     * 注销
     */
    public void cancelAccount(final LoginSession session) {
        logDebug(" 发起注销请求");
        AccountApi.getInstance().cancelAccount(new LoginResultListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                logMessage(LoginProcessor.this, "");
                accountProcessor.clearLoginInfo();
                // Status 1 marks a completed cancellation; error and no-user set 0 and keep local
                // data.
                session.setStatus(1);
                session.setSilent(true);

            }
            @Override
            public void onError(String apiTag, String msg) {
                logMessage(LoginProcessor.this, "" + msg + "" + apiTag);
                session.setStatus(0);
                session.setSilent(false);
                LoginHelper.getInstance().showToast(LoginHelper.getInstance().getStringResource(""));
            }
            @Override
            public void onNoUser() {
                logMessage(LoginProcessor.this, "");
                session.setStatus(0);
                session.setSilent(false);

            }
        });
    }
    // The account SDK's calls (GameSdk's loginManager), each onto the method that does its job.
    public void loginWithGame(LoginSession session) {
        loginFromHome(session);
    }

    public void login(LoginSession session) {
        loginDefault(session);
    }

    public void loginNoUi(String loginType, LoginSession session) {
        // A stored token still takes over here, through loginWithCredentials.
        loginWithType(loginType, session);
    }

    public void loginNoUiWithOpenId(String loginType, String openId, String unionPassword, LoginSession session) {
        loginWithCredentials(loginType, openId, unionPassword, session);
    }

    public void loginWithAccount(String loginType, String loginPara, LoginSession session) {
        // Passes an empty unionPassword.
        loginWithParams(loginType, loginPara, "", session);
    }

    public void unregister(LoginSession session) {
        cancelAccount(session);
    }

    public static void logMessage(LoginProcessor processor,String msg){
        // Lets the anonymous listeners log through logDebug so their lines carry the
        // LoginProcessor tag.
        processor.logDebug(msg);
    }
}
