package com.common.ad.googlepay.bean;

import com.common.ad.googlepay.QuerySubsResponse;

/** Subscription states from the v3 order API (same entries as the legacy answer). */
public class QuerySubsResponseV3 extends QuerySubsResponse {
}
