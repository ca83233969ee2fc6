/*
 * Forwards a pay request to googlepay NetUtil.post and relays its NetCallback results unchanged to
 * a PayCallback, so callers need not depend on NetUtil's callback type.
 */
package payhttp;

import com.common.ad.googlepay.NetCallback;
import com.common.ad.googlepay.NetResultBean;
import com.common.ad.googlepay.NetUtil;

import java.lang.reflect.Type;

/** Posts a request to the pay server; the answer's type is the one given. */
public class PayHttpClient {

    public static void post(Object request, String baseUrl, String path, Type type, final PayCallback callback) {
        NetUtil.post(request, baseUrl, path, type, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean bean) {
                // The bean arrives as Object; callers cast it to the type they asked for.
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
