package app.channel;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version name, also the per-version cache key and the version the online-config
 * request names.
 */
public class AppVersionUtils {

    private static final AppVersionUtils instance = new AppVersionUtils();

    public static AppVersionUtils getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getRequestVersion(Context context) {
        return getVersionName(context);
    }
}
