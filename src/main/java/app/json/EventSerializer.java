/*
 * Turns event parameters into a JSON object string with one shared Gson instance. A null map
 * becomes "{}".
 */
package app.json;

import com.google.gson.Gson;

import java.util.HashMap;

/** Event parameters as JSON. */
public class EventSerializer {

    private static final Gson GSON = new Gson();

    public static String toJson(HashMap<String, Object> params) {
        return GSON.toJson(params == null ? new HashMap<String, Object>() : params);
    }
}
