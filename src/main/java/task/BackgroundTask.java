package task;

/**
 * A named piece of background work: the worker thread carries the name while it runs.
 */
public abstract class BackgroundTask implements Runnable {

    private final String name;

    public BackgroundTask(String name) {
        this.name = name;
    }

    public abstract void execute();

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(old);
        }
    }
}
