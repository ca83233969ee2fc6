/*
 * Returns the app's own ApplicationInfo with metaData never null, so callers can read manifest
 * meta-data without null checks.
 */
package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's ApplicationInfo with its manifest meta-data. */
public class PackageInfoHelper {

    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                info.metaData = new Bundle();
            }
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            ApplicationInfo info = new ApplicationInfo();
            info.metaData = new Bundle();
            return info;
        }
    }
}
