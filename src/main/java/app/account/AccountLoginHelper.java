package app.account;

import com.common.route.account.AccountLoginProvider;

import game.sdk.bridge.GameSdk;

/**
 * The account module's forced login, its other login entrance and its session refresh, through the
 * account SDK (GameSdk): the game hears their outcome on the login callbacks.
 */
public final class AccountLoginHelper {
    /**
     * A forced login: the user logged in is logged out (the game hears it), and the login opens at
     * once; the server's logout answer, which clears the stored login, comes before a player picks.
     */
    public static void logout(AccountLoginProvider provider) {
        GameSdk.getInstance().logout();
        GameSdk.getInstance().showLogin();
    }

    /** The separate login entrance: the stored account is cleared, so the login asks for one. */
    public static void clearAccount(AccountLoginProvider provider) {
        GameSdk.getInstance().destroy();
        GameSdk.getInstance().showLogin();
    }

    public static void loginWithToken(AccountLoginProvider provider, String token) {
    }

    /** The session logs in again by its stored token (without one, the login opens). */
    public static void refreshSession(AccountLoginProvider provider) {
        GameSdk.getInstance().loginWithGame();
    }

    public static void loginWithPassword(AccountLoginProvider provider, String token, String psw, boolean isSkipCode) {
    }
}
