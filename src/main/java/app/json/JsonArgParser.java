package app.json;

import org.json.JSONArray;

/**
 * Reads the bridges' arguments: a JSON array of the call's values, or single values as text.
 */
public class JsonArgParser {

    /** The array, empty when the text is not a JSON array. */
    public static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static int getIntArg(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /** "true"/"1" and "false"/"0" (any case); anything else gives the default. */
    public static boolean getBooleanArg(String value, boolean defValue) {
        String v = value == null ? "" : value.trim();
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        return defValue;
    }
}
