/*
 * Receives a pay server answer: the parsed bean, or code and message.
 */
package com.common.ad.googlepay;

public interface NetCallback<T extends NetResultBean> {

    void onSuccess(T bean);

    void onFailed(String code, String msg);
}
