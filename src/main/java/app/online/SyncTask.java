/*
 * Drives a background loop that calls the loader until it returns a result with changed set,
 * retrying after retryDelayMs up to MAX_RUNS runs, and reports each phase to the listener on the
 * worker thread. start and cancel share the running, cancelled and worker fields with the loop; a
 * loop whose thread is no longer the worker stops silently.
 */
package app.online;

import java.util.concurrent.Callable;

/**
 * Runs the online-config load off the main thread. A run that did not update the cache is retried
 * after a pause, up to MAX_RUNS runs.
 */
public class SyncTask {

    public interface Listener {
        void onStart();

        void onSuccess(SyncResult result);

        void onRetry();

        void onFailure(int runCount);
    }

    static final int MAX_RUNS = 3;
    /**
     * Not final, and read before every sleep, so a new value applies to the next pause.
     */
    static long retryDelayMs = 3000L;

    private final Callable<SyncResult> loader;
    private Listener listener;
    private volatile boolean running;
    private volatile boolean cancelled;
    private volatile int runCount;
    private volatile Thread worker;

    public SyncTask(Callable<SyncResult> loader) {
        this.loader = loader;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        cancelled = false;
        runCount = 0;
        // Each start gets a new thread, so a loop left over from before a cancel sees it is not
        // the worker and ends without callbacks.
        worker = new Thread(this::runLoop, "COM-OnlineConfigSync");
        worker.start();
    }

    public synchronized void cancel() {
        cancelled = true;
        running = false;
        if (worker != null) {
            worker.interrupt();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getRunCount() {
        return runCount;
    }

    private void runLoop() {
        if (listener != null) {
            listener.onStart();
        }
        while (!cancelled && Thread.currentThread() == worker) {
            runCount++;
            SyncResult result = null;
            try {
                // A thrown exception or a null result counts as a failed run, like a result with
                // changed unset.
                result = loader.call();
            } catch (Exception e) {
                OnlineParamsUtils.logInfo("online config load failed: " + e);
            }
            // A cancel or restart during the load drops the result without any listener call.
            if (cancelled || Thread.currentThread() != worker) {
                return;
            }
            if (result != null && result.changed) {
                running = false;
                if (listener != null) {
                    listener.onSuccess(result);
                }
                return;
            }
            // With MAX_RUNS 3 and no success, runs 1 and 2 each call onRetry and pause, and run 3
            // calls onFailure(3).
            if (runCount >= MAX_RUNS) {
                running = false;
                if (listener != null) {
                    listener.onFailure(runCount);
                }
                return;
            }
            if (listener != null) {
                listener.onRetry();
            }
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
