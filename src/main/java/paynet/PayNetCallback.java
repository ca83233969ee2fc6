/*
 * Typed result of a pay network call, or its failure code and message.
 */
package paynet;

public interface PayNetCallback<T> {

    void onSuccess(T result);

    void onFailed(String code, String errorMsg);
}
