package app.certification;

import com.common.elvalin.ElvaLinHelper;

import app.channel.AppLog;
import app.lifecycle.UserAppHelper;

/**
 * The bridge's local-notification entry: hands the game's calls to ElvaLinHelper.
 */
public class NotificationHelper {

    private static final String TAG = "LocalNotificationHelper";

    /** Schedules the game's delayed notification (legacy JSON). */
    public static void showDelayNotify(String json) {
        ElvaLinHelper.getInstance().showLegacyDelayed(UserAppHelper.getApplication(), json);
    }

    /** Cancels one delayed notification, or all the game's ones when the id is empty. */
    public static void clearElvaLin(String notifyId) {
        ElvaLinHelper.getInstance().cancelDelayed(UserAppHelper.getApplication(), notifyId);
    }

    public static boolean getNotificationOpenState() {
        return ElvaLinHelper.getInstance().isNotifyOpen();
    }

    /** In-app messages are not local notifications: nothing of them is scheduled here. */
    public static void cancelInAppMessage() {
        AppLog.logDebug(TAG, "cancelInAppMessage: no scheduled local notification to cancel");
    }
}
