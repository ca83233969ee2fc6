package app.certification;

import android.app.Application;

import app.analytics.BuglyHelper;
import app.analytics.FirebaseHelper;

/** Starts the registered service modules (crash reporting, analytics). */
public class SdkInitializer {

    public static void init(Application application) {
        BuglyHelper.initBugly(application);
        FirebaseHelper.initAnalytics(application);
    }
}
