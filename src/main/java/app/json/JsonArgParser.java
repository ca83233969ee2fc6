package app.json;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * Reads the bridges' arguments: a JSON array of the call's values, or single values as text.
 */
public class JsonArgParser {

    /** The array, empty when the text is not a JSON array. */
    public static JSONArray toJsonArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static JSONArray parseArray(String json) {
        return toJsonArray(json);
    }

    public static int toInt(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int getIntArg(String value, int defValue) {
        return toInt(value, defValue);
    }

    /** "1" or "true" is true, "0" or "false" is false, anything else the default. */
    public static boolean toBoolean(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) return defValue;
        String v = value.trim();
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) return true;
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) return false;
        return defValue;
    }

    public static boolean getBooleanArg(String value, boolean defValue) {
        return toBoolean(value, defValue);
    }

    public static JSONArray toJSONArray(String json) {
        return toJsonArray(json);
    }

    public static int parseInt(String value, int def) {
        return toInt(value, def);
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

    public static boolean parseBoolean(String value, boolean def) {
        return toBoolean(value, def);
    }

    /** A JSON array of numbers as bytes; empty when any element is not a number. */
    public static byte[] toByteArray(String jsonNumberArray) {
        JSONArray array = toJsonArray(jsonNumberArray);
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
