/*
 * Asks the pay server which gifts are waiting for this device, and reports when one was granted.
 * Both calls post the same three fields, changing only orderNo, to GameConfig's server URL on
 * different paths, and decode the reply as PayVerifyOrderNoResponse. The query always answers its
 * callback, on success or failure. The grant report only writes to the log.
 */
package app.certification;

import com.common.pay.PayVerifyOrderNoResponse;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.lifecycle.UserAppHelper;
import payconfig.GameConfig;
import paynet.PayLog;
import paynet.PayNetCallback;
import paynet.PayNetClient;

/** Gifts given to this player on the pay server: the query and the report that one was granted. */
public class GivenGiftService {

    private static final String TAG = "COM-GivenGift";

    /**
     * uid is the device id from getDeviceId(false), and pkg is this app's package. The query sends
     * an empty orderNo.
     */
    private static Map<String, Object> params(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserAppHelper.getDeviceId(false));
        params.put("pkg", UserAppHelper.getApplication().getPackageName());
        params.put("orderNo", orderId);
        return params;
    }

    /** The gifts not yet granted; an empty list when there are none or the query fails. */
    public static void queryGivenGift(final GetGivenGiftCallback callback) {
        PayNetClient.postParams(params(""), GameConfig.getServerUrl(), "/PayServer/api/v3/gift/query",
                new TypeToken<PayVerifyOrderNoResponse>() {
                }.getType(), new PayNetCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse result) {
                        // A reply with no orders becomes a new empty list, so the callback never
                        // gets null.
                        callback.onGivenGiftCallback(result.orders == null
                                ? new ArrayList<Map<String, String>>() : result.orders);
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {
                        PayLog.log(TAG, "query failed: " + code + " " + errorMsg);
                        // A failed query gives the same empty list as "no gifts", so the game
                        // cannot tell the two apart. Only the log keeps the code.
                        callback.onGivenGiftCallback(new ArrayList<Map<String, String>>());
                    }
                });
    }

    public static void sendGivenGiftResult(final String orderId) {
        PayNetClient.postParams(params(orderId), GameConfig.getServerUrl(), "/PayServer/api/v3/gift/consume",
                new TypeToken<PayVerifyOrderNoResponse>() {
                }.getType(), new PayNetCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse result) {
                        // The reply body is not read; success is only logged.
                        PayLog.log(TAG, "gift granted: " + orderId);
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {
                        // A failed report is only logged and is not retried here, so the server
                        // may still list that gift in the next query.
                        PayLog.log(TAG, "gift report failed: " + code + " " + errorMsg);
                    }
                });
    }
}
