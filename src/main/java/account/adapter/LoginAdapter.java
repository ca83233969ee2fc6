package account.adapter;

import account.callback.BoolCallback;
import account.callback.LoginSession;

import android.content.Intent;

/**
 * One way to log in (a login type): LoginProcessor hands it the session and starts it.
 */
public interface LoginAdapter {
    /** Tag of the adapters' login requests, by which a login is cancelled. */
    String loginTag = "account-login";

    /** Told of the user's session going offline (the server no longer takes its token). */
    interface OfflineListener {
        void onOffline();
    }

    void setSession(LoginSession session);

    /** Told false once the login has finished, whatever its outcome. */
    void setFinishListener(BoolCallback listener);

    void login(String openId, String unionPassword);

    void loginWithExtra(String extra);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    OfflineListener getListener();
}
