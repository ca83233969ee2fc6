/*
 * Extends Executor with static helpers around one lazily built cached thread pool and per-name
 * single-thread executors; Pool holds the shared state. Every thread these helpers make is a
 * daemon named after its factory plus a counter. init only stores the debug flag and monitor and
 * logs once; it does not build the pool.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import monitor.ThreadMonitorListener;

/**
 * An executor of the SDK, and the SDK's shared thread pool: named worker threads, with a monitor
 * told of each pool that is made.
 */
public interface TaskExecutor extends java.util.concurrent.Executor {

    final class Pool {
        static volatile ExecutorService shared;
        static volatile ThreadMonitorListener monitor;
        static volatile boolean debug;

        private Pool() {
        }

        static ThreadFactory factory(final String name) {
            // Each factory has its own counter, so threads are named name-1, name-2 and so on, for
            // example "COM-pool-1".
            final AtomicInteger count = new AtomicInteger();
            return r -> {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive on their own.
                t.setDaemon(true);
                return t;
            };
        }
    }

    static void init(boolean debug, String tag, ThreadMonitorListener monitor) {
        Pool.debug = debug;
        Pool.monitor = monitor;
        if (monitor != null && debug) {
            monitor.log("COM-TaskExecutor", "thread monitor ready, tag " + tag);
        }
    }

    static ExecutorService getThreadPool() {
        // Double-checked locking: shared is volatile, so a thread that skips the lock still sees a
        // fully built pool.
        if (Pool.shared == null) {
            synchronized (Pool.class) {
                if (Pool.shared == null) {
                    Pool.shared = Executors.newCachedThreadPool(Pool.factory("COM-pool"));
                }
            }
        }
        return Pool.shared;
    }

    /** A single-thread executor whose thread carries the given name. */
    static ExecutorService createExecutor(String name) {
        return Executors.newSingleThreadExecutor(Pool.factory(name));
    }

    static ExecutorService create(String name) {
        return createExecutor(name);
    }

    static void submit(BackgroundTask task) {
        getThreadPool().execute(task);
    }

    static void run(BackgroundTask task) {
        getThreadPool().execute(task);
    }
}
