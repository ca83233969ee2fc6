/*
 * Posts a parameter map to the pay server through NetUtil; toNetCallback wraps a PayNetCallback as
 * NetUtil's NetCallback, and PayBeanClient shares that wrapper for bean requests.
 */
package paynet;

import com.common.ad.googlepay.NetCallback;
import com.common.ad.googlepay.NetResultBean;
import com.common.ad.googlepay.NetUtil;

import java.lang.reflect.Type;
import java.util.Map;

/** Posts request parameters to the pay server (googlepay.NetUtil's wire format). */
public class PayNetClient {

    public static String TAG = "COM-PayNet";

    public static <T extends NetResultBean> void postParams(Map<String, Object> params, String baseUrl, String action,
            Type type, PayNetCallback<T> callback) {
        NetUtil.post(params, baseUrl, action, type, toNetCallback(callback));
    }

    /**
     * Package-private, so only paynet classes use it; each success and failure passes straight
     * through on the calling thread with its values unchanged.
     */
    static <T extends NetResultBean> NetCallback<T> toNetCallback(final PayNetCallback<T> callback) {
        return new NetCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }
        };
    }
}
