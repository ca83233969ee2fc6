package threading;

import app.lifecycle.UserAppHelper;

/** Runs a task on the SDK's shared thread pool. */
public class ThreadPoolUtil {

    public static void runOnThreadPool(Runnable task) {
        UserAppHelper.getThreadPool().execute(task);
    }
}
