package app.json;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Reads the engine's call arguments: a JSON array string, or a plain string parsed as a number or a
 * boolean. Bad input gives the caller's default (an empty array for arrays).
 */
public class JsonArgParser {

    public static JSONArray toJSONArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String value, long def) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float parseFloat(String value, float def) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** "true"/"1" and "false"/"0" (any case); anything else gives def. */
    public static boolean parseBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        return def;
    }

    /** A JSON array of numbers as bytes; empty when any element is not a number. */
    public static byte[] toByteArray(String jsonNumberArray) {
        JSONArray array = toJSONArray(jsonNumberArray);
        byte[] bytes = new byte[array.length()];
        for (int i = 0; i < array.length(); i++) {
            Object v = array.opt(i);
            if (!(v instanceof Number)) {
                return new byte[0];
            }
            bytes[i] = ((Number) v).byteValue();
        }
        return bytes;
    }

    /** The elements as strings; null for a null array. */
    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] out = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            out[i] = array.optString(i);
        }
        return out;
    }
}
