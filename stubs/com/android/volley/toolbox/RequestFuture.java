// Stand-in for the maker's forked Volley HTTP library: a Future that is a request's listeners, so a worker
// thread can wait for the answer.
package com.android.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFuture<T> implements Future<T>, Response.Listener<T>, Response.ErrorListener {
    private boolean done;
    private boolean cancelled;
    private T result;
    private VolleyError error;

    public static <E> RequestFuture<E> newFuture() {
        return new RequestFuture<E>();
    }

    private RequestFuture() {
    }

    /**
     * With no setRequest here, cancel only marks the future and wakes waiting getters, which then
     * throw CancellationException; unlike Volley's RequestFuture, it cancels no request.
     */
    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (done) return false;
        cancelled = true;
        done = true;
        notifyAll();
        return true;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return doGet(-1);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return doGet(unit.toMillis(timeout));
    }

    private synchronized T doGet(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done) {
            if (timeoutMs < 0) {
                wait();
            } else {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) throw new TimeoutException();
                wait(left);
            }
        }
        if (cancelled) throw new CancellationException();
        if (error != null) throw new ExecutionException(error);
        return result;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized void onResponse(T response) {
        if (done) return;
        result = response;
        done = true;
        notifyAll();
    }

    @Override
    public synchronized void onErrorResponse(VolleyError volleyError) {
        if (done) return;
        error = volleyError;
        done = true;
        notifyAll();
    }
}
