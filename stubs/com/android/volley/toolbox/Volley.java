// Stand-in for the maker's forked Volley HTTP library: makes request queues and reports the last request's status.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.RequestStatusRecord;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, new RequestQueueConfig());
    }

    public static RequestQueue newRequestQueue(Context context, RequestQueueConfig config) {
        return new RequestQueue(config.getThreadPoolSize());
    }

    /** The outcome of the last finished request, or null. */
    public static RequestStatusRecord.RecentStatus getRecentRequestInfo() {
        return RequestStatusRecord.getRecentStatus();
    }
}
