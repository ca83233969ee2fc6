/* Stand-in for the TradPlus SDK's error: a code and a message. */
package com.tradplus.ads.base.bean;

public class TPAdError {
    public static final int NOT_INITIALIZED = 1;
    public static final int NO_FILL = 2;
    public static final int NOT_READY = 3;

    private final int code;
    private final String msg;

    public TPAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
