// Stand-in for the wearable SDK (a paired loopback watch) (not rebuilt here).
package app.certification;

import android.os.Handler;
import android.os.Looper;

import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the wearable SDK: one paired loopback watch in process. Sent messages and files reach
 * it at once (files are copied into its folder) and it sends each back; results and received data are
 * told on the main looper. Status 1 = done, 0 = failed.
 */
public class WatchHelper {
    /** Told a status: 1 success, 0 failure. */
    public interface StatusCallback {
        void onStatus(int status);
    }

    private static final WatchHelper INSTANCE = new WatchHelper();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> progress = new HashMap<>();
    private boolean connected;
    private ReceiveDataFromWatchCallBack receiver;

    public static WatchHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void initConnect(StatusCallback callback) {
        connected = true;
        main.post(() -> callback.onStatus(1));
    }

    public synchronized void setReceiveCallback(ReceiveDataFromWatchCallBack callback) {
        receiver = callback;
    }

    public synchronized void sendMessage(final String message, StatusCallback callback) {
        final boolean ok = connected;
        final ReceiveDataFromWatchCallBack r = receiver;
        main.post(() -> {
            callback.onStatus(ok ? 1 : 0);
            if (ok && r != null) {
                r.onMessage(message);
            }
        });
    }

    public synchronized void sendFile(String path, StatusCallback callback) {
        File src = new File(path == null ? "" : path);
        File copy = null;
        if (connected && src.isFile()) {
            try {
                File dir = new File(System.getProperty("java.io.tmpdir"), "watch");
                dir.mkdirs();
                copy = new File(dir, src.getName());
                Files.copy(src.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                progress.put(path, 100);
            } catch (IOException e) {
                copy = null;
            }
        }
        final File received = copy;
        final ReceiveDataFromWatchCallBack r = receiver;
        main.post(() -> {
            callback.onStatus(received != null ? 1 : 0);
            if (received != null && r != null) {
                r.onFile(received.getAbsolutePath());
            }
        });
    }

    /** Percent sent, 0 for a file never sent. */
    public synchronized int getSendFileProgress(String path) {
        Integer p = progress.get(path);
        return p == null ? 0 : p;
    }

    /** Transfers finish at once, so there is never one left to cancel. */
    public synchronized void cancelSendFile(String path, StatusCallback callback) {
        main.post(() -> callback.onStatus(0));
    }
}
