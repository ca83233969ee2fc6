package com.common.route.watch.callback;

/** Data and connection events coming from a paired watch. */
public interface ReceiveDataFromWatchCallBack {
    void onFile(String filePath);

    void onMessage(String message);

    void onConnect(int status);
}
