/*
 * Gathers aliases for core types. The nested classes are empty subclasses that add nothing to
 * their parents. DEFAULT names the C_GAME_APP app type, and getApplication forwards to
 * UserAppHelper.
 */
package app.lifecycle;

import android.app.Application;

import com.common.common.AppType;

/**
 * Short names the channel and statistics code reach the core through.
 */
public class AppConfig {

    public static final AppType DEFAULT = AppType.C_GAME_APP;

    public static class UserAppHelper extends app.lifecycle.UserAppHelper {
    }

    public static class MarketChannels extends app.lifecycle.MarketChannels {
    }

    public static class ConstantsReader extends app.lifecycle.ConstantsReader {
    }

    public static Application getApplication() {
        return app.lifecycle.UserAppHelper.getApplication();
    }
}
