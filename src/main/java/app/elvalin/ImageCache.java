/*
 * Loads notification images through a disk cache, then the network. loadImage runs on a background
 * task and looks for a file named by the MD5 of the URL. It decodes a hit as RGB_565 and refreshes
 * the file's modified time; a file that won't decode is deleted. On a miss, a Volley ImageRequest
 * downloads the image scaled to fit 700x400 with a center crop. A non-null result is saved as PNG
 * on another background task, and then the directory is trimmed by deleting the oldest files. The
 * callback gets null when the download fails.
 */
package app.elvalin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.channel.AppLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;

import task.BackgroundTask;
import task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 通知图片磁盘 LRU 缓存。
 * <p>
 * 利用系统 app cache 目录存放通知大图，
 * 按最后修改时间淘汰最久未使用的文件，最多 {@value MAX_DISK_COUNT} 张且不超过 {@value MAX_DISK_BYTES} 字节。
 * 加载顺序：磁盘缓存 → Volley 网络下载（下载失败时回调 null 降级处理）。
 */
public final class ImageCache {

    /**
     * May receive null, so implementations must handle the missing image.
     */
    public interface ImageCallback {
        void onImageReady(@Nullable Bitmap bitmap);
    }

    /**
     * 读取缓存文件，解码为 RGB_565 Bitmap。
     */
    @Nullable
    private static Bitmap decodeRgb565(File file) {
        // Catching Throwable also turns an OutOfMemoryError during decode into a null result.
        // BitmapFactory itself returns null for data it can't decode.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        } catch (Throwable t) {
            AppLog.w("LocalNotificationHelper", "image cache decode failed: " + t);
            return null;
        }
    }

    /**
     * 获取 URL 对应的磁盘缓存文件，缓存目录不可用时返回 null。
     */
    public static File getCacheFile(Context context, String url) {
        // Only builds the path, creating the directory if needed. The file itself may not exist.
        return cacheFileFor(context, url);
    }

    /**
     * 用 Volley 从网络下载图片。
     */
    private static void downloadImage(Context context, final String url, final ImageCache.ImageCallback callback) {

        // maxWidth and maxHeight limit the decoded size, so the Bitmap in memory is no larger than
        // 700x400.
        ImageRequest request = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Saving is asynchronous, so the callback below runs before the file is
                        // written. A later load may still miss.
                        if (bitmap != null) {
                            saveBitmap(context, url, bitmap);
                        }
                        callback.onImageReady(bitmap);
                    }
                },
                /* maxWidth */ 700,
                /* maxHeight */ 400,
                ImageView.ScaleType.CENTER_CROP,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLog.w("LocalNotificationHelper", "image download failed: " + error);
                        callback.onImageReady(null);
                    }
                }
        ) {
            @Override
            public String getBizName() {
                return "";
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    private static void saveToDisk(final Context context, final String url, final Bitmap bitmap) {
        // Runs off the calling thread, because PNG compression and file I/O can be slow.
        TaskExecutor.submit(new BackgroundTask("elvaLin-img-save") {
            @Override
            public void execute() {
                File cacheFile = getCacheFile(context, url);
                if (cacheFile == null) return;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(cacheFile);
                    // PNG is lossless, so Android ignores the quality value of 90 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    // The modified time is what trimCache sorts on, so a new file counts as most
                    // recently used.
                    cacheFile.setLastModified(System.currentTimeMillis());
                } catch (IOException e) {
                    AppLog.w("LocalNotificationHelper", "image cache save failed: " + e);
                    // Removes a partial file so a later load doesn't find a truncated image of
                    // non-zero length.
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Trimming runs only after a successful write, because the catch block returns
                // first.
                trimDirectory(cacheFile.getParentFile());
            }
        });
    }

    // ========== 磁盘 LRU 缓存写入 ==========

    /**
     * 缓存目录下文件数量上限。
     */
    private static final int MAX_DISK_COUNT =  20;

    /**
     * 缓存目录下文件总大小上限（10 MB）。
     */
    private static final long MAX_DISK_BYTES =  10 * 1024 * 1024;

    /**
     * URL → 缓存文件路径。目录不存在时先创建。
     */
    @Nullable
    private static File cacheFileFor(Context context, String url) {
        File dir = cacheDirectory(context);
        if (dir == null) return null;
        // The name is the 32-character MD5 hex of the URL, so one URL always maps to the same file
        // and URLs differing only in query string get separate files.
        return new File(dir, md5Hex(url));
    }

    public static void saveBitmap(Context context, String url, Bitmap bitmap) {
        saveToDisk(context, url, bitmap);
    }

    /**
     * 按最后修改时间升序淘汰文件，直到满足条件：
     * 文件数 ≤ {@value MAX_DISK_COUNT} 且 总大小 ≤ {@value MAX_DISK_BYTES}
     */
    private static void trimCache(File dir) {
        // Also the target of trimDirectory, and it returns without change when the directory is
        // missing or empty.
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) return;

        long totalSize = 0;
        for (File f : files) totalSize += f.length();

        // Fast path: nothing is sorted or deleted while both limits hold.
        if (files.length <= MAX_DISK_COUNT && totalSize <= MAX_DISK_BYTES) return;

        // 按最后修改时间升序排列
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });

        int count = files.length;
        for (File f : files) {
            // Example: 23 files totaling 4 MB lose the 3 oldest. 12 files totaling 12 MB lose the
            // oldest files until the total is at most 10 MB.
            if (count <= MAX_DISK_COUNT && totalSize <= MAX_DISK_BYTES) break;
            long len = f.length();
            // If a delete fails, the count and size are left unchanged and the loop moves on to
            // the next oldest file.
            if (f.delete()) {
                totalSize -= len;
                count--;
                AppLog.d("LocalNotificationHelper", "image cache evict: " + f.getName());
            }
        }
    }

    /**
     * 异步加载图片（磁盘缓存 → 网络下载），成功/失败均通过 callback 回调。
     */
    public static void loadImage(final Context context, final String url, final ImageCache.ImageCallback callback) {
        // With a null callback nothing is loaded or downloaded at all.
        if (callback == null) return;
        if (TextUtils.isEmpty(url)) {
            callback.onImageReady(null);
            return;
        }

        // Uses the application context, so the background and Volley work don't hold a reference
        // to a short-lived context.
        final Context appCtx = context.getApplicationContext();

        TaskExecutor.submit(new BackgroundTask("elvaLin-img-load") {
            @Override
            public void execute() {
                File cacheFile = getCacheFile(appCtx, url);
                // A zero-length file is treated as a miss and goes to the network.
                if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
                    Bitmap cached = decodeFile(cacheFile);
                    if (cached != null) {
                        // Refreshing the modified time on a hit keeps frequently used images away
                        // from eviction.
                        cacheFile.setLastModified(System.currentTimeMillis());
                        AppLog.d("LocalNotificationHelper", "image disk-cache hit: " + url);
                        callback.onImageReady(cached);
                        return;
                    } else {
                        // A file that won't decode is removed so the download below can write a
                        // fresh copy.
                        cacheFile.delete();
                    }
                }

                AppLog.d("LocalNotificationHelper", "image disk-cache miss, downloading: " + url);
                fetchImage(appCtx, url, callback);
            }
        });
    }

    /**
     * 通过 Volley 从网络下载图片。下载失败时记录日志并回调 null。
     */
    public static void fetchImage(Context context, final String url, final ImageCache.ImageCallback callback) {
        downloadImage(context, url, callback);
    }

    // ========== 磁盘 LRU 缓存 ==========

    /**
     * 解码磁盘缓存文件，失败时返回 null。
     */
    public static Bitmap decodeFile(File cacheFile) {
        return decodeRgb565(cacheFile);
    }

    public static void trimDirectory(File cacheDir) {
        trimCache(cacheDir);
    }

    @Nullable
    private static File cacheDirectory(Context context) {
        // Returns null when the app has no cache directory, and cacheFileFor and getCacheFile pass
        // that null on.
        File appCache = context.getCacheDir();
        if (appCache == null) return null;
        File dir = new File(appCache, "local_notify_img");
        // mkdirs returning false doesn't mean failure if another thread created the directory in
        // between, hence the second exists check.
        if (!dir.exists() && !dir.mkdirs()) {
            // 并发下可能已被其他线程创建，再次确认
            if (!dir.exists()) return null;
        }
        return dir;
    }

    // ========== 工具方法 ==========

    /**
     * URL → MD5 hex 字符串。
     */
    private static String md5Hex(String str) {
        try {
            // MD5 always gives 16 bytes, which become 32 lowercase hex characters.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble first, then low nibble. Character.forDigit gives lowercase a to f.
                sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
                sb.append(Character.forDigit((b) & 0x0F, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Fallback key from String.hashCode. The Java platform requires MD5 and UTF-8 support,
            // so this path is not expected to run.
            return Integer.toHexString(str.hashCode());
        }
    }
}
