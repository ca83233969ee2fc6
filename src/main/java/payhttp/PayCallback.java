/*
 * Receives a pay request's result, or its failure code and message.
 */
package payhttp;

public interface PayCallback {

    void onSuccess(Object result);

    void onFailed(String code, String msg);
}
