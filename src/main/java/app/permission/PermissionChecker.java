/*
 * Tells whether the app holds a permission; a null context counts as not granted.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/** Runtime permission checks. */
public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
