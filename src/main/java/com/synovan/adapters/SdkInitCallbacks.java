package com.synovan.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Init bookkeeping shared by the ad SDK managers: an SDK is initialised once; callers that ask
 * while it starts wait for the result, callers after it succeeded are answered at once.
 */
public abstract class SdkInitCallbacks {

    public interface SdkInitListener {
        void onInitSucceed(Object o);

        void onInitFail(Object o);
    }

    private final List<SdkInitListener> waiting = new ArrayList<>();
    private boolean starting;

    public abstract boolean isInit();

    /** Starts the SDK's own init; it ends in onInitResult. */
    protected abstract void startInit(Context ctx, String appId);

    public void updatePrivacyStates() {
    }

    public void initSDK(Context ctx, String appId, SdkInitListener listener) {
        synchronized (this) {
            if (!isInit()) {
                if (listener != null) waiting.add(listener);
                if (starting) return;
                starting = true;
            }
        }
        if (isInit()) {
            if (listener != null) listener.onInitSucceed(null);
            return;
        }
        startInit(ctx, appId);
    }

    protected void onInitResult(boolean success, Object info) {
        List<SdkInitListener> listeners;
        synchronized (this) {
            starting = false;
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        if (success) updatePrivacyStates();
        for (SdkInitListener l : listeners) {
            if (success) l.onInitSucceed(info);
            else l.onInitFail(info);
        }
    }
}
