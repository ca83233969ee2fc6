/*
 * Sends each account call as a JSON body POSTed on the task thread pool, then posts the parsed
 * answer back through a main-looper Handler to deliver, which sorts it into failure, success or
 * server error. The cancelled set, guarded by this object's lock, is shared by cancelLogin, post
 * and deliver: a tag added by cancelLogin turns the next delivered answer for that tag into a
 * failure. post clears the tag first, so a cancel made before a request starts has no effect on
 * that request. The calls made in this class pass a null tag, so they cannot be cancelled.
 */
package account.login;

import account.callback.LoginListener;

import android.os.Handler;
import android.os.Looper;

import app.login2.AccountProcessor;
import app.login2.LoginProcessor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import task.TaskExecutor;

/**
 * Client of the account server: JSON POSTs answered by {code, msg, data}, code "0" = success. Each
 * call carries the user's token; the answer reaches the listener on the main thread as
 * onResponse(json, key), onError(msg, code, key) for a server error, onFailure(key) when the
 * server cannot be reached. An invalid token also takes the user offline.
 */
public class AccountApi {
    /** The server's base URL: the setting sdk.account.host (a local server stands in for it). */
    static String baseUrl() {
        return System.getProperty("sdk.account.host", "https://account-api.example");
    }

    /**
     * Codes are compared as strings against the answer's "code" field; any other code, including a
     * missing one (optString gives ""), goes to onError.
     */
    private static final String CODE_OK = "0";
    private static final String CODE_TOKEN_INVALID = "1002";
    private static final AccountApi instance = new AccountApi();
    /**
     * Tags whose running requests should end as failed; a tag is removed once it has cancelled one
     * answer, or when a new request with that tag starts.
     */
    private final Set<Object> cancelled = new HashSet<>();

    public static AccountApi getInstance() {
        return instance;
    }

    public void fetchGameInfo(String key, LoginListener listener) {
        Map<String, Object> params = withToken();
        params.put("key", key);
        post("/account/data/get", params, key, null, listener);
    }

    public void uploadGameInfo(String key, String value, boolean urlEncoded, LoginListener listener) {
        Map<String, Object> params = withToken();
        params.put("key", key);
        params.put("value", value);
        params.put("urlEncoded", urlEncoded);
        post("/account/data/put", params, key, null, listener);
    }

    public void logout(LoginListener listener) {
        post("/account/logout", withToken(), "logout", null, listener);
    }

    public void cancelAccount(LoginListener listener) {
        post("/account/cancel", withToken(), "cancel", null, listener);
    }

    /** The requests with this tag that are still running end as failed (their answers are dropped). */
    public synchronized void cancelLogin(String tag) {
        cancelled.add(tag);
    }

    /**
     * Each call starts from a fresh map holding the token as read at call time, so a later token
     * change affects only later calls.
     */
    private static Map<String, Object> withToken() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AccountProcessor.getInstance().getToken());
        return params;
    }

    void post(final String path, Map<String, Object> params, final String key, final Object tag,
              final LoginListener listener) {
        // The body is serialized on the caller's thread before the request is queued, so later
        // changes to params do not reach it.
        final String body = new JSONObject(params).toString();
        synchronized (this) {
            // Clearing the tag here means a cancel only hits requests already running; with a null
            // tag this removes nothing.
            cancelled.remove(tag);
        }
        TaskExecutor.getThreadPool().execute(() -> {
            JSONObject answer = null;
            String error = null;
            try {
                // Any exception, including a body that is not JSON or an HTTP status other than
                // 200, becomes a failure message and leaves answer null.
                answer = new JSONObject(request(baseUrl() + path, body));
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            final JSONObject json = answer;
            final String failure = error;
            // The result is handed to the main thread, so the cancel check and every listener call
            // in deliver run there.
            new Handler(Looper.getMainLooper()).post(() -> deliver(path, json, failure, key, tag, listener));
        });
    }

    private void deliver(String path, JSONObject json, String failure, String key, Object tag, LoginListener listener) {
        synchronized (this) {
            // A cancelled tag is consumed by one answer: if two requests with the same tag are
            // running, only the first to arrive becomes a failure.
            if (tag != null && cancelled.remove(tag)) {
                json = null;
                failure = "cancelled";
            }
        }
        if (json == null) {
            LoginHelper.log("AccountApi --- " + path + " failed: " + failure);
            listener.onFailure(key);
            return;
        }
        String code = json.optString("code");
        if (CODE_OK.equals(code)) {
            listener.onResponse(json, key);
            return;
        }
        LoginHelper.log("AccountApi --- " + path + " code:" + code + " msg:" + json.optString("msg"));
        // An invalid-token code first takes the user offline, then is still reported to the
        // listener through onError.
        if (CODE_TOKEN_INVALID.equals(code)) {
            LoginProcessor.getInstance().onLogoutOffline();
        }
        listener.onError(json.optString("msg"), code, key);
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts; for example, a 500 throws "HTTP 500" and the listener gets
            // onFailure, not onError.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // The connection is disconnected on success and after every exception.
            conn.disconnect();
        }
    }
}
