package com.common.ranklist;

import androidx.annotation.Keep;

/** Common head of the rank server's answers: code "0" is success. */
@Keep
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
