package com.common.ad.googlepay;

/** Failures of a pay server request. */
public enum ErrorCode {
    NET_ERR("-1", "network error"),
    SERVER_ERR("-2", "server error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
