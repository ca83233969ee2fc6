/*
 * Sends archive requests as JSON POSTs through the Volley queue. Each public call builds a body
 * with the device id as uid, and post sends it to the base URL plus a path. The reply is parsed
 * into a JSONObject, or null if parsing fails. code and msg turn a null reply into -1 and "network
 * error", so callbacks get the same shape whether the server answered, failed or no base URL is
 * set.
 */
package app.cloud;

import com.android.volley.VolleySingleton;
import com.common.common.utils.DevicesUtils;

import org.json.JSONObject;

import app.channel.AppLog;
import app.lifecycle.UserAppHelper;
import net.JsonPostRequest;

/**
 * The game's cloud archives (one per device and key) on the archive server: JSON requests, answers
 * {code, msg, key, data} with code 0 for success, -1 when the server cannot be reached. The server's
 * address is the system property "sdk.cloud.url".
 */
public class CloudArchiveHelper {
    public static final String BASE_URL_PROPERTY = "sdk.cloud.url";
    private static final int NET_ERR = -1;

    public interface UploadCallback {
        void onResult(int resCode, String resMsg, String reqData);
    }

    public interface PullCallback {
        void onResult(int resCode, String resMsg, String archiveKey, String archiveData);
    }

    public static void upload(final String key, String valueJson, final UploadCallback callback) {
        JSONObject body = body("key", key);
        put(body, "data", valueJson);
        // valueJson is stored as a string value, so the server receives it escaped rather than as
        // a nested object. The callback's reqData is the key, not the uploaded data.
        post("/archive/upload", body, answer -> callback.onResult(code(answer), msg(answer), key));
    }

    public static void pull(final String key, final PullCallback callback) {
        // With no answer, or with an answer that has no data field, archiveData is the empty
        // string.
        post("/archive/pull", body("key", key),
                answer -> callback.onResult(code(answer), msg(answer), key, answer == null ? "" : answer.optString("data")));
    }

    /** keys: comma-separated. */
    public static void delete(final String keys, final UploadCallback callback) {
        post("/archive/delete", body("keys", keys), answer -> callback.onResult(code(answer), msg(answer), keys));
    }

    private interface Answer {
        /** The server's answer, null when there is none. */
        void on(JSONObject answer);
    }

    /**
     * An answer without a code also gives -1. For example, {"msg":"x"} yields code -1 with message
     * "x".
     */
    private static int code(JSONObject answer) {
        return answer == null ? NET_ERR : answer.optInt("code", NET_ERR);
    }

    private static String msg(JSONObject answer) {
        return answer == null ? "network error" : answer.optString("msg");
    }

    private static JSONObject body(String key, String value) {
        JSONObject body = new JSONObject();
        // Every request carries the device id as uid, which ties archives to the device.
        put(body, "uid", DevicesUtils.getDeviceId());
        put(body, key, value);
        return body;
    }

    private static void put(JSONObject body, String key, String value) {
        try {
            body.put(key, value);
        } catch (Exception e) {
            AppLog.error("COM-CloudArchive", e.getMessage());
        }
    }

    private static void post(String path, final JSONObject body, final Answer answer) {
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        // When the property is unset, no request is made. The callback runs at once on the
        // caller's thread with code -1.
        if (base.isEmpty()) {
            answer.on(null);
            return;
        }
        // A reply that is not a JSON object is treated like a network error: answer receives null,
        // just as the error listener passes.
        JsonPostRequest request = new JsonPostRequest(base + path, body.toString(), response -> {
            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (Exception e) {
                json = null;
            }
            answer.on(json);
        }, error -> answer.on(null));
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(request);
    }
}
