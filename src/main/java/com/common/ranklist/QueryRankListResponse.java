package com.common.ranklist;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/** Answer of the rank-list queries: the entries, each with its userId, rank and rankProp. */
@Keep
public class QueryRankListResponse extends NetResultBean {
    private List<Map<String, Object>> rankList;
}
