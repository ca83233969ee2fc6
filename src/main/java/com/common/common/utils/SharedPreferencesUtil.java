/*
 * Reads and writes typed values through Android SharedPreferences. Each call resolves to a
 * preferences file: the context and no-context forms share "common_sp", and the tagged forms use
 * the tag as the file name, so the same key in two files holds two separate values. A null context
 * falls back to the application from UserAppHelper. Every read goes through read(), which turns a
 * type mismatch into the caller's default. Every write is queued with apply().
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.UserAppHelper;

/**
 * Key/value store over SharedPreferences. The plain forms use one common file, the tagged forms
 * use the tag as the file name. A value stored under a key with another type reads as the
 * caller's default.
 */
public class SharedPreferencesUtil {

    private static final String DEFAULT_FILE = "common_sp";
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * built.
     */
    private static volatile SharedPreferencesUtil instance;

    public static SharedPreferencesUtil getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(Context context, String file) {
        // Every no-context and tagged form passes null here, so they depend on UserAppHelper
        // already holding the application.
        Context ctx = context != null ? context : UserAppHelper.getApplication();
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** One typed read of a file. */
    private interface Read<T> {
        T from(SharedPreferences prefs);
    }

    /** A value stored under the key with another type reads as the caller's default. */
    private <T> T read(Context context, String file, T defValue, Read<T> getter) {
        // Example: setString("level", "5") then getInt("level", 0). SharedPreferences.getInt
        // throws ClassCastException on the stored String, so this returns 0 rather than failing.
        try {
            return getter.from(prefs(context, file));
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getInt(Context context, String key, int defValue) {
        return read(context, DEFAULT_FILE, defValue, p -> p.getInt(key, defValue));
    }

    public void setInt(Context context, String key, int value) {
        // apply() updates the in-memory map at once and writes the file in the background, so a
        // following get sees the value but no write failure is reported.
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return read(context, DEFAULT_FILE, defValue, p -> p.getLong(key, defValue));
    }

    public void setLong(Context context, String key, long value) {
        prefs(context, DEFAULT_FILE).edit().putLong(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return read(context, DEFAULT_FILE, defValue, p -> p.getString(key, defValue));
    }

    public void setString(Context context, String key, String value) {
        prefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return read(context, DEFAULT_FILE, defValue, p -> p.getBoolean(key, defValue));
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public void setInt(String key, int value) {
        setInt(null, key, value);
    }

    public long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    public String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(null, key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(null, key, value);
    }

    /**
     * The tag names the file, so getIntWithTag("a", key, 0) never sees a value set by setInt(key,
     * value) in the common file.
     */
    public int getIntWithTag(String tag, String key, int defValue) {
        return read(null, tag, defValue, p -> p.getInt(key, defValue));
    }

    public void setIntWithTag(String tag, String key, int value) {
        prefs(null, tag).edit().putInt(key, value).apply();
    }

    public long getLongWithTag(String tag, String key, long defValue) {
        return read(null, tag, defValue, p -> p.getLong(key, defValue));
    }

    public void setLongWithTag(String tag, String key, long value) {
        prefs(null, tag).edit().putLong(key, value).apply();
    }

    public String getStringWithTag(String tag, String key, String defValue) {
        return read(null, tag, defValue, p -> p.getString(key, defValue));
    }

    public void setStringWithTag(String tag, String key, String value) {
        prefs(null, tag).edit().putString(key, value).apply();
    }

    /**
     * Removes the key only from the common file; the same key in any tagged file stays.
     */
    public void removeSharePrefParam(String key) {
        prefs(null, DEFAULT_FILE).edit().remove(key).apply();
    }
}
