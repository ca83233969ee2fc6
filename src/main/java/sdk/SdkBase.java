/*
 * Declares the account SDK's lifecycle, login, account and user-data operations for a concrete
 * subclass to implement, and gives subclasses a LoginProcessor and a log helper.
 */
package sdk;

import account.login.LoginHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.login2.LoginProcessor;

/**
 * Base of the account SDK the game calls into: loginManager runs the logins.
 */
public abstract class SdkBase {
    /**
     * Fetched from LoginProcessor's getInstance when the subclass object is built; subclasses run
     * their logins through it.
     */
    protected final LoginProcessor loginManager = LoginProcessor.getInstance();

    protected void log(String msg) {
        // The prefix lets SDK entries be told apart in LoginHelper's log.
        LoginHelper.log("GameSdk ---" + msg);
    }

    public abstract void attachApplication(Application application);

    public abstract void initialize(Context context);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void loginWithGame();

    public abstract void showLogin();

    public abstract void loginNoUi(int type);

    public abstract void loginNoUiWithOpenId(String type, String openId, String unionPassword);

    public abstract void loginWithAccount(String type, String number);

    public abstract void bindVisitorAccount();

    public abstract int getLoginState();

    public abstract String getSupportLoginTypes();

    public abstract void showUserCenter();

    public abstract void logout();

    public abstract void unregister();

    public abstract void destroy();

    public abstract void uploadUserData(String key, String value, boolean urlEncoded);

    public abstract void downloadUserData(String key);
}
