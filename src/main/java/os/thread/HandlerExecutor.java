/*
 * Adapts an Android Handler to TaskExecutor: each command is posted to the handler's queue and
 * runs later on its looper thread.
 */
package os.thread;

import android.os.Handler;

import task.TaskExecutor;

/** Runs work on a Handler's thread. */
public class HandlerExecutor implements TaskExecutor {

    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
