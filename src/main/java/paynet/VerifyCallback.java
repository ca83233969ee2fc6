package paynet;

/** Result of an order verification. */
public interface VerifyCallback<T> {

    void onVerifySuccess(T result);

    void onVerifyFailed(String code, String msg);
}
