// Stand-in for Play Asset Delivery (not rebuilt here).
package app.certification;

import android.os.Handler;
import android.os.Looper;

import com.common.route.other.GoogleAssetDownloadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Asset Delivery: the store's asset packs are kept in memory (addPack); a download
 * writes a pack's files into a local folder, telling progress per file, then the folder, on the main
 * looper. An unknown pack fails with -2 (pack unavailable).
 */
public class GoogleAssetHelper {
    private static final Map<String, Map<String, byte[]>> store = new HashMap<>();
    private static final Map<String, Long> downloaded = new HashMap<>();
    private static final Map<String, String> paths = new HashMap<>();

    /** The store side: puts a file into an asset pack. */
    public static synchronized void addPack(String module, String name, byte[] data) {
        store.computeIfAbsent(module, k -> new LinkedHashMap<>()).put(name, data);
    }

    public static void download(final String module, final GoogleAssetDownloadCallBack callback) {
        new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            Map<String, byte[]> pack;
            synchronized (GoogleAssetHelper.class) {
                pack = store.get(module);
            }
            if (pack == null) {
                main.post(() -> callback.downloadFailCallBack(module, -2));
                return;
            }
            File dir = new File(System.getProperty("java.io.tmpdir"), "assetpacks/" + module);
            dir.mkdirs();
            long total = getTotalSize(module);
            long done = 0;
            for (Map.Entry<String, byte[]> f : pack.entrySet()) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, f.getKey()))) {
                    out.write(f.getValue());
                } catch (IOException e) {
                    main.post(() -> callback.downloadFailCallBack(module, -100));
                    return;
                }
                done += f.getValue().length;
                final long current = done;
                synchronized (GoogleAssetHelper.class) {
                    downloaded.put(module, current);
                }
                main.post(() -> callback.downloadScheduleCallBack(module, current, total));
            }
            synchronized (GoogleAssetHelper.class) {
                paths.put(module, dir.getAbsolutePath());
            }
            main.post(() -> callback.downloadSuccessCallBack(module, dir.getAbsolutePath()));
        }, "asset-pack-" + module).start();
    }

    /** The local folder of a downloaded pack, "" before. */
    public static synchronized String getAssetPath(String module) {
        String p = paths.get(module);
        return p == null ? "" : p;
    }

    public static synchronized long getDownloadSize(String module) {
        Long d = downloaded.get(module);
        return d == null ? 0 : d;
    }

    public static synchronized long getTotalSize(String module) {
        long total = 0;
        Map<String, byte[]> pack = store.get(module);
        if (pack != null) {
            for (byte[] b : pack.values()) {
                total += b.length;
            }
        }
        return total;
    }
}
