package com.common.pay;

import app.channel.AppLog;

/** Log of the pay module. */
public class vNev_2 {

    public static void rV(String tag, String msg) {
        AppLog.log(tag, msg);
    }
}
