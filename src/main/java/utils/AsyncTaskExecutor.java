package utils;

import task.TaskExecutor;

/** Runs the ad adapters' slow SDK calls on the SDK's shared thread pool. */
public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void startAsyncTask(Runnable task) {
        TaskExecutor.getThreadPool().execute(task);
    }
}
