package com.common.ad.googlepay;

/** The code and message every pay server answer carries; code "0" is success. */
public class NetResultBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
