package ranknet;

import com.android.volley.VolleySingleton;
import com.common.ranklist.NetCallback;
import com.common.ranklist.NetResultBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.lifecycle.UserAppHelper;
import net.JsonPostRequest;

/**
 * Posts a rank request as JSON and parses the JSON answer into the given type; the callback runs on
 * the main thread. Code "0" is success, "-1" a network or parse error. The system property
 * "sdk.rank.url", when set, replaces the base address the callers give.
 */
public class RankNetClient {
    public static final String BASE_URL_PROPERTY = "sdk.rank.url";
    private static final String NET_ERR = "-1";

    public static <T> void post(final Object request, String baseUrl, String path, final Type type, final NetCallback<T> callback) {
        String url = System.getProperty(BASE_URL_PROPERTY, baseUrl) + path;
        JsonPostRequest req = new JsonPostRequest(url, new Gson().toJson(request), response -> {
            T answer;
            try {
                answer = new Gson().fromJson(response, type);
            } catch (RuntimeException e) {
                callback.onFailed(NET_ERR, String.valueOf(e.getMessage()));
                return;
            }
            NetResultBean head = (NetResultBean) answer;
            if (head != null && "0".equals(head.getCode())) {
                callback.onSuccess(answer);
            } else {
                callback.onFailed(head == null ? NET_ERR : head.getCode(), head == null ? "empty answer" : head.getMsg());
            }
        }, error -> callback.onFailed(NET_ERR, String.valueOf(error.getMessage())));
        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(req);
    }
}
