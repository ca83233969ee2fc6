/*
 * Lists the camera and photo-library permissions for the running Android version, and reports
 * whether the activity holds every one of them.
 */
package photo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The camera and photo-library permissions the photo jobs need.
 */
public class PhotoPermissionChecker {

    public static String[] permissions() {
        // From API 33, reading images needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String album = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return new String[]{Manifest.permission.CAMERA, album};
    }

    public static boolean hasPermission(Activity activity) {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to return false.
                return false;
            }
        }
        return true;
    }
}
