package app.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Callbacks to the other engines (Unity, JS): they take messages on the main thread, so a
 * callback made on another thread is posted there.
 */
public class DefaultCallbackImpl extends GameCallbackImpl {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void send(final String cpCallback, final String data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.send(cpCallback, data);
        } else {
            mainHandler.post(() -> DefaultCallbackImpl.super.send(cpCallback, data));
        }
    }
}
