// Stand-in for the maker's forked Volley HTTP library: the process-wide queue, interceptor and encryption data.
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance;
    private static volatile RequestIntercepter intercepter;
    // Kept for the fork's framework encryption; the stand-in encrypts nothing.
    private static String appId;
    private static String appKey;
    private static String publicKey;

    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public static void initEncryptionData(String appId, String appKey, String publicKey) {
        VolleySingleton.appId = appId;
        VolleySingleton.appKey = appKey;
        VolleySingleton.publicKey = publicKey;
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    static RequestIntercepter getIntercepter() {
        return intercepter;
    }
}
