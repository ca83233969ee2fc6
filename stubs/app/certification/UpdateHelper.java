// Stand-in for the app store's in-app update service (not rebuilt here).
package app.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.lifecycle.UserAppHelper;

/**
 * Stand-in for the app store's in-app update service: the store holds the game's newest version code
 * (none until a test sets one with setStoreVersionCode); an update is offered while it is above the
 * installed version code. The store's update screen is not rebuilt: an update opens the game's store page.
 */
public class UpdateHelper {
    private static final String TAG = "UpdateHelper";
    private static long storeVersionCode;

    /** The store side: the newest version code it holds for the game. */
    public static synchronized void setStoreVersionCode(long versionCode) {
        storeVersionCode = versionCode;
    }

    public static synchronized boolean checkShowUpdateEntrance() {
        Context context = UserAppHelper.getApplication();
        if (context == null) {
            return false;
        }
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return storeVersionCode > installed;
        } catch (Exception e) {
            return false;
        }
    }

    /** The player tapped the update entrance. */
    public static void showUpdateClickDialog() {
        showUpdateDialog(UserAppHelper.getApplication());
    }

    public static void showUpdateDialog(Context context) {
        if (context == null || !checkShowUpdateEntrance()) {
            Log.d(TAG, "no update offered");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "no store app opens the update: " + e.getMessage());
        }
    }
}
