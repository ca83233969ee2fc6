package com.common.route.redeem;

/** Result of a redeem request: the answer data as JSON, or the server's code and message. */
public interface RedeemCallback {
    void onSuccess(String data);

    void onFail(String code, String msg);
}
