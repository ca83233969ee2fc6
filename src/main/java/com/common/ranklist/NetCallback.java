package com.common.ranklist;

/** Result of a rank request: the parsed answer, or the error code and message. */
public interface NetCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);
}
