/*
 * Handles developer messages and boolean flags. showMessage always logs a warning and adds a long
 * toast only when asked, when a context is given and when debug mode is on. Flags go through the
 * shared SharedPreferencesUtil store.
 */
package app.channel;

import android.content.Context;
import android.widget.Toast;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * Developer settings: flags kept in preferences, and messages for the developer (log, and a toast
 * in debug mode).
 */
public class SettingsStore {

    private static final String TAG = "COM-SettingsStore";
    private static final SettingsStore instance = new SettingsStore();

    public static SettingsStore getInstance() {
        return instance;
    }

    public void showMessage(String msg) {
        AppLog.warn(TAG, msg);
    }

    public void showMessage(Context context, String msg, boolean toast) {
        showMessage(msg);
        if (toast && context != null && AppLog.isDebug()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The text is logged twice: once as an error here and once as a warning inside showMessage.
     */
    public void recordError(Context context, String msg, boolean toast) {
        AppLog.error(TAG, msg);
        showMessage(context, msg, toast);
    }

    public void save(Context context, String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(context, key, value);
    }

    /**
     * The context is not used, because removeSharePrefParam takes only the key.
     */
    public void clear(Context context, String key) {
        SharedPreferencesUtil.getInstance().removeSharePrefParam(key);
    }
}
