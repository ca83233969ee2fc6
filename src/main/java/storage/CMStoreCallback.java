package storage;

import android.content.Context;

/** Hooks the core gives the shared store. */
public interface CMStoreCallback {
    Context getContext();

    void log(String tag, String msg);

    boolean isDebug();
}
