/*
 * Callback contract that reports the start, success and errors of a keyed operation.
 */
package account.callback;

public interface ResultReporter {

    void reportError(String key);

    void reportErrorDetail(String type, String s);

    void reportSuccess(String key);

    void reportStart(String type);

}
