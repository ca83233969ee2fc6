/*
 * Runs in-app purchases from order to delivery and answers the game's questions about orders,
 * products, subscriptions and store pages. A purchase goes from buyProductStatic (server order) to
 * launchBilling (Google Play) to onPaid (signature check, then server verification). payFailed
 * ends any failed step. Along the way each order's local record moves from UNDEALT to PENDING to
 * SUCCESS, or to FAILED, and each step's timing goes to PaymentEventReporter. The static entry
 * points that keep state share one lazily created instance: loaded product details, the last
 * server status per order, and the ext and bizInfo strings sent with new orders. Most results
 * reach the game through GameCallbackHelper callbacks; only a few getters return them directly.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.common.ad.googlepay.PayConstant;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.SubscriptionStatusQuery;
import com.common.pay.PayData;
import com.common.pay.PayManagerCom;
import com.common.pay.PayOrderVerifier;
import com.common.pay.PayProgressDialog;
import com.common.pay.PayRecordStore;
import com.common.pay.PaySqliteHelper.PayStatus;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.R;
import com.common.pay.VerifyRetryNetUtil;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.GameCallbackHelper;
import app.channel.AppIdentityStore;
import app.lifecycle.ConstantsReader;
import app.lifecycle.UserAppHelper;
import app.analytics.StatisticHelper;
import pay.PaymentEventReporter;
import payconfig.GameConfig;
import payhttp.PayCallback;
import paynet.PayLog;
import paynet.PayNetCallback;
import paynet.PayNetClient;
import paynet.VerifyCallback;

/**
 * The pay engine behind the bridge's 5xxx actions: orders on the pay server, Google Play billing,
 * signature check, local order records, verification, and the results to the game.
 */
public class PayManagerTemplate {

    private static final String TAG = "COM-PayManager";
    /**
     * Paths of the pay server calls, each appended to GameConfig.getServerUrl(). CREATE_ORDER and
     * VERIFY_ORDER serve a purchase, QUERY_ORDER the status checks, and the last three go through
     * queryOrders.
     */
    public static final String CREATE_ORDER = "/PayServer/api/v3/order/create";
    public static final String VERIFY_ORDER = "/PayServer/api/v3/order/verify";
    public static final String QUERY_ORDER = "/PayServer/api/v3/order/query";
    public static final String QUERY_REFUND = "/PayServer/api/v3/order/queryRefund";
    public static final String REFUND_FINISH = "/PayServer/api/v3/order/refundFinish";
    public static final String QUERY_EXTERNAL = "/PayServer/api/v3/order/queryExternal";
    /**
     * Gson type passed to every network call here that takes one, so order creation, order queries
     * and the refund and external-purchase lists are all parsed as PayVerifyOrderNoResponse.
     */
    private static final Type ORDER_TYPE = new TypeToken<PayVerifyOrderNoResponse>() {
    }.getType();

    private static PayManagerTemplate instance;

    /**
     * Store details by product id, filled by loadProductInfoStatic. A later load of the same id
     * replaces the entry, and nothing here removes entries.
     */
    private final Map<String, ProductDetails> products = new HashMap<>();
    /**
     * Status the pay server last returned per order number. queryOrder writes it and
     * getServerStatusStatic reads it before any local record.
     */
    private final Map<String, Integer> serverStatus = new HashMap<>();
    /**
     * Sent as ext and bizInfo with every order buyProductStatic creates. The setters turn null
     * into "", and nothing here clears them, so a value also goes with later orders until it is
     * replaced.
     */
    private String ext = "";
    private String bizInfo = "";
    /**
     * Set by setPayStatusStatic and returned by getPayStatusStatic; no purchase step here reads or
     * changes it.
     */
    private int payStatus;
    private String payStatusMsg = "";
    /**
     * When true, payFailed also shows a short toast; it stays false until
     * showPayFailToastStatic(true).
     */
    private boolean showPayFailToast;
    /**
     * The progress dialog on screen, or null. showProgress replaces it and dismissProgress closes
     * and clears it.
     */
    private PayProgressDialog progress;

    /**
     * Synchronized so two threads cannot each create an instance and split the shared maps and
     * strings.
     */
    public static synchronized PayManagerTemplate getInstance() {
        if (instance == null) {
            instance = new PayManagerTemplate();
        }
        return instance;
    }

    private static void log(String msg) {
        PayLog.log(TAG, msg);
    }

    private static Context app() {
        return UserAppHelper.getApplication();
    }

    /**
     * The device id is the uid sent with new orders and used to find this user's local records.
     */
    private static String uid() {
        return UserAppHelper.getDeviceId(false);
    }

    /**
     * Encodes a boolean as the "1"/"0" string the game receives, as in restoreProductStatic.
     */
    private static String bool(boolean b) {
        return b ? "1" : "0";
    }

    // ---- pay state and config

    public static boolean isSupportPayStatic() {
        // True only while the shared billing client reports it is ready.
        return BillingClient.getInstance().isReady();
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        return false;
    }

    public static boolean supportMsgPayStatic() {
        return false;
    }

    public static String getPlatKeyStatic() {
        return AppIdentityStore.getAppKey(app());
    }

    public static String getPayVarStatic() {
        // Same channel string that is sent as payChnl with each new order and saved in its record.
        return PayManagerCom.getInstance().getPayChannel("");
    }

    public static void setPayStatusStatic(int status, String msg) {
        getInstance().payStatus = status;
        getInstance().payStatusMsg = msg;
    }

    public static int getPayStatusStatic() {
        return getInstance().payStatus;
    }

    public static void showPayFailToastStatic(boolean show) {
        getInstance().showPayFailToast = show;
    }

    /**
     * Only ext is stored; productId is not kept, so the ext goes with whatever product is bought
     * next.
     */
    public static void newOrderInfoByGameStatic(String productId, String ext) {
        getInstance().ext = ext == null ? "" : ext;
    }

    /**
     * Same as setBizInfoForStrongNetGameStatic; productId is not kept here either.
     */
    public static void newOrderInfoByStrongNetGameStatic(String productId, String businessInfo) {
        setBizInfoForStrongNetGameStatic(businessInfo);
    }

    public static void setBizInfoForStrongNetGameStatic(String businessInfo) {
        getInstance().bizInfo = businessInfo == null ? "" : businessInfo;
    }

    // ---- purchase

    /** Starts a purchase: "1" when it started, "0" for an empty product id. */
    public static String buyProductStatic(final String productId) {
        // An empty id returns "0" at once, with no timer, dialog or order.
        if (TextUtils.isEmpty(productId)) {
            return "0";
        }
        // Timers start before the request so order creation is measured from here. Each begin call
        // is closed by a matching end call in one of the callbacks below.
        PaymentEventReporter.beginScenarioTimers();
        getInstance().showProgress();
        PaymentEventReporter.reportCreateOrderPre();
        PaymentEventReporter.beginCreateOrder();
        // Order body: product, package, device uid, pay channel and the stored ext and bizInfo
        // strings.
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("pkg", app().getPackageName());
        params.put("uid", uid());
        params.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        params.put("ext", getInstance().ext);
        params.put("bizInfo", getInstance().bizInfo);
        // The request is asynchronous, so the "1" returned below only means the purchase started.
        // The outcome reaches the game through notifyTrackPlatPayResult.
        PayNetClient.postParams(params, GameConfig.getServerUrl(), CREATE_ORDER, ORDER_TYPE,
                new PayNetCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse result) {
                        PaymentEventReporter.endCreateOrder(true, result.orderNo);
                        // The record is written as UNDEALT with the server's order number before
                        // billing starts, so payFailed has a row to mark FAILED if billing then
                        // fails.
                        PayRecordStore.getInstance().insertRecord(app(), result.orderNo, PayStatus.UNDEALT, uid(),
                                productId, 0, PayManagerCom.getInstance().getPayChannel(""));
                        PaymentEventReporter.reportBeforePay(true, result.orderNo, "");
                        getInstance().launchBilling(result.orderNo, productId);
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {
                        // No order number exists yet, so payFailed gets "" and skips the record
                        // update.
                        PaymentEventReporter.endCreateOrder(false, "");
                        PaymentEventReporter.reportBeforePay(false, "", PaymentEventReporter.createOrder);
                        getInstance().payFailed("", code + " " + errorMsg);
                    }
                });
        return "1";
    }

    private void launchBilling(final String orderNo, final String productId) {
        PaymentEventReporter.beginCallPaySdk();
        Context context = UserAppHelper.getInstance().getContext();
        // The current context is passed only when it is an Activity, otherwise null.
        BillingClient.getInstance().launchBillingFlow(context instanceof Activity ? (Activity) context : null,
                productId, orderNo, new BillingClient.PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, Purchase purchase) {
                        // Only OK with a purchase counts as paid; OK with a null purchase still
                        // goes to payFailed with "billing result" and the code.
                        boolean paid = responseCode == BillingClient.OK && purchase != null;
                        PaymentEventReporter.endPayResult(paid, orderNo);
                        if (!paid) {
                            PaymentEventReporter.endAllScene(false, orderNo, PaymentEventReporter.payResult);
                            payFailed(orderNo, "billing result " + responseCode);
                        } else {
                            onPaid(orderNo, productId, purchase);
                        }
                    }
                });
        // Reported as soon as launchBillingFlow returns. The pay result timer started next is
        // ended by endPayResult in the listener above.
        PaymentEventReporter.endCallPaySdk(true, orderNo);
        PaymentEventReporter.beginPayResult(orderNo);
    }

    private void onPaid(final String orderNo, final String productId, final Purchase purchase) {
        boolean signed;
        try {
            // The raw purchase JSON and signature are checked against the GOOGLE_PAY_PUBLIC_KEY
            // constant. Any exception counts as unsigned, so it fails the order instead of
            // escaping the billing callback.
            signed = GoogleSecurity.verifyPurchase(ConstantsReader.getStringConstant("GOOGLE_PAY_PUBLIC_KEY", ""),
                    purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            signed = false;
        }
        if (!signed) {
            PaymentEventReporter.endAllScene(false, orderNo, PaymentEventReporter.orderVerify);
            payFailed(orderNo, "purchase signature not verified");
            return;
        }
        // PENDING is written before the server call, so a paid order whose verification never
        // answers is found again by hasUnFinishOrderStatic and getFixOrdersByPlatStatic.
        PayRecordStore.getInstance().updateStatus(app(), orderNo, PayStatus.PENDING, "");
        PaymentEventReporter.beginOrderVerify(orderNo);
        // The server gets the order number plus the purchase token, raw JSON and signature to
        // check on its side.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("productId", productId);
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("signedData", purchase.getOriginalJson());
        params.put("signature", purchase.getSignature());
        new PayOrderVerifier().verify(GameConfig.getServerUrl(), VERIFY_ORDER, params,
                new VerifyCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onVerifySuccess(PayVerifyOrderNoResponse result) {
                        PaymentEventReporter.endOrderVerify(true, orderNo);
                        PaymentEventReporter.beginAfterPay(orderNo);
                        // SUCCESS is stored before the game is told, so a record query made from
                        // the callback already sees it.
                        PayRecordStore.getInstance().updateStatus(app(), orderNo, PayStatus.SUCCESS, "");
                        PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
                        // Consumed only when this product's PayConstant item has type 1. Other
                        // items, and products missing from PayConstant, stay owned, which is what
                        // ownedPurchase and the restore calls see.
                        if (item != null && item.type == 1) {
                            BillingClient.getInstance().consume(purchase.getPurchaseToken());
                        }
                        PaymentEventReporter.endAfterPay(true, orderNo);
                        // The send-property timer started here is ended by
                        // buySuccessCallBackFormUserStatic once the game reports the item granted.
                        PaymentEventReporter.beginSendProperty(orderNo);
                        dismissProgress();
                        // The game gets the SUCCESS code plus the store order id, purchase time
                        // and raw purchase JSON.
                        GameCallbackHelper.getInstance().notifyTrackPlatPayResult(orderNo,
                                String.valueOf(PayStatus.SUCCESS.code), "success", purchase.getOrderId(),
                                purchase.getPurchaseTime(), purchase.getOriginalJson());
                    }

                    @Override
                    public void onVerifyFailed(String code, String msg) {
                        PaymentEventReporter.endOrderVerify(false, orderNo);
                        PaymentEventReporter.endAllScene(false, orderNo, PaymentEventReporter.orderVerify);
                        payFailed(orderNo, code + " " + msg);
                    }
                });
    }

    /**
     * Shared end of every failed purchase step: record, dialog, optional toast and game callback.
     */
    private void payFailed(String orderNo, String msg) {
        log("pay failed, order " + orderNo + ": " + msg);
        // An empty order number means order creation failed, so there is no row to update.
        if (!TextUtils.isEmpty(orderNo)) {
            PayRecordStore.getInstance().updateStatus(app(), orderNo, PayStatus.FAILED, msg);
        }
        dismissProgress();
        if (showPayFailToast) {
            Toast.makeText(app(), R.string.pay_failed, Toast.LENGTH_SHORT).show();
        }
        // The game is told of every failure, with empty store fields and time 0.
        GameCallbackHelper.getInstance().notifyTrackPlatPayResult(orderNo, String.valueOf(PayStatus.FAILED.code), msg,
                "", 0, "");
    }

    private void showProgress() {
        Context context = UserAppHelper.getInstance().getContext();
        // A dialog needs a live Activity; with any other context no dialog is shown and
        // dismissProgress later does nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Closes any earlier dialog so only one is held in progress.
            dismissProgress();
            progress = new PayProgressDialog(context, 0);
            // Not cancelable, so the wait ends only through payFailed or a verified purchase.
            progress.setCancelable(false);
            progress.show();
        }
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /** The game has granted the item of a paid order. */
    public static void buySuccessCallBackFormUserStatic(String orderId) {
        // Closes the timers the verify success path left open: send-property, then the whole
        // scenario as a success.
        PaymentEventReporter.endSendProperty(true, orderId);
        PaymentEventReporter.endAllScene(true, orderId, "");
    }

    // ---- failed and unfinished orders

    private static List<PayData> records() {
        // Every local record of this device's uid; the order lists below filter it by status.
        return PayRecordStore.getInstance().queryPayDataByUser(app(), uid());
    }

    /**
     * Each record with the given status becomes a map of orderId, productId and msg, with a null
     * msg sent as "".
     */
    private static List<Map<String, String>> ordersWith(PayStatus status) {
        List<Map<String, String>> list = new ArrayList<>();
        for (PayData data : records()) {
            if (data.status == status.code) {
                Map<String, String> map = new HashMap<>();
                map.put("orderId", data.orderNum);
                map.put("productId", data.productId);
                map.put("msg", data.msg == null ? "" : data.msg);
                list.add(map);
            }
        }
        return list;
    }

    public static boolean hasUnFinishOrderStatic(String productId) {
        for (PayData data : records()) {
            // Only PENDING counts (paid, not yet verified); UNDEALT, FAILED and SUCCESS records of
            // the product give false.
            if (TextUtils.equals(productId, data.productId) && data.status == PayStatus.PENDING.code) {
                return true;
            }
        }
        return false;
    }

    public static void getFailedOrdersByPlatStatic() {
        GameCallbackHelper.getInstance().notifyFailedOrdersByPlat(ordersWith(PayStatus.FAILED));
    }

    /** Paid orders not yet verified. */
    public static void getFixOrdersByPlatStatic() {
        GameCallbackHelper.getInstance().notifyFixOrdersByPlat(ordersWith(PayStatus.PENDING));
    }

    /** The game's result for an order it fixed: "1" done, anything else failed. */
    public static void fixOrderResultByPlatStatic(String orderId, String status, String msg) {
        // Any status but "1", null included, marks the order FAILED, and msg is stored with it.
        PayRecordStore.getInstance().updateStatus(app(), orderId,
                "1".equals(status) ? PayStatus.SUCCESS : PayStatus.FAILED, msg);
    }

    public static String getAllFailedOrderIDStatic() {
        StringBuilder ids = new StringBuilder();
        for (Map<String, String> order : ordersWith(PayStatus.FAILED)) {
            // Comma-joined ids of FAILED records: orders A and B give "A,B", and none gives "".
            ids.append(ids.length() > 0 ? "," : "").append(order.get("orderId"));
        }
        return ids.toString();
    }

    public static String getAllUnFinishOrderIDStatic() {
        // Comes from the record store's own unsent-order list, not from the status filter above.
        return PayRecordStore.getInstance().getUnsentOrderNums(app());
    }

    /** The order's state on the pay server (last query), else its local state. */
    public static int getServerStatusStatic(String orderId) {
        // For an order never queried it falls back to the status of the first local row, and to -1
        // when no row exists.
        Integer status = getInstance().serverStatus.get(orderId);
        if (status != null) {
            return status;
        }
        List<PayData> list = PayRecordStore.getInstance().queryPayDataList(app(), orderId);
        return list.isEmpty() ? -1 : list.get(0).status;
    }

    /** Asks the pay server for an order's state (retried on network errors); the result goes to the game. */
    public static void queryOrderfromServerStatic(String orderId, int status) {
        // A bare PayData carries the id and the caller's status into the query; nothing is written
        // to the store here.
        PayData data = new PayData();
        data.orderNum = orderId;
        data.status = status;
        queryOrder(data);
    }

    /** Asks the pay server about every unfinished local order; false when there is none. */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        // Each order starts its own asynchronous query, so true means at least one was sent, not
        // that any answered.
        List<PayData> list = new ArrayList<>(PayRecordStore.getInstance().queryPendingPayData(app()));
        for (PayData data : list) {
            queryOrder(data);
        }
        return !list.isEmpty();
    }

    private static void queryOrder(final PayData data) {
        // Sent through VerifyRetryNetUtil with the order's PayData, so every retry targets the
        // same order.
        VerifyRetryNetUtil.getInstance().retryRequest(data, GameConfig.getServerUrl(), QUERY_ORDER, ORDER_TYPE, 10,
                new VerifyCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onVerifySuccess(PayVerifyOrderNoResponse result) {
                        // Every answer is cached, including a status that is neither SUCCESS nor
                        // FAILED.
                        getInstance().serverStatus.put(data.orderNum, result.status);
                        // Only a final SUCCESS or FAILED changes the local record; other statuses
                        // leave it unchanged but still reach the game.
                        if (result.status == PayStatus.SUCCESS.code || result.status == PayStatus.FAILED.code) {
                            PayRecordStore.getInstance().updateStatus(app(), data.orderNum,
                                    result.status == PayStatus.SUCCESS.code ? PayStatus.SUCCESS : PayStatus.FAILED,
                                    result.getMsg());
                        }
                        GameCallbackHelper.getInstance().notifyTrackPlatPayResult(data.orderNum,
                                String.valueOf(result.status), result.getMsg(), "", 0, "");
                    }

                    @Override
                    public void onVerifyFailed(String code, String msg) {
                        // A failed query reaches the game as FAILED but leaves the local record
                        // and the cache unchanged.
                        GameCallbackHelper.getInstance().notifyTrackPlatPayResult(data.orderNum,
                                String.valueOf(PayStatus.FAILED.code), code + " " + msg, "", 0, "");
                    }
                });
    }

    // ---- products

    /** Loads the store's details of the comma-separated products. */
    public static void loadProductInfoStatic(String skus) {
        if (TextUtils.isEmpty(skus)) {
            return;
        }
        // Split on commas with no trimming: "a,b" asks for a and b, while "a, b" asks for a and "
        // b".
        BillingClient.getInstance().queryProductDetails(Arrays.asList(skus.split(",")),
                new BillingClient.ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(int responseCode, List<ProductDetails> details) {
                        // The response code is not checked. Each returned detail is stored under
                        // its product id, replacing any older entry.
                        for (ProductDetails d : details) {
                            getInstance().products.put(d.getProductId(), d);
                        }
                    }
                });
    }

    /** The loaded details of a product as JSON, or null when not loaded. */
    public static String getProductInfoStatic(String sku) {
        ProductDetails d = getInstance().products.get(sku);
        if (d == null) {
            return null;
        }
        // Product id, title, description, formatted price and product type, as one JSON object
        // string.
        Map<String, String> map = new HashMap<>();
        map.put("productId", d.getProductId());
        map.put("title", d.getTitle());
        map.put("description", d.getDescription());
        map.put("price", d.getFormattedPrice());
        map.put("type", d.getProductType());
        return new JSONObject(map).toString();
    }

    public static String getProductNameStatic(String productId) {
        // Falls back from the store title to the PayConstant catalog title, then to "".
        ProductDetails d = getInstance().products.get(productId);
        if (d != null) {
            return d.getTitle();
        }
        PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
        return item == null ? "" : item.title;
    }

    // ---- restore and subscriptions

    private static Purchase ownedPurchase(String productId) {
        // First owned purchase whose product list holds the id, or null; only purchases the
        // billing client returns count.
        for (Purchase p : BillingClient.getInstance().queryPurchases()) {
            if (p.getProducts().contains(productId)) {
                return p;
            }
        }
        return null;
    }

    public static boolean isNeedResotreStatic() {
        return !BillingClient.getInstance().queryPurchases().isEmpty();
    }

    public static void startRestoreStatic() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Purchase p : BillingClient.getInstance().queryPurchases()) {
            Map<String, String> map = new HashMap<>();
            // Only the first product of each purchase is reported.
            map.put("productId", p.getProducts().get(0));
            map.put("orderId", p.getOrderId());
            list.add(map);
        }
        GameCallbackHelper.getInstance().notifyStartRestoreStatic(list);
    }

    public static String restoreProductStatic(String productId) {
        return bool(ownedPurchase(productId) != null);
    }

    /** The subscription's state from the pay server (0 when not owned). */
    public static void getSubscriptionResultStatic(final String productId, String productKey) {
        // Not owned means status 0 with an empty expiry date, reported at once without a server
        // call.
        Purchase purchase = ownedPurchase(productId);
        if (purchase == null) {
            GameCallbackHelper.getInstance().notifySubscriptionResult(productId, 0, "");
            return;
        }
        List<QuerySubsRequest.QueryItem> items = new ArrayList<>();
        items.add(new QuerySubsRequest.QueryItem(purchase.getPurchaseToken(), productId));
        SubscriptionStatusQuery.queryStatus(items, new PayCallback() {
            @Override
            public void onSuccess(Object result) {
                List<QuerySubsResponse.SubState> subs = ((QuerySubsResponse) result).subList;
                if (subs != null) {
                    // The first entry whose subscriptionId equals the product id supplies status
                    // and expiry. A missing list, no match or a failed request all report 0.
                    for (QuerySubsResponse.SubState s : subs) {
                        if (productId.equals(s.subscriptionId)) {
                            GameCallbackHelper.getInstance().notifySubscriptionResult(productId, s.status,
                                    s.expiresDate);
                            return;
                        }
                    }
                }
                GameCallbackHelper.getInstance().notifySubscriptionResult(productId, 0, "");
            }

            @Override
            public void onFailed(String code, String msg) {
                GameCallbackHelper.getInstance().notifySubscriptionResult(productId, 0, "");
            }
        });
    }

    public static void manageAllSubscriptionStatic() {
        openUrl("https://play.google.com/store/account/subscriptions?package=" + app().getPackageName());
    }

    public static void manageSubscriptionStatic(String sku) {
        // The sku goes into the query string as given, without URL encoding.
        openUrl("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package="
                + app().getPackageName());
    }

    // ---- refunds and external purchases (pay server)

    private static void queryOrders(String action, String orderNo, PayNetCallback<PayVerifyOrderNoResponse> cb) {
        // Shared body of the refund and external-purchase calls: uid, package and order number,
        // where "" asks for the whole list.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid());
        params.put("pkg", app().getPackageName());
        params.put("orderNo", orderNo);
        PayNetClient.postParams(params, GameConfig.getServerUrl(), action, ORDER_TYPE, cb);
    }

    public static void getRefundProductStatic() {
        queryOrders(QUERY_REFUND, "", new PayNetCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse result) {
                // A missing order list reaches the game as an empty list.
                GameCallbackHelper.getInstance().notifyRefundProduct(
                        result.orders == null ? new ArrayList<Map<String, String>>() : result.orders);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // On failure only a log line is written; the game gets no callback.
                log("refund query failed: " + code + " " + errorMsg);
            }
        });
    }

    public static void refundProductFinishStatic(String orderNo) {
        queryOrders(REFUND_FINISH, orderNo, new PayNetCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse result) {
                log("refund finished: " + orderNo);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("refund finish failed: " + code + " " + errorMsg);
            }
        });
    }

    public static void getExternalPurchaseResultStatic(final ExternalPurchaseCallback callback) {
        queryOrders(QUERY_EXTERNAL, "", new PayNetCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse result) {
                // Each order map reaches the callback with its orderNo and the whole map as JSON;
                // a missing list triggers no call.
                if (result.orders != null) {
                    for (Map<String, String> order : result.orders) {
                        callback.onExternalPurchaseSuccessCallBack(order.get("orderNo"),
                                new JSONObject(order).toString());
                    }
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("external purchase query failed: " + code + " " + errorMsg);
            }
        });
    }

    // ---- pay events

    private static void payEvent(String event, String sku, String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        // The sku is always sent and action only when not null, so the three events without an
        // action carry only the sku.
        if (action != null) {
            params.put("action", action);
        }
        StatisticHelper.track(event, params);
    }

    public static void payShowEventStatic(String sku) {
        payEvent("pay_show", sku, null);
    }

    public static void buyProductEventStatic(String sku, String action) {
        payEvent("buy_product", sku, action);
    }

    public static void payClickEventStatic(String sku) {
        payEvent("pay_click", sku, null);
    }

    public static void payFailEventStatic(String sku) {
        payEvent("pay_fail", sku, null);
    }

    // ---- store pages

    private static void openUrl(String url) {
        Context context = UserAppHelper.getInstance().getContext();
        if (context == null) {
            // Falls back to the application context when there is no current one.
            context = app();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no installed app handles the link, the exception is caught and logged instead of
        // thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            log("no app opens " + url);
        }
    }

    public static void jumpGameRecommendStatic() {
        openUrl("market://details?id=" + app().getPackageName());
    }

    public static void gameCenterStatic() {
        // Searches the store for apps published under the company name from AppIdentityStore.
        openUrl("market://search?q=pub:" + AppIdentityStore.getCompanyName());
    }

    /** Google Play has no exit dialog, store comment page, leisure page or game center of its own. */
    public boolean supportExit() {
        return false;
    }

    public boolean canJumpStoreComment() {
        return false;
    }

    public void jumpStoreComment() {
    }

    public void jumpLeisureSubject() {
    }

    public void jumpGameCenter() {
    }

    public boolean launcherByGameCenter() {
        return false;
    }

    /** Game data for the store's game services; Google Play takes none. */
    public static void uploadGameData(String gameData) {
        log("uploadGameData ignored by Google Play: " + gameData);
    }
}
