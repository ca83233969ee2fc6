package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads the game engine's local-storage database (the engine's key/value store: database jsb.sqlite,
 * table data, columns key and value). Read only; a missing database or key gives null.
 */
public class SqliteDataHelper {
    private static final String DB_NAME = "jsb.sqlite";

    private static SQLiteDatabase open(Context context) {
        File db = context.getDatabasePath(DB_NAME);
        if (!db.isFile()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private static String read(SQLiteDatabase db, String key) {
        try (Cursor c = db.rawQuery("SELECT value FROM data WHERE key = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static String queryByKey(Context context, String key) {
        try (SQLiteDatabase db = open(context)) {
            return db == null ? null : read(db, key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored values of the keys as a JSON object; keys without a value are left out. */
    public static String queryByKeys(Context context, String[] keys) {
        JSONObject result = new JSONObject();
        try (SQLiteDatabase db = open(context)) {
            if (db != null) {
                for (String key : keys) {
                    String value = read(db, key);
                    if (value != null) {
                        result.put(key, value);
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
