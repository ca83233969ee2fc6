package app.account;

import com.common.route.account.AccountLoginProvider;

public final class AccountLoginHelper {
    public static void logout(AccountLoginProvider provider) {
    }

    public static void clearAccount(AccountLoginProvider provider) {
    }

    public static void loginWithToken(AccountLoginProvider provider, String token) {
    }

    public static void refreshSession(AccountLoginProvider provider) {
    }

    public static void loginWithPassword(AccountLoginProvider provider, String token, String psw, boolean isSkipCode) {
    }
}
