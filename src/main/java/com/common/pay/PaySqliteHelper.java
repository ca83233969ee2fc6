/*
 * Keeps order records in one SQLite table keyed by order number and returns them as PayData.
 * Writes go through savePayData, which replaces any row that has the same order number.
 * insertPayData builds a fresh record for it, and updateByOrderNum reads a row, lets a listener
 * edit it, then saves it back. changeStatus edits status and msg in place. Every read goes through
 * select, which copies each row's columns back onto a PayData field by field, and all callers
 * share the single instance from getInstance.
 */
package com.common.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The local order records (SQLite). */
public class PaySqliteHelper extends SQLiteOpenHelper {

    private static final String TABLE = "pay_record";
    /**
     * Volatile so the double-checked getInstance never hands another thread a half-built instance.
     */
    private static volatile PaySqliteHelper instance;

    /** An order's state; code is what the records and the game see. */
    public enum PayStatus {
        /**
         * These codes are what the status column stores, and selectPending and selectUndealt
         * filter on them, so changing a code leaves stored rows with the old number.
         */
        UNDEALT(0), SUCCESS(1), FAILED(2), PENDING(3);

        public final int code;

        PayStatus(int code) {
            this.code = code;
        }
    }

    public interface UpdateListener {
        /** Changes the record, which is then stored. */
        void onUpdate(PayData data);
    }

    private PaySqliteHelper(Context context) {
        super(context, "pay_record.db", null, 1);
    }

    public static PaySqliteHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PaySqliteHelper.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so an Activity
                    // passed in is not held alive by the singleton.
                    instance = new PaySqliteHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // order_num is the primary key, so the table holds at most one row per order; savePayData
        // depends on that for its replace.
        db.execSQL("CREATE TABLE " + TABLE + " (order_num TEXT PRIMARY KEY, status INTEGER, uid TEXT,"
                + " product_id TEXT, currency_id INTEGER, channel_type TEXT, msg TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void savePayData(PayData data) {
        ContentValues values = new ContentValues();
        values.put("order_num", data.orderNum);
        values.put("status", data.status);
        values.put("uid", data.uid);
        values.put("product_id", data.productId);
        values.put("currency_id", data.currencyId);
        values.put("channel_type", data.channelType);
        values.put("msg", data.msg);
        // CONFLICT_REPLACE overwrites the whole row with the same order_num, so a field left null
        // or 0 in data wipes what was stored, for example msg after insertPayData.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertPayData(String orderNum, PayStatus status, String uid, String productId, int currencyId,
            String channelType) {
        PayData data = new PayData();
        data.orderNum = orderNum;
        data.status = status.code;
        data.uid = uid;
        data.productId = productId;
        data.currencyId = currencyId;
        data.channelType = channelType;
        savePayData(data);
    }

    /**
     * Only status and msg change; an unknown order number updates no row and inserts none.
     */
    public void changeStatus(String orderNum, PayStatus status, String msg) {
        ContentValues values = new ContentValues();
        values.put("status", status.code);
        values.put("msg", msg);
        getWritableDatabase().update(TABLE, values, "order_num = ?", new String[]{orderNum});
    }

    public List<PayData> selectByUser(String uid) {
        return select("uid = ?", uid);
    }

    public List<PayData> selectByOrderNum(String orderNum) {
        return select("order_num = ?", orderNum);
    }

    public List<PayData> selectPending() {
        // The code is bound as text, and the column's integer affinity converts it, so "3" matches
        // a stored 3.
        return select("status = ?", String.valueOf(PayStatus.PENDING.code));
    }

    public List<PayData> selectUndealt() {
        return select("status = ?", String.valueOf(PayStatus.UNDEALT.code));
    }

    public void deleteByOrderNum(String orderNum) {
        getWritableDatabase().delete(TABLE, "order_num = ?", new String[]{orderNum});
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Saves each row back whole after the listener changes it; with order_num as the key the loop
     * runs at most once, and never for an unknown order.
     */
    public void updateByOrderNum(String orderNum, UpdateListener listener) {
        for (PayData data : selectByOrderNum(orderNum)) {
            listener.onUpdate(data);
            savePayData(data);
        }
    }

    private List<PayData> select(String where, String arg) {
        List<PayData> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, where, new String[]{arg}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                PayData data = new PayData();
                data.orderNum = c.getString(c.getColumnIndexOrThrow("order_num"));
                data.status = c.getInt(c.getColumnIndexOrThrow("status"));
                data.uid = c.getString(c.getColumnIndexOrThrow("uid"));
                data.productId = c.getString(c.getColumnIndexOrThrow("product_id"));
                data.currencyId = c.getInt(c.getColumnIndexOrThrow("currency_id"));
                data.channelType = c.getString(c.getColumnIndexOrThrow("channel_type"));
                data.msg = c.getString(c.getColumnIndexOrThrow("msg"));
                list.add(data);
            }
        } finally {
            // Closed in finally, so a column lookup that throws still releases the cursor.
            c.close();
        }
        return list;
    }
}
