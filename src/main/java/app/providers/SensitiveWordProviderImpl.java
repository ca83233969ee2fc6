/*
 * Sends text or image content to a remote sensitive-word service and hands the answer back through
 * a SensitiveCallback. checkThirdSensitiveInfo decides whether to check at all, builds the
 * parameter map with the client id, lexicon and scene, and picks the endpoint. postSensitiveCheck
 * then queues a Volley POST whose body is encoded by the app environment and whose reply is
 * decrypted before it reaches the callback. The lexicon field is the only state kept between
 * calls, and every early exit still answers the callback.
 */
package app.providers;

import app.lifecycle.ConstantsReader;
import app.lifecycle.UserAppHelper;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.UserAppEnv;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import app.channel.SensitiveCallback;
import app.channel.ChannelLog;
import app.channel.AppIdentityStore;
import app.channel.ValueConverter;
import app.control.SensitiveCheckSwitch;
import codec.ByteDecoder;
import app.channel.CipherUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SensitiveWordProviderImpl implements SensitiveWordProvider {
    /**
     * Holds "1" or "0", filled on the first check from the BANHAO_PROJECT constant and reused
     * afterwards.
     */
    private String lexicon;
    public static final String DECRYPT_KEY = ByteDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Builds and queues one POST to host() plus uri; the callback is answered asynchronously from
     * the Volley listeners, with the decrypted text on success and with "{}" on a non-null error.
     */
    private void postSensitiveCheck(String uri, Map<String, String> params, SensitiveCallback<String> callback) {
        logSensitive("getSensitiveWordByUrl：" + host() + uri);
        RequestQueue mQueue = VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
        Request<String> request = new StringRequest(Request.Method.POST, host() + uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Empty replies skip decryption; if decryption throws, the stack trace is printed
                // and the raw reply goes to the callback instead.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        response = CipherUtil.decrypt(response, ByteDecoder.decode(new byte[]{}, new byte[]{}), "0000000000000000");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                logFromInstance(SensitiveWordProviderImpl.this, response + "");
                callback.onResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logFromInstance(SensitiveWordProviderImpl.this, error + "");
                if (error != null) {
                    error.printStackTrace();
                    callback.onResult("{}");
                }
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.SENSITIVEWORDSERV.getBizName();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when writing the body: the params are serialised to JSON and
                // sent only in encoded form under ENCODE_DATA, beside a fixed "2.2" entry.
                String sData = new Gson().toJson(params);
                logFromInstance(SensitiveWordProviderImpl.this, sData + "");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("", "2.2");
                map.put("ENCODE_DATA", ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", sData)));
                logFromInstance(SensitiveWordProviderImpl.this, ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", sData)) + "");
                return map;
            }


            // The body is read as UTF-8 whatever charset the headers give, while the cache entry
            // still comes from the headers.
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = null;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public boolean isUseApiSix() {
                return true;
            }
        };
        // The tag lets the queue cancel all of these check requests together.
        request.setTag("SensitiverWordThread");
        mQueue.add(request);
    }

    /** The service's address; the system property sdk.sensitiveword.host points it elsewhere (a test server). */
    private static String host() {
        return System.getProperty("sdk.sensitiveword.host", "https://api.example:8632");
    }

    /**
     * The client id is the app key when the app type is SDK, and otherwise the other key held by
     * the AppIdentityStore instance.
     */
    private String getClientId() {
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            return AppIdentityStore.getAppKey(UserAppHelper.getApplication());
        } else {
            return AppIdentityStore.getInstance().getUmengAppKey();
        }
    }

    private void logSensitive(String strLog) {
        ChannelLog.log("Sensitive-online", strLog);
    }

    /**
     * Lets the anonymous request classes log through the outer instance.
     */
    public static void logFromInstance(SensitiveWordProviderImpl instance, String strLog) {

        instance.logSensitive(strLog);
    }

    @Override
    public void checkThirdSensitiveInfo(int type, String checkInfo, String scene, SensitiveCallback<String> callback) {
        // With the switch off, no request is made and the caller gets a success reply whose
        // levelFlag is false.
        if (!SensitiveCheckSwitch.getInstance().isEnabled(UserAppHelper.getApplication())) {
            callback.onResult(buildSuccessResponse());
            return;
        }
        logSensitive("三方敏感词检测: type = " + type + " ," + "checkInfo = " + checkInfo + " ," + "scene = " + scene);
        if (TextUtils.isEmpty(checkInfo)) {
            logSensitive("");
            callback.onResult("{}");
            return;
        }
        // With BANHAO_PROJECT true, the first call stores "1" and later calls reuse it without
        // reading the constant again.
        if (TextUtils.isEmpty(lexicon)) {
            boolean banhoProject = ConstantsReader.getBooleanConstant("BANHAO_PROJECT", false);
            logSensitive(banhoProject + "");
            lexicon = banhoProject ? "1" : "0";
        }
        Map<String, String> params = new HashMap<>(5);
        params.put("", getClientId());
        params.put("lexicon", lexicon);
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        // Type 1 sends checkInfo as text and type 2 as an image value, each to its own endpoint;
        // any other type answers "{}" without a request.
        if (type == 1) {//文本
            params.put("text", checkInfo);
            postSensitiveCheck("/sensitive/v1/text/check", params, callback);
        } else if (type == 2) {//图片
            params.put("img", checkInfo);
            postSensitiveCheck("/sensitive/v1/image/check", params, callback);
        } else {
            // type类型未处理
            logSensitive("");
            callback.onResult("{}");
        }
    }

    private String buildSuccessResponse() {
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }

    /**
     * Nothing is prepared here, because the lexicon is set lazily on the first check.
     */
    @Override
    public void init() {

    }
}
