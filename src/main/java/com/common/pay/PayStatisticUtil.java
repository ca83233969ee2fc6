package com.common.pay;

import java.util.HashMap;
import java.util.Map;

import app.analytics.StatisticHelper;

/** Pay statistics: the pay pipeline's timing events. */
public class PayStatisticUtil {

    public static void payPerformanceEvent(Map<String, Object> params) {
        StatisticHelper.track("pay_performance", new HashMap<>(params));
    }
}
