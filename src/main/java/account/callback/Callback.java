/*
 * Single-method callback that signals that an operation has completed.
 */
package account.callback;

public interface Callback {

    /**
     * 完成回调
     */
    void onComplete();

}
