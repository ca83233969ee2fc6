package loginbase;

import account.adapter.LoginAdapter;
import account.callback.BoolCallback;
import account.callback.LoginResultListener;
import account.callback.LoginSession;
import account.login.LoginHelper;
import account.login.LoginService;
import account.login.LoginStatReporter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.login2.AccountProcessor;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import java.util.HashMap;

/**
 * Base of the login adapters: the login type's own sign-in step (startLogin), then the account
 * server's login with what it gave (loginSuccess); the outcome goes to the session and the finish
 * listener. With an openId given, the game has signed in itself and the server login runs at once.
 */
public abstract class BaseLoginAdapter implements LoginAdapter {
    protected Context context;
    protected LoginSession session;
    private BoolCallback finishListener;

    public abstract LoginFormat getLoginFormat();

    @Override
    public void setSession(LoginSession session) {
        this.session = session;
    }

    @Override
    public void setFinishListener(BoolCallback listener) {
        this.finishListener = listener;
    }

    @Override
    public void login(String openId, String unionPassword) {
        context = LoginHelper.getCurrentActivity();
        if (TextUtils.isEmpty(openId)) {
            startLogin(getLoginFormat().getLoginType(), unionPassword);
        } else {
            HashMap<String, Object> userInfo = new HashMap<>();
            userInfo.put("openId", openId);
            userInfo.put("unionPassword", unionPassword);
            loginSuccess(userInfo);
        }
    }

    @Override
    public void loginWithExtra(String extra) {
        context = LoginHelper.getCurrentActivity();
        startLogin(getLoginFormat().getLoginType(), extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public OfflineListener getListener() {
        return () -> {
            if (session != null) {
                session.clearSession();
            }
        };
    }

    /** The login type's own sign-in step; type is its login type, additionalInfo what the caller gave. */
    public void startLogin(String type, String additionalInfo) {
        log(" start login type:" + type);
    }

    protected void log(String msg) {
        LoginHelper.log(getClass().getSimpleName() + " ---" + msg);
    }

    protected void beforeLogin() {
        LoginStatReporter.reportEvent(getLoginFormat().getLoginType());
    }

    protected void setLoginStatus(String status) {
        log(" login status:" + status);
    }

    protected void setLoggingIn(boolean loggingIn) {
        if (!loggingIn && finishListener != null) {
            finishListener.onResult(false);
        }
    }

    /** A failed login: code is the server's code ("" for the sign-in step's own failures). */
    protected void loginFail(String error, String code) {
        log(" login fail:" + error + " code:" + code);
        LoginStatReporter.reportFailure(getLoginFormat().getLoginType(), error);
        if (session != null) {
            session.save(code, error);
        }
    }

    /** The account server's login with the signed-in user (openId, name, icon ...). */
    protected void loginSuccess(HashMap<String, Object> userInfo) {
        final LoginFormat format = getLoginFormat();
        userInfo.put("type", format.type);
        userInfo.put("subType", format.subType);
        // a visitor's session binds the new account to the visitor user
        boolean bind = session != null && session.isLoggedIn();
        LoginService.getInstance().login(bind, userInfo, new LoginResultListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                AccountProcessor.getInstance().saveLoginResult(bean);
                LoginStatReporter.reportSuccess(format.getLoginType(), bean);
                setLoggingIn(false);
                if (session != null) {
                    session.refresh();
                }
            }

            @Override
            public void onError(String msg, String code) {
                LoginStatReporter.reportError(format.getLoginType(), msg);
                setLoggingIn(false);
                loginFail(msg, code);
            }

            @Override
            public void onNoUser() {
                setLoggingIn(false);
                loginFail("network error", "");
            }
        });
    }
}
