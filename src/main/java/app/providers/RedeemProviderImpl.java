/*
 * Builds a small JSON body for each redeem call and posts it with Volley to the base address plus
 * a fixed path. The answer becomes callback.onSuccess with the data field, or callback.onFail with
 * the server's code and msg. Local failures, namely no base address, an unreadable answer or a
 * network error, all report code "-1".
 */
package app.providers;

import com.android.volley.VolleySingleton;
import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import org.json.JSONObject;

import app.channel.AppLog;
import app.lifecycle.UserAppHelper;
import net.JsonPostRequest;

/**
 * Redeem codes against the redeem server: JSON requests, answers {code, msg, data} with code "0" for
 * success. The server's address is the system property "sdk.redeem.url"; without it every call fails
 * with code "-1".
 */
public class RedeemProviderImpl implements RedeemProvider {
    public static final String BASE_URL_PROPERTY = "sdk.redeem.url";
    private static final String TAG = "COM-RedeemProvider";

    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        post("/redeem/getAllInfo", new JSONObject(), callback);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        post("/redeem/verifyCode", body("code", code), callback);
    }

    @Override
    public void redeemOffCode(String code, String id, RedeemCallback callback) {
        JSONObject body = body("code", code);
        try {
            // Added after the code, so the body is {"code": ..., "infoId": ...}.
            body.put("infoId", id);
        } catch (Exception e) {
            AppLog.error(TAG, e.getMessage());
        }
        post("/redeem/offCode", body, callback);
    }

    @Override
    public void redeemGetCode(String infoId, RedeemCallback callback) {
        post("/redeem/getCode", body("infoId", infoId), callback);
    }

    private static JSONObject body(String key, String value) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, value);
        } catch (Exception e) {
            AppLog.error(TAG, e.getMessage());
        }
        return body;
    }

    private static void post(String path, final JSONObject body, final RedeemCallback callback) {
        // Read on each call, so setting the property later takes effect for the next request.
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        if (base.isEmpty()) {
            // Fails on the calling thread before any request is queued.
            callback.onFail("-1", "no redeem server");
            return;
        }
        // The paths begin with "/", so e.g. a base ending in "/api" gives "/api/redeem/getCode".
        JsonPostRequest request = new JsonPostRequest(base + path, body.toString(), response -> {
            try {
                JSONObject answer = new JSONObject(response);
                String code = answer.optString("code");
                // optString turns a numeric code 0 into "0" as well, so both forms count as
                // success.
                if ("0".equals(code)) {
                    callback.onSuccess(answer.optString("data"));
                } else {
                    callback.onFail(code, answer.optString("msg"));
                }
            } catch (Exception e) {
                // A body that is not a JSON object ends here.
                callback.onFail("-1", String.valueOf(e.getMessage()));
            }
        }, error -> callback.onFail("-1", String.valueOf(error.getMessage())));
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(request);
    }
}
