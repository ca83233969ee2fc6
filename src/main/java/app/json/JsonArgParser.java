package app.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the arguments the game passes to the bridges: a JSON array text, or a plain number.
 */
public class JsonArgParser {

    /** The JSON array in the text; an empty array when the text is not one. */
    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }

    public static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }
}
