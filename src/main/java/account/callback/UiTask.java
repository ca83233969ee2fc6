/*
 * Unit of work that LoginHelper.runOnUiThread executes on the main thread.
 */
package account.callback;

public interface UiTask {
    void runTask();
}
