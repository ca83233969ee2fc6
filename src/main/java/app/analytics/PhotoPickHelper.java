/*
 * Starts a camera capture or an album pick and returns the chosen image's file path. takePhoto and
 * pickPhoto each put their callback in the single static pending slot and start an activity with
 * their own request code. The host activity must pass its results to onActivityResult, which takes
 * the slot, clears it and works out the path. Only one request can wait at a time: a second call
 * before the result comes replaces the first callback.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.common.route.photopick.PhotoPickCallBack;

import java.io.File;

import app.channel.FileUriProvider;
import fileselector.FileSelectorHelper;

/**
 * Takes a photo with the camera or picks one from the album; the activity's result hands the
 * photo's path to the callback (a cancelled request sends nothing).
 */
public class PhotoPickHelper {

    public static final int REQUEST_CAMERA = 9101;
    public static final int REQUEST_ALBUM = 9102;

    private static PhotoPickCallBack pending;
    private static File cameraFile;

    public static void takePhoto(Activity activity, PhotoPickCallBack callBack) {
        File dir = new File(activity.getCacheDir(), "photo");
        dir.mkdirs();
        // The timestamp gives each capture its own file. The file is kept in a static field
        // because the result is read from this file, not from the returned intent.
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriProvider.getUri(activity, cameraFile));
        // Lets the camera app write to the file's content URI, which it cannot do with its own
        // permissions.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        pending = callBack;
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void pickPhoto(Activity activity, PhotoPickCallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pending = callBack;
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** The activity's result; true when it answers takePhoto or pickPhoto. */
    public static boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return false;
        }
        // The slot is cleared before resultCode is checked. A cancelled or failed result still
        // frees it, and a repeated result cannot call the same callback twice.
        PhotoPickCallBack callBack = pending;
        pending = null;
        if (callBack == null || resultCode != Activity.RESULT_OK) {
            return true;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera can report success without writing anything. A missing file has length 0,
            // so it sends nothing, just like an empty one.
            if (cameraFile != null && cameraFile.length() > 0) {
                path = cameraFile.getPath();
            }
        } else if (data != null && data.getData() != null) {
            // The picked content URI is copied into the cache with an "album_" prefix, so the
            // callback gets a plain file path. A null copy result sends nothing.
            path = FileSelectorHelper.copyToCache(context, data.getData(), "album_");
        }
        if (path != null) {
            callBack.onImagePickSuccess(path);
        }
        return true;
    }
}
