// Stand-in for the app store's in-app update service (not rebuilt here).
package app.certification;

import android.content.Context;

/**
 * Stand-in for the app store's in-app update service: the store stand-in offers no newer version,
 * so there is no update entrance and no dialog to show.
 */
public class UpdateHelper {
    public static boolean checkShowUpdateEntrance() {
        return false;
    }

    public static void showUpdateClickDialog() {
    }

    public static void showUpdateDialog(Context context) {
    }
}
