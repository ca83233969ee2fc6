package com.common.pay;

/** Failures of an order verification that are retried. */
public enum ErrorCode {
    NET_ERR(com.common.ad.googlepay.ErrorCode.NET_ERR.code, com.common.ad.googlepay.ErrorCode.NET_ERR.msg),
    THIRD_SERVER_PAY_ERR("-3", "third-party pay server error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
