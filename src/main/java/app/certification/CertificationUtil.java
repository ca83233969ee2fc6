package app.certification;

import com.common.route.account.AccountLoginProvider;

import app.lifecycle.ModuleRegistry;

/**
 * The game's report that the account was cancelled: the account module drops the stored login.
 */
public class CertificationUtil {

    public static void onAccountLoginOffSuccess() {
        AccountLoginProvider provider = ModuleRegistry.getInstance().getProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverClearUserData();
        }
    }
}
