package com.common.ad.googlepay;

import java.util.List;

/** Subscription states: one entry per queried subscription. */
public class QuerySubsResponse extends NetResultBean {

    public List<SubState> subList;

    public static class SubState {
        public String subscriptionId;
        public int status;
        public String expiresDate;
    }
}
