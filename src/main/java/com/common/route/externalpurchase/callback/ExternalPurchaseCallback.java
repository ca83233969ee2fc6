/*
 * Callback that receives an external purchase's order id and a JSON string.
 */
package com.common.route.externalpurchase.callback;

public interface ExternalPurchaseCallback {

    void onExternalPurchaseSuccessCallBack(String orderId, String json);
}
