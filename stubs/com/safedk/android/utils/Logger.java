package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for the SafeDK SDK's logger (its call wrappers log through it): writes to the Android log.
 */
public class Logger {

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
