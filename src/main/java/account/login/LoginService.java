package account.login;

import account.adapter.LoginAdapter;
import account.callback.LoginListener;

import app.lifecycle.UserAppHelper;
import app.login2.AccountProcessor;

import java.util.HashMap;

/**
 * The account server's login: by type/sub type and openId (with name, icon ...), by token, or, for
 * a visitor, by the device. With bind, the account is bound to the logged-in (visitor) user.
 */
public class LoginService {
    private static final LoginService instance = new LoginService();

    public static LoginService getInstance() {
        return instance;
    }

    public void login(boolean bind, HashMap<String, Object> params, LoginListener listener) {
        params.put("deviceId", UserAppHelper.getDeviceId(UserAppHelper.getApplication()));
        if (bind) {
            params.put("bindToken", AccountProcessor.getInstance().getToken());
        }
        AccountApi.getInstance().post("/account/login", params, "login", LoginAdapter.loginTag, listener);
    }
}
