/*
 * Starts crash reporting, then Firebase analytics, messaging and the instance-id check, in that
 * fixed order, and last initializes the account-login module when ModuleRegistry holds one.
 */
package app.certification;

import android.app.Application;

import app.analytics.BuglyHelper;
import app.analytics.FirebaseHelper;
import app.lifecycle.ModuleRegistry;

import com.common.route.account.AccountLoginProvider;

/** Starts the registered service modules (crash reporting, analytics). */
public class SdkInitializer {

    public static void init(Application application) {
        BuglyHelper.initBugly(application);
        FirebaseHelper.initAnalytics(application);
        FirebaseHelper.initFcm();
        FirebaseHelper.checkInstanceId();
        // With no provider registered, account login is skipped without error.
        AccountLoginProvider account = ModuleRegistry.getInstance().getProvider(AccountLoginProvider.class);
        if (account != null) {
            account.init(application);
        }
    }
}
