package app.channel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The legacy game preferences (the C game's own store), read for the launch counters of users
 * who played before the SDK kept them.
 */
public class LocalPrefs {

    private static LocalPrefs instance;
    private final SharedPreferences prefs;

    private LocalPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
    }

    public static synchronized LocalPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
