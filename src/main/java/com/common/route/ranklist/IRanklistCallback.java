package com.common.route.ranklist;

/** Result of a rank-list request: the answer as JSON, or the server's code and message. */
public interface IRanklistCallback {
    void onSuccess(String data);

    void onFail(String code, String msg);
}
