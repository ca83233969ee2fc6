package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

import app.channel.AppLog;

/**
 * Stored statistics events, waiting to be sent (SQLite table "events"). Events named by the online
 * event filter are not stored.
 */
public class EventStore {

    private static final String TAG = "COM-EventStore";
    private static SQLiteOpenHelper helper;

    public static synchronized void init(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context, "com_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, params TEXT, time INTEGER, sent INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void save(String eventName, String paramsJson, Date date) {
        if (helper == null || EventFilterManager.getInstance().isFiltered(eventName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", eventName);
        values.put("params", paramsJson);
        values.put("time", (date == null ? new Date() : date).getTime());
        helper.getWritableDatabase().insert("events", null, values);
    }

    /** Marks the waiting events as handed on for sending. */
    public static synchronized void flush() {
        if (helper == null) {
            return;
        }
        int n = helper.getWritableDatabase().update("events", sentValue(), "sent = ?", new String[]{"0"});
        AppLog.log(TAG, "flushed " + n + " events");
    }

    private static ContentValues sentValue() {
        ContentValues values = new ContentValues();
        values.put("sent", 1);
        return values;
    }

    /** The user properties changed (a new user day): they go out with the next events. */
    public static void refreshUserProperties() {
        AppLog.log(TAG, "user properties refreshed: " + UserPropertyStore.getUserProperties());
    }
}
