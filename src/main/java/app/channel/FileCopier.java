/*
 * Copies one file into the shared DCIM album and reports 1 or 0 through CopyCallback. copyToDcim
 * takes the MIME type from the file name. On Android 10 (Q) and later it inserts a MediaStore row
 * under DCIM and streams the file into it. Earlier versions write into the public DCIM folder and
 * ask the media scanner to index the file. Both paths use the static copy loop and report
 * synchronously on the calling thread.
 */
package app.channel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Copies a picture or video file into the system album (DCIM): through MediaStore from Android 10,
 * as a file plus a media scan before.
 */
public class FileCopier {

    private static final FileCopier instance = new FileCopier();

    public interface CopyCallback {
        /** 1 copied, 0 failed. */
        void onCopyResult(int code);
    }

    public static FileCopier getInstance() {
        return instance;
    }

    /**
     * A null path and a path that is not a regular file both end here with result 0. Nothing is
     * created in the album in either case.
     */
    public void copyToDcim(Context context, String filePath, CopyCallback callback) {
        File source = filePath == null ? null : new File(filePath);
        if (source == null || !source.isFile()) {
            AppLog.error("COM-FileCopier", "no file to copy: " + filePath);
            callback.onCopyResult(0);
            return;
        }
        // The type is guessed from the extension alone. An unknown extension gives null, which
        // falls back to image/jpeg, so a file named "clip.xyz" is filed into the Images
        // collection.
        String mime = URLConnection.guessContentTypeFromName(source.getName());
        if (mime == null) {
            mime = "image/jpeg";
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, source.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                // Only a type starting with "video/" selects the Video collection. Everything
                // else, including the jpeg fallback, goes to Images.
                Uri collection = mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // insert returns null when the row cannot be created. The copy is then reported as
                // failed before any stream is opened.
                Uri target = resolver.insert(collection, values);
                if (target == null) {
                    callback.onCopyResult(0);
                    return;
                }
                try (InputStream in = new FileInputStream(source); OutputStream out = resolver.openOutputStream(target)) {
                    copy(in, out);
                }
            } else {
                // The result of mkdirs is ignored. If the folder is missing, the FileOutputStream
                // below throws and the catch reports 0. An existing file with the same name is
                // truncated and overwritten.
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                dir.mkdirs();
                File target = new File(dir, source.getName());
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                // The null callback makes the scan fire-and-forget, so result 1 is reported before
                // the scan has finished.
                MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, new String[]{mime}, null);
            }
            callback.onCopyResult(1);
        } catch (Exception e) {
            AppLog.error("COM-FileCopier", "copy failed: " + e.getMessage());
            callback.onCopyResult(0);
        }
    }

    /**
     * Reads in 8 KB chunks until read returns -1. Closing both streams is left to the callers'
     * try-with-resources.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
