package plugin;

import game.sdk.bridge.GameSdk;

/**
 * Account actions of the plug-in entry points: changing the account opens the login chooser.
 */
public class AccountPlugin {
    private static final AccountPlugin instance = new AccountPlugin();

    public static AccountPlugin getInstance() {
        return instance;
    }

    public void changeLoginAccount() {
        GameSdk.getInstance().showLogin();
    }
}
