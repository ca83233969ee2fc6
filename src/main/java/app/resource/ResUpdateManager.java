/*
 * Asks a remote operations service whether game resources need updating and keeps the answer as a
 * resource version string. getResVersion returns the current value at once and starts checkUpdate
 * when no check has run or the last one failed. checkUpdate gathers device details as JSON,
 * encodes them with Crypto and posts them through the shared Volley queue. The listeners then set
 * resVersion and updateState, so callers poll getResVersion until the state reaches 3.
 */
package app.resource;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.channel.Crypto;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.CommonUtil;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResUpdateManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ResUpdateManager resourceManager;
    /**
     * Endpoint read by checkUpdate; the constructor reassigns it when the singleton is created.
     */
    public static String updateUrl = "";
/**
 * 0 never checked, 1 request in flight, 2 last check failed, 3 answer received; only 0 and 2 let
 * getResVersion start a new check.
 */
private int updateState;
/**
 * "0" until a reply arrives, "1" when no update is needed, otherwise the returned path with a
 * trailing slash.
 */
private String resVersion;
private ResUpdateManager() {
    this.resVersion = "0";
    this.updateState = 0;
    updateUrl = "https://ops.service.example:8604/OpsServ/getUpdateInfo.do";
}

private void logMessage(String message) {
    // VolleyError and exception messages can be null, so null is dropped instead of being logged.
    if (message != null) {
        UserApp.LogD("COMGameResManager", message);
    }
}

public static ResUpdateManager getInstance() {
    if (resourceManager == null) {
        synchronized (ResUpdateManager.class) {
            if (resourceManager == null) {
                resourceManager = new ResUpdateManager();
            }
        }
    }
    return resourceManager;
}

private void addRequest(Context context, StringRequest jsonObjectRequest) {
    // The tag groups these requests so they can be cancelled together through the queue's
    // cancelAll(tag).
    jsonObjectRequest.setTag("GameResThread");
    VolleySingleton.getInstance(context).getRequestQueue().add(jsonObjectRequest);
}

/**
 * Form request whose body fields come from the given map; the retry policy gives a 10 s timeout,
 * no retries and backoff multiplier 1.
 */
class  UpdateRequest extends StringRequest {
    private HashMap<String, String> params;

    public UpdateRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
    }
    @Override
    public String getBizName() {
        return HostConstants.OPS.getBizName();
    }
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Without a map the default StringRequest params are sent.
        if (this.params != null) {
            return this.params;
        }
        return super.getParams();
    }
}

/**
 * Collects app and device details into one map and serialises it with Gson to a single JSON
 * string, which becomes the encoded payload.
 */
private String buildDeviceParams(Context context) {
    HashMap hashMap = new HashMap();
    hashMap.put("pkg", UserApp.getAppPkgName(context));
    hashMap.put("", UserApp.getAppChannelStatic());
    hashMap.put("appver", UserApp.getVersionName(context));
    hashMap.put("manu", Build.MANUFACTURER);
    hashMap.put("brand", Build.BRAND);
    hashMap.put("model", Build.MODEL);
    hashMap.put("", DevicesUtils.getDeviceInfo());
    hashMap.put("androidid", DevicesUtils.getAndroidId());
    hashMap.put("imei", UserApp.getIMEI());
    hashMap.put("", "");
    hashMap.put("mac", DevicesUtils.getMacAddress(context));
    hashMap.put("", CommonUtil.getScreenWidth(context));
    hashMap.put("", CommonUtil.getScreenHeight(context));
    hashMap.put("", Float.valueOf(context.getResources().getDisplayMetrics().density));
    hashMap.put("deviceid", DevicesUtils.getDeviceId());
    hashMap.put("", 1);
    hashMap.put("osver", Integer.valueOf(Build.VERSION.SDK_INT));
    hashMap.put("network", CommonUtil.getNetworkTypeStatic());
    hashMap.put("", DevicesUtils.getDeviceState(context));
    return new GsonBuilder().enableComplexMapKeySerialization().create().toJson(hashMap);
}

/**
 * Puts str2 under key str3 and the Crypto-encoded str under ENCODE_DATA; checkUpdate passes "1.0"
 * under "pver".
 */
private HashMap<String, String> buildRequestParams(String str, String str2, String str3) {
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put(str3, str2);
    String encoded = Crypto.encode(str);
    hashMap.put("ENCODE_DATA", encoded);
    logMessage("" + hashMap.toString());
    return hashMap;
}

public String getResVersion(Context context) {
    // Does not wait for the network: the first call returns "0", and a later call returns the
    // result once the response listener has run.
    if (this.updateState == 0 || this.updateState == 2) {
        checkUpdate(context);
    }
    return this.resVersion;
}

public void checkUpdate(Context context) {
    logMessage("");
    // Marked in flight before the request is built so getResVersion does not queue a second one
    // meanwhile.
    this.updateState = 1;
    Response.Listener listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String str) {
            int i;
            String str2;
            JSONObject jSONObject;
            try {
                if (!TextUtils.isEmpty(str)) {
                    logMessage("" + str);
                    jSONObject = new JSONObject(str);
                    i = 0;
                    str2 = "";
                    if (jSONObject.has("code")) {
                        i = jSONObject.getInt("code");
                    }
                    if (jSONObject.has("msg")) {
                        str2 = jSONObject.getString("msg");
                    }
                    // code 1: resources must be updated from the path in msg; code 0: no update needed
                    if (i == 1) {
                        if (!TextUtils.isEmpty(str2)) {
                            logMessage("\u83b7\u53d6\u8d44\u6e90\u4fe1\u606f\u6210\u529f,\u9700\u8981\u66f4\u65b0\u8d44\u6e90");
                            // For a reply such as {"code":1,"msg":"res"} the version becomes
                            // "res/".
                            setResVersion(ResUpdateManager.this, str2 + "/");
                            setUpdateState(ResUpdateManager.this, 3);
                            return;
                        }
                    } else if (i == 0) {
                        logMessage("\u83b7\u53d6\u8d44\u6e90\u4fe1\u606f\u6210\u529f,\u4e0d\u9700\u8981\u66f4\u65b0\u8d44\u6e90");
                        setResVersion(ResUpdateManager.this, "1");
                        setUpdateState(ResUpdateManager.this, 3);
                        return;
                    }
                }
            } catch (Exception e) {
                logMessage(e.getMessage());
            }
            // Reached for an empty body, a parse error, code 1 with an empty msg or any other
            // code; state 2 lets the next getResVersion retry.
            setUpdateState(ResUpdateManager.this, 2);
        }
    };

    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            logMessage(volleyError.getMessage());
            setUpdateState(ResUpdateManager.this, 2);
        }
    };
    String deviceParams = buildDeviceParams(context);
    logMessage("" + deviceParams);
    HashMap<String, String> params = buildRequestParams(deviceParams, "1.0", "pver");
    // Method 1 is Volley's POST.
    UpdateRequest gsonRequest = new UpdateRequest(1, updateUrl, params, listener, errorListener);
    addRequest(context, gsonRequest);
}
/**
 * Static setters used by the anonymous listeners; each returns the value it stored.
 */
public static int setUpdateState(ResUpdateManager comgameResManager,int i) {
    comgameResManager.updateState = i;
    return i;
}
public static String setResVersion(ResUpdateManager comgameResManager,String str) {
    comgameResManager.resVersion = str;
    return str;
}
}
