/*
 * Binds a context to the SharedPreferencesUtil singleton. Reads and writes made here go to the
 * same store that SettingsStore.save writes to.
 */
package app.channel;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * The SDK's preferences bound to a context: the same store as SharedPreferencesUtil.
 */
public class SharedPrefsUtil {
    private final Context context;

    private SharedPrefsUtil(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new wrapper. The wrapper keeps the context exactly as passed, not its
     * application context.
     */
    public static SharedPrefsUtil getInstance(Context context) {
        return new SharedPrefsUtil(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(context, key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(context, key, value);
    }

    public int getInt(String key, int defValue) {
        return SharedPreferencesUtil.getInstance().getInt(context, key, defValue);
    }
}
