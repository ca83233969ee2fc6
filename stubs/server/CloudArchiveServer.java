// Stand-in for the maker's cloud-archive server (not rebuilt here).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's cloud-archive server on 127.0.0.1: one archive per user and key, kept in
 * memory. JSON bodies {uid, key, data} / {uid, keys: "k1,k2"}; answers {code, msg, key, data},
 * code 0 = success.
 */
public class CloudArchiveServer {
    private final HttpServer http;
    private final Map<String, String> store = new HashMap<>();

    public CloudArchiveServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/archive/upload", ex -> RankServer.answer(ex, upload(RankServer.read(ex))));
        http.createContext("/archive/pull", ex -> RankServer.answer(ex, pull(RankServer.read(ex))));
        http.createContext("/archive/delete", ex -> RankServer.answer(ex, delete(RankServer.read(ex))));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored archive of a user's key, or null. */
    public synchronized String get(String uid, String key) {
        return store.get(uid + "/" + key);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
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
