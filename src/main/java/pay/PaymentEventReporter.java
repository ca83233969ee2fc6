/*
 * Times the stages of a payment flow and reports each as a statistics event. A begin method
 * records the start time for its action in a shared map, and the matching end or report method
 * builds a result map that reportEvent merges with the elapsed time and sends before discarding
 * the start. Several end methods report only when their id equals the one stored by the begin
 * call, and the whole-flow event needs the order id saved by a successful endCreateOrder. All
 * state is static, and reporting is switched on or off once when the class loads.
 */
package pay;

import android.text.TextUtils;

import com.common.pay.PayStatisticUtil;

import app.channel.ValueConverter;

import codec.ByteDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentEventReporter {
    /**
     * Action names double as keys in startTimes and as the reported action value.
     */
    public static String sendProperty = "send_property";
    private static String enablePayPerformance = "enable_pay_performance";

    public static String afterPay = "after_pay";
    public static String orderVerify = "order_verify";
    public static String callPaySdk = "call_pay_sdk_api";
    public static String createOrder = "create_order";
    public static String createOrderPre = "create_order_pre";
    public static String beforePay = "before_pay";
    public static String payResult = "pay_result";
    public static String allScene = "all_scene";

    /**
     * Holds one start time per action, so a second begin before the end replaces the first.
     */
    private static ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    private static boolean performanceEnabled = false;
    /**
     * The id fields link each end call to an earlier call with the same id and are cleared once
     * that end reports.
     */
    private static String orderId = "";
    private static String payResultId = "";
    private static String verifyId = "";
    private static String propertyId = "";
    private static String afterPayId = "";

    static {
        // enabled unless the online config sets a value other than 1
        performanceEnabled = ValueConverter.toIntOrDefault(com.common.common.ConfigHelper.getOnlineConfigParams(enablePayPerformance), 1) == 1;
    }

    /**
     * When reporting is off, nothing is stored, so no later report can find a start.
     */
    private static void startTimer(String action) {
        if (!performanceEnabled) {
            return;
        }
        startTimes.put(action, System.currentTimeMillis());
    }

    /**
     * Reports only when id equals orderId, then clears it so a repeat call is ignored; since
     * orderId starts empty and returns to empty, an empty id also matches when no order is
     * pending.
     */
    public static void endAllScene(boolean success, String id, String failScene) {
        if (TextUtils.equals(id, orderId)) {
            Map<String, Object> params = new HashMap<>();
            if (success) {
                params.put("result", "success");
            } else {
                params.put("result", "failed");
                params.put("fail_scene", failScene);
            }
            if (!TextUtils.isEmpty(id)) {
                params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
            }
            reportEvent(allScene, params);
            orderId = "";
        }
    }


    /**
     * Starts three timers together; allScene runs until endAllScene, beforePay until
     * reportBeforePay and createOrderPre until reportCreateOrderPre.
     */
    public static void beginScenarioTimers() {
        startTimer(allScene);
        startTimer(beforePay);
        startTimer(createOrderPre);
    }

    public static void beginCreateOrder() {
        startTimer(createOrder);
    }

    /**
     * Sends nothing beyond action and duration.
     */
    public static void reportCreateOrderPre() {
        Map<String, Object> params = new HashMap<>();
        reportEvent(createOrderPre, params);
    }

    /**
     * Only success stores the id in orderId, which endAllScene later matches; failure leaves any
     * earlier orderId in place.
     */
    public static void endCreateOrder(boolean success, String id) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
            params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
            orderId = id;
        } else {
            params.put("result", "failed");
        }
        reportEvent(createOrder, params);
    }

    /**
     * Unlike the id-paired stages, this reports whatever id is passed and adds it only when
     * non-empty.
     */
    public static void reportBeforePay(boolean success, String id, String failScene) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
            params.put("fail_scene", failScene);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
        }
        reportEvent(beforePay, params);
    }

    public static void beginCallPaySdk() {
        startTimer(callPaySdk);
    }

    /**
     * The id is added even when null or empty.
     */
    public static void endCallPaySdk(boolean success, String id) {
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
        }
        params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
        reportEvent(callPaySdk, params);
    }

    public static void beginPayResult(String id) {
        payResultId = id;
        startTimer(payResult);
    }

    /**
     * A null or mismatched id returns early without removing the start time, which stays until a
     * matching end or a new begin.
     */
    public static void endPayResult(boolean success, String id) {
        if (id == null) return;
        if (!TextUtils.equals(id, payResultId)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
        }
        params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
        reportEvent(payResult, params);
        payResultId = "";
    }

    public static void beginAfterPay(String id) {
        afterPayId = id;
        startTimer(afterPay);
    }

    /**
     * Same id gating and clearing as endPayResult, keyed to afterPayId.
     */
    public static void endAfterPay(boolean success, String id) {
        if (id == null) return;
        if (!TextUtils.equals(id, afterPayId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
        }
        params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
        reportEvent(afterPay, params);
        afterPayId = "";
    }

    public static void beginSendProperty(String id) {
        propertyId = id;
        startTimer(sendProperty);
    }

    /**
     * Same id gating and clearing as endPayResult, keyed to propertyId.
     */
    public static void endSendProperty(boolean success, String id) {
        if (id == null) return;
        if (!TextUtils.equals(id, propertyId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
        }
        params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
        reportEvent(sendProperty, params);
        propertyId = "";
    }

    public static void beginOrderVerify(String id) {
        verifyId = id;
        startTimer(orderVerify);
    }

    /**
     * Same id gating and clearing as endPayResult, keyed to verifyId.
     */
    public static void endOrderVerify(boolean success, String id) {

        if (id == null) return;
        if (!TextUtils.equals(id, verifyId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (success) {
            params.put("result", "success");
        } else {
            params.put("result", "failed");
        }
        params.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), id);
        reportEvent(orderVerify, params);
        verifyId = "";
    }

    /**
     * Sends only when the action has a start time and the elapsed time is positive; a start at
     * 1000 ms and end at 1250 ms gives _duration_ms 250, with the result map's entries added after
     * action and duration.
     */
    private static void reportEvent(String action, Map<String, Object> params) {
        if (!performanceEnabled) {
            return;
        }
        if (startTimes.containsKey(action)) {
            long start = startTimes.get(action);
            long end = System.currentTimeMillis();
            long totalDuration = end - start;
            if (totalDuration > 0) {
                Map<String, Object> props = new HashMap<>();
                props.put("action", action);
                props.put("_duration_ms", totalDuration);
                props.putAll(params);
                PayStatisticUtil.payPerformanceEvent(props);
            }
            // The start is removed even when no event went out, so each start yields at most one
            // event.
            startTimes.remove(action);
        }
    }
}
