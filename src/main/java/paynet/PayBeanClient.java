/*
 * Posts a request bean through NetUtil, reusing PayNetClient's adapter to deliver the typed result
 * to a PayNetCallback.
 */
package paynet;

import com.common.ad.googlepay.NetResultBean;
import com.common.ad.googlepay.NetUtil;

import java.lang.reflect.Type;

/** Posts a request bean to the pay server. */
public class PayBeanClient {

    public static <T extends NetResultBean> void postBean(Object bean, String baseUrl, String action, Type type,
            PayNetCallback<T> callback) {
        NetUtil.post(bean, baseUrl, action, type, PayNetClient.toNetCallback(callback));
    }
}
