package com.common.pay;

/** The pay channel this build pays through. */
public class PayManagerCom {

    private static final PayManagerCom instance = new PayManagerCom();

    public static PayManagerCom getInstance() {
        return instance;
    }

    /** The given channel, or the store's when none is given. */
    public String getPayChannel(String channel) {
        return channel == null || channel.isEmpty() ? "googleplay" : channel;
    }
}
