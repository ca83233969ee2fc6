// Stand-in for the maker's cloud-archive server (not rebuilt here).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's cloud-archive server on 127.0.0.1: one archive per user and key, kept in
 * memory. JSON bodies {uid, key, data} / {uid, keys: "k1,k2"}; answers {code, msg, key, data},
 * code 0 = success.
 */
public class CloudArchiveServer extends LocalServer {
    private final Map<String, String> store = new HashMap<>();

    public CloudArchiveServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/archive/upload", ex -> answer(ex, upload(json(ex))));
        http.createContext("/archive/pull", ex -> answer(ex, pull(json(ex))));
        http.createContext("/archive/delete", ex -> answer(ex, delete(json(ex))));
    }

    /** The stored archive of a user's key, or null. */
    public synchronized String get(String uid, String key) {
        return store.get(uid + "/" + key);
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private synchronized JsonObject upload(JsonObject req) {
        if (str(req, "key").isEmpty()) {
            return result(1, "key is required");
        }
        store.put(str(req, "uid") + "/" + str(req, "key"), str(req, "data"));
        return result(0, "success");
    }

    private synchronized JsonObject pull(JsonObject req) {
        String data = store.get(str(req, "uid") + "/" + str(req, "key"));
        JsonObject res = data == null ? result(2, "no archive") : result(0, "success");
        res.addProperty("key", str(req, "key"));
        res.addProperty("data", data == null ? "" : data);
        return res;
    }

    private synchronized JsonObject delete(JsonObject req) {
        int removed = 0;
        for (String key : str(req, "keys").split(",")) {
            if (!key.trim().isEmpty() && store.remove(str(req, "uid") + "/" + key.trim()) != null) {
                removed++;
            }
        }
        return removed > 0 ? result(0, "success") : result(2, "no archive");
    }
}
