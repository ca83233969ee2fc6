package ranknet;

import android.os.Handler;
import android.os.Looper;

import com.common.ranklist.NetCallback;
import com.common.ranklist.NetResultBean;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a rank request as JSON and parses the JSON answer into the given type, off the main thread;
 * the callback runs on the main thread. Code "0" is success. The system property "sdk.rank.url",
 * when set, replaces the base address the callers give.
 */
public class RankNetClient {
    public static final String BASE_URL_PROPERTY = "sdk.rank.url";
    private static final String NET_ERR = "-1";
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static <T> void post(final Object request, String baseUrl, String path, final Type type, final NetCallback<T> callback) {
        final String url = System.getProperty(BASE_URL_PROPERTY, baseUrl) + path;
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            T result = null;
            String code;
            String msg = "";
            try {
                result = new Gson().fromJson(postJson(url, new Gson().toJson(request)), type);
                NetResultBean head = (NetResultBean) result;
                code = head == null ? NET_ERR : head.getCode();
                msg = head == null ? "empty answer" : head.getMsg();
            } catch (Exception e) {
                code = NET_ERR;
                msg = String.valueOf(e.getMessage());
            }
            final T answer = result;
            final String resCode = code;
            final String resMsg = msg;
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if ("0".equals(resCode)) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailed(resCode, resMsg);
                }
            });
        });
    }

    static String postJson(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
