package app.certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.common.route.storagespace.ICheckStorageSpaceCallback;

import app.lifecycle.UserAppHelper;

/**
 * Warns the player when the device's storage runs low: below MIN_FREE_BYTES free, a dialog says so
 * and the callback hears when it is closed. With enough space nothing shows.
 */
public class StorageSpaceChecker {
    static final long MIN_FREE_BYTES = 200L * 1024 * 1024;

    public static void check(final ICheckStorageSpaceCallback callback) {
        Context context = UserAppHelper.getInstance().getContext();
        long free = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        if (free >= MIN_FREE_BYTES || !(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(com.common.common.R.string.storage_space_low)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> callback.onWindowClosed())
                .show());
    }
}
