/*
 * Supplies a task executor that runs work on the Android main thread through a Handler bound to
 * the main Looper. The Handler-backed executor lives in a nested holder class, so it is built only
 * when the Callable passed to LazyExecutors.lazy first reads it. getExecutor resolves that wrapper
 * through LazyExecutors.get.
 */
package os.thread;

import task.TaskExecutor;
import executorhooks.LazyExecutors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainThreadExecutors {

    private static final TaskExecutor executor = LazyExecutors.lazy(new Callable<TaskExecutor>() {
        @Override
        public TaskExecutor call() throws Exception {
            return MainThreadExecutors.MainThreadHolder.mainExecutor;
        }
    });

    private static final class MainThreadHolder {
        static final TaskExecutor mainExecutor = new HandlerExecutor(new Handler(Looper.getMainLooper()));
    }

    public static TaskExecutor getExecutor() {
        return LazyExecutors.get(executor);
    }

}
