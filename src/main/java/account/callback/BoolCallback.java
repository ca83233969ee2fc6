/*
 * Single-method callback that delivers a boolean result to the caller.
 */
package account.callback;

public interface BoolCallback {

    /**
     * 结果回调
     */
    void onResult(boolean b);

}
