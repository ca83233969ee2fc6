/*
 * Opens the system picker for files from the host activity under REQUEST_FILE; the host must pass
 * its activity result to onActivityResult, which copies the picked content into the cache and
 * hands the path to the game. Nothing opens when there is no host activity.
 */
package fileselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.activity.ActivityProxy;
import app.activity3.ActivityHost;
import app.callback.GameCallbackHelper;
import app.channel.AppLog;

/**
 * Lets the player choose a file of the given formats; the chosen file is copied into the app's cache
 * and its path goes to the game (callback 81).
 */
public class FileSelectorHelper {

    public static final int REQUEST_FILE = 9103;

    /** fileFormat: MIME types or file extensions, separated by commas; empty for any file. */
    public static void open(String fileFormat) {
        ActivityHost host = ActivityProxy.getInstance().getNotifyListener();
        if (host == null || host.getAct() == null) {
            return;
        }
        String[] mimes = mimeTypes(fileFormat);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // One type goes in setType; several go in EXTRA_MIME_TYPES under the catch-all type.
        intent.setType(mimes.length == 1 ? mimes[0] : "*/*");
        if (mimes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        }
        host.getAct().startActivityForResult(intent, REQUEST_FILE);
    }

    static String[] mimeTypes(String fileFormat) {
        List<String> mimes = new ArrayList<>();
        if (!TextUtils.isEmpty(fileFormat)) {
            // Entries split on commas, semicolons or bars; one holding a slash is a MIME type,
            // others lose a leading "." or "*." and are looked up as extensions, and unknown ones
            // are dropped. For "pdf, *.png" this gives application/pdf and image/png.
            for (String part : fileFormat.split("[,;|]")) {
                String f = part.trim();
                if (f.contains("/")) {
                    mimes.add(f);
                } else if (!f.isEmpty()) {
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.replaceFirst("^\\*?\\.", ""));
                    if (mime != null) {
                        mimes.add(mime);
                    }
                }
            }
        }
        // When nothing maps, including an empty format, any file may be chosen.
        return mimes.isEmpty() ? new String[]{"*/*"} : mimes.toArray(new String[0]);
    }

    /** The activity's result; true when it answers open(). */
    public static boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = copyToCache(context, data.getData(), "file_");
            if (path != null) {
                GameCallbackHelper.getInstance().notifyServerFileSelector(path);
            }
        }
        // True tells the caller the result was this picker's even when cancelled or empty; the
        // game then gets no callback.
        return true;
    }

    /** Copies the content at uri into the cache folder "picked"; its path, or null on failure. */
    public static String copyToCache(Context context, Uri uri, String prefix) {
        // getName keeps only the final part of the last segment, and the time stamp keeps picks
        // apart, e.g. picked/file_<millis>_photo.jpg.
        String name = uri.getLastPathSegment() == null ? "" : new File(uri.getLastPathSegment()).getName();
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File target = new File(dir, prefix + System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return target.getPath();
        } catch (Exception e) {
            AppLog.error("COM-FileSelectorHelper", "copy " + uri + " failed: " + e.getMessage());
            // Any failure, including a folder that could not be made, yields null and no callback.
            return null;
        }
    }
}
