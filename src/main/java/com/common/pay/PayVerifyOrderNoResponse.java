package com.common.pay;

import com.common.ad.googlepay.NetResultBean;

import java.util.List;
import java.util.Map;

/** Pay server answer about orders: the order number and its state, or a list of orders. */
public class PayVerifyOrderNoResponse extends NetResultBean {

    public String orderNo;
    public int status;
    public List<Map<String, String>> orders;
}
