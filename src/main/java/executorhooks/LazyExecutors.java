/*
 * Wraps a factory so the executor is built on the first execute or get, once, under the wrapper's
 * lock, and reused after.
 */
package executorhooks;

import java.util.concurrent.Callable;

import task.TaskExecutor;

/**
 * An executor made on first use.
 */
public class LazyExecutors {

    private static final class Lazy implements TaskExecutor {
        private final Callable<TaskExecutor> factory;
        private volatile TaskExecutor target;

        Lazy(Callable<TaskExecutor> factory) {
            this.factory = factory;
        }

        synchronized TaskExecutor resolve() {
            if (target == null) {
                try {
                    target = factory.call();
                } catch (Exception e) {
                    // A failing factory leaves target null, so the next call tries again.
                    throw new IllegalStateException(e);
                }
            }
            return target;
        }

        @Override
        public void execute(Runnable command) {
            resolve().execute(command);
        }
    }

    public static TaskExecutor lazy(Callable<TaskExecutor> factory) {
        return new Lazy(factory);
    }

    /**
     * A lazy wrapper is unwrapped to its built executor; any other executor comes back unchanged.
     */
    public static TaskExecutor get(TaskExecutor executor) {
        return executor instanceof Lazy ? ((Lazy) executor).resolve() : executor;
    }
}
