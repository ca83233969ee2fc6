package util;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import app.channel.AppLog;
import app.lifecycle.UserAppHelper;

/**
 * Looks up where the device is from its IP address, at the IP-location service. The service's
 * address is the system property "sdk.iplocation.url".
 */
public class LocationLookup {

    public static final String BASE_URL_PROPERTY = "sdk.iplocation.url";
    private static final String TAG = "COM-LocationLookup";
    private static final LocationLookup instance = new LocationLookup();

    public interface LocationCallback {
        void onSuccess(String location);

        void onFail(String message);
    }

    public static LocationLookup getInstance() {
        return instance;
    }

    /** Answers on the main thread: the location as JSON text (ip, country, province, city), or why it failed. */
    public void requestLocation(final LocationCallback callback) {
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        if (TextUtils.isEmpty(base)) {
            callback.onFail("no location service");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, base + "/location", response -> {
            try {
                JSONObject answer = new JSONObject(response);
                if (answer.optInt("code", -1) == 0 && answer.optJSONObject("data") != null) {
                    callback.onSuccess(answer.getJSONObject("data").toString());
                } else {
                    callback.onFail(answer.optString("msg"));
                }
            } catch (Exception e) {
                callback.onFail("bad answer: " + e.getMessage());
            }
        }, error -> {
            AppLog.log(TAG, "location request failed: " + error.getMessage());
            callback.onFail(error.getMessage() == null ? "network error" : error.getMessage());
        });
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(request);
    }
}
