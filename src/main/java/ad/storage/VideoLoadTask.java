/*
 * Downloads a video from a URL into a file in the temp folder, moves it into the ad folder, and
 * reports the final path or a failure to a listener on the main thread. run performs blocking
 * network and file IO on the thread that calls it. A static set of in-flight URLs makes a second
 * run for a URL that is still downloading fail at once. The path field holds the temp location
 * during the download and the final location after a successful move, and notifyResult reads it
 * when its callback runs.
 */
package ad.storage;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.channel.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoLoadTask implements Runnable {

    public interface VideoRequestListener {
        /**
         * 请求成功
         */
        void onRequestSuccess(String path);

        /**
         * 请求失败
         */
        void onRequestFailure(String code);
    }

    private VideoRequestListener requestVideoListener;
    private String videoUrl;
    /**
     * Set to the temp file by download and replaced with the ad-folder path after a successful
     * move. The failure callback never receives it.
     */
    private String path = "";

    /**
     * 连接超时，默认15S
     */
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    /**
     * 读取超时，默认60S
     */
    private static final int READ_TIMEOUT_MS = 60 * 1000;

    /**
     * Shared by all tasks so that listener callbacks run on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());


    /**
     * Concurrent set of URLs being downloaded, shared by all instances. An entry lives only from
     * the start of run until its finally block.
     */
    private static final Set<String> requestIngVideoMaterial = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private String fileName = "";

    public VideoLoadTask(VideoRequestListener mRequestListener, @NonNull String mVideoUrl, String mFileName) {
        requestVideoListener = mRequestListener;
        videoUrl = mVideoUrl;
        fileName = mFileName;
    }

    /**
     * Removes both the file named by fileName in the ad folder and the temp copy, so a failed run
     * leaves no partial video.
     */
    private void cleanUp() {
        AdFileUtils.deleteFile(fileName);
        File file = AdFileUtils.getAdvantaVideoTemp();
        if (file != null) {
            File oldFile = new File(file, fileName);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
    }

    private boolean download() {
        // Deletes any old temp file, creates a new one and streams the response into it in
        // 1024-byte chunks. On any exception it deletes the partial file and returns false. The
        // two streams are closed in separate try blocks so that one failed close does not skip the
        // other.
        File file = new File(AdFileUtils.getAdvantaVideoTemp(), fileName);
        // path is set before the download so that moveFile uses the temp location.
        path = file.getAbsolutePath();
        log("  download path " + path);
        log("  videoUrl " + videoUrl);

        InputStream is = null;
        OutputStream os = null;
        URLConnection connection;
        try {
            if (file.exists()) {
                log(" download 删除旧视频 ");
                file.delete();
            }
            file.createNewFile();
            connection = new URL(videoUrl).openConnection();
            // Limits are 15000 ms to connect and 60000 ms for each read, not for the whole
            // download.
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            is = connection.getInputStream();
            byte[] bs = new byte[1024];
            int len;
            os = new FileOutputStream(file);
            while ((len = is.read(bs)) != -1)
                os.write(bs, 0, len);
            log(" download 处理视频广告 end ");
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            log(" download 处理视频广告错误： " + e.getMessage());
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                log("IO流关闭错误 " + e.getMessage());
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                log("IO流关闭错误 " + e.getMessage());
            }

        }
        return true;
    }

    private void log(String msg) {
        AppLog.log(" 528 LoadVideoTask ", msg);
    }


    private void notifyResult(final boolean success) {
        // Posting defers the callback to the main thread, and path is read only when it runs.
        // Failures always pass an empty code.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                log(" notifyResult success " + success);
                if (success) {
                    if (requestVideoListener != null) {
                        requestVideoListener.onRequestSuccess(path);
                    }
                } else {
                    if (requestVideoListener != null) {
                        requestVideoListener.onRequestFailure("");
                    }
                }
            }
        });
    }

    @Override
    public void run() {
        boolean success = false;
        // add returns false when the URL is already present. The duplicate task fails right away,
        // and because it returns before the try block it does not remove the entry that the
        // running task owns.
        if (!requestIngVideoMaterial.add(videoUrl)) {
            log("  run requesting  " + videoUrl);
            notifyResult(false);
            return;
        }
        try {
            if (download()) {
                File videoDir = AdFileUtils.getAdvantaDir();
                // With no ad folder, success stays false and the downloaded temp file is removed
                // by cleanUp.
                if (videoDir != null) {
                    success = AdFileUtils.moveFile(path, videoDir.getAbsolutePath());
                    if (success) {
                        path = new File(videoDir, fileName).getAbsolutePath();
                    }
                }
            }
            if (!success) {
                cleanUp();
            }
            notifyResult(success);
        } finally {
            // In finally so the URL is released even if the download or move throws.
            requestIngVideoMaterial.remove(videoUrl);
        }
    }
}
