/*
 * Requests the notification permission from an activity only on API 33 and above and only when it
 * is not yet granted; the answer comes back to the activity's permission result under
 * REQUEST_CODE.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;

/** Asks for the notification permission (a runtime permission from Android 13 on). */
public class NotificationPermissionHelper {
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";
    private static final int REQUEST_CODE = 7133;

    public static void request(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 33 || PermissionChecker.hasPermission(activity, PERMISSION)) {
            return;
        }
        activity.requestPermissions(new String[]{PERMISSION}, REQUEST_CODE);
    }
}
