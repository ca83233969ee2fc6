/*
 * Posts payment requests to a server with Volley and returns parsed results to a NetCallback. post
 * serializes the request object with Gson, encodes it via UserAppEnv's jniCall, and sends it with
 * an API version as form fields on the shared VolleySingleton queue. The reply is decrypted with
 * ServiceHosts.decrypt, parsed into the caller's Type and routed by its code to onSuccess or
 * onFailed.
 */
package com.common.ad.googlepay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.UserAppEnv;
import app.lifecycle.UserAppHelper;
import com.common.common.net.ServiceHosts;
import app.channel.ValueConverter;
import paynet.PayLog;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetUtil {
    /**
     * Per-attempt timeout in milliseconds; HeaderRequest pairs it with zero retries, so a slow
     * server fails after one 10-second attempt.
     */
    private static final int TIME_OUT = 10000;
    // Key for decrypting server responses
    private static final String PASSWORD = "REPLACE_WITH_KEY";

    private static void log(String o) {
        PayLog.log("COM-Net", o);
    }


    /**
     * Plain concatenation: baseUrl must supply or omit the separating slash to match url.
     */
    private static String getFullUrl(String baseUrl, String url) {
        String fullUrl = baseUrl + url;
        log("fullUrl:" + fullUrl);
        return fullUrl;
    }

    /**
     * This map becomes the request's form parameters, not HTTP headers: versionKey maps to apiVer,
     * and ENCODE_DATA holds jniCall("3", jsonString) converted by ValueConverter.toStringOrNull.
     */
    private static HashMap<String, String> getHttpHeardToJson(String jsonString, String apiVer, String versionKey) {
        HashMap<String, String> heard = new HashMap<String, String>();
        heard.put(versionKey, apiVer);
        heard.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", jsonString)));
        log("加密后：" + heard.toString());
        return heard;
    }

    private static HashMap<String, String> getParams(Object o) {
        return getParams(false, o);
    }

    /**
     * With isGet false the Gson JSON itself is encoded. With isGet true it is flattened to
     * unescaped key=value pairs: {"a":"x","n":2} becomes a=x&n=2.0, since Gson parses numbers in a
     * Map as doubles, and the trailing "&" is cut; JSON containing "&" anywhere is rejected.
     */
    private static HashMap<String, String> getParams(boolean isGet, Object _o) {
        String paramsStr = new Gson().toJson(_o);
        if (isGet) {
            if (paramsStr.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer stringBuffer = new StringBuffer();
            Map params = new Gson().fromJson(paramsStr, Map.class);
            for (Object key : params.keySet()) {
                stringBuffer.append(key).append("=").append(params.get(key)).append("&");
            }
            paramsStr = stringBuffer.toString();
            if (!paramsStr.isEmpty() && paramsStr.endsWith("&")) {
                paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
            }
        }
        log("入参json：" + paramsStr);
        return getHttpHeardToJson(paramsStr, "2.2", "apiVer");
    }

    private static void addToRequstQueue(HeaderRequest request) {
        RequestQueue requestQueue = getQueue();
        requestQueue.add(request);

    }

    private static RequestQueue getQueue() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }


    public static class HeaderRequest extends StringRequest {
        private HashMap<String, String> paramsMap;

        public HeaderRequest(int method, String url, HashMap<String, String> paramsMap, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            // Volley's policy with 0 retries and multiplier 1.0: a timeout goes straight to the
            // error listener.
            RetryPolicy policy = new DefaultRetryPolicy(TIME_OUT, 0, 1.0F);
            setRetryPolicy(policy);

        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return paramsMap != null ? paramsMap : super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

    }

    /**
     * Nothing happens, not even logging, when callback is null. Otherwise success needs a
     * non-empty decrypted string that Gson parses into a bean whose code is exactly "0"; a parsed
     * bean with any other code passes its own code and message to onFailed, and an empty
     * decryption or a null bean gives SERVER_ERR.
     */
    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final NetCallback<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    log("出参response：" + response);
                    String strBack = ServiceHosts.decrypt(response, PASSWORD, "0000000000000000");
                    log("出参json：" + strBack);
                    if (!TextUtils.isEmpty(strBack)) {
                        T bean = new Gson().fromJson(strBack, type);
                        // "0".equals tolerates a null code, which counts as failure.
                        if (bean != null && "0".equals(bean.getCode())) {
                            callback.onSuccess(bean);
                        } else {
                            if (bean != null) {
                                callback.onFailed(bean.getCode(), bean.getMsg());
                            } else {
                                callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final NetCallback<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null)
                    log("请求错误：" + error.getMessage());
            }
        };
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(Object params, String baseUrl, String url, int method, final Type type, final NetCallback<T> callback) {
        // Params are serialized and encoded here, on the caller's thread, before anything is
        // queued.
        return new HeaderRequest(method, getFullUrl(baseUrl, url), getParams(params), createSuccessListener(type, callback), createErrorListener(callback));
    }


    /**
     * Returns right after enqueueing; the outcome reaches callback later.
     */
    public static <T extends NetResultBean> void post(Object params, String baseUrl, String url, final Type type, final NetCallback<T> callback) {
        HeaderRequest request = createHeader(params, baseUrl, url, Request.Method.POST, type, callback);
        addToRequstQueue(request);
    }
}
