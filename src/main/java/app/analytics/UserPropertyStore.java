package app.analytics;

import java.util.HashMap;
import java.util.Map;

import app.channel.AppLaunchDay;
import app.lifecycle.UserAppHelper;

/**
 * User properties sent with the online-config request and the statistics.
 */
public class UserPropertyStore {

    public static Map<String, String> getUserProperties() {
        Map<String, String> props = new HashMap<>();
        props.put("user_day", String.valueOf(AppLaunchDay.getInstance().getVersionPlayTimes(UserAppHelper.getApplication())));
        return props;
    }
}
