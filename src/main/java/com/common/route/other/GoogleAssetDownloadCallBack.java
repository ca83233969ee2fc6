package com.common.route.other;

/** Progress and result of an asset-pack download. */
public interface GoogleAssetDownloadCallBack {
    void downloadScheduleCallBack(String moduleName, long current, long total);

    void downloadSuccessCallBack(String moduleName, String path);

    void downloadFailCallBack(String moduleName, int errorCode);
}
