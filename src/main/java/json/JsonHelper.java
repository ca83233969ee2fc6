package json;

import com.google.gson.Gson;

/** The shared Gson instance. */
public class JsonHelper {
    public static final Gson GSON = new Gson();
}
