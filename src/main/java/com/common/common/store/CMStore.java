package com.common.common.store;

import android.content.Context;

import storage.CMStoreCallback;

/**
 * The SDK's shared store: holds the app context and the log/debug hooks the core hands it.
 */
public class CMStore {

    private static CMStoreCallback callback;

    public static void init(Context context, CMStoreCallback cb) {
        callback = cb;
        cb.log("COM-CMStore", "store ready for " + context.getPackageName());
    }
}
