package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's file cache: copies a file into the cache folder; getCacheSize answers the time the
 * app was first installed (ms), which the online-config request sends.
 */
public class FileCacheManager {

    private static final FileCacheManager instance = new FileCacheManager();

    public static FileCacheManager getInstance() {
        return instance;
    }

    /** Copies the file into the cache folder: 0 on success, -1 on failure. */
    public int writeFileCache(Context context, File source) {
        if (source == null || !source.isFile()) {
            return -1;
        }
        File target = new File(context.getCacheDir(), source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (Exception e) {
            AppLog.error("COM-FileCacheManager", "write cache failed: " + e.getMessage());
            return -1;
        }
    }

    public long getCacheSize(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    /** An activity may be started from this context: it is not an activity that is going away. */
    public boolean canStartActivity(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
