// Stand-in for the maker's redeem-code server (not rebuilt here).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's redeem-code server on 127.0.0.1: gift campaigns ("infos") with their codes
 * kept in memory. JSON bodies; answers {code, msg, data}, code "0" = success.
 */
public class RedeemServer extends LocalServer {
    private final Map<String, JsonObject> infos = new LinkedHashMap<>();
    private final Map<String, Deque<String>> freeCodes = new HashMap<>();
    /** code -> info id, for every code the server knows */
    private final Map<String, String> codeInfo = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();

    public RedeemServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/redeem/getAllInfo", ex -> answer(ex, allInfo()));
        http.createContext("/redeem/getCode", ex -> answer(ex, getCode(json(ex))));
        http.createContext("/redeem/verifyCode", ex -> answer(ex, verify(json(ex))));
        http.createContext("/redeem/offCode", ex -> answer(ex, offCode(json(ex))));
    }

    /** Publishes a campaign with its reward and the codes it hands out. */
    public synchronized void addInfo(String infoId, String name, String reward, String... codes) {
        JsonObject info = new JsonObject();
        info.addProperty("infoId", infoId);
        info.addProperty("name", name);
        info.addProperty("reward", reward);
        infos.put(infoId, info);
        Deque<String> free = freeCodes.computeIfAbsent(infoId, k -> new ArrayDeque<>());
        for (String c : codes) {
            free.add(c);
            codeInfo.put(c, infoId);
        }
    }

    /** True once a code was written off. */
    public synchronized boolean isUsed(String code) {
        return usedCodes.contains(code);
    }

    private static JsonObject result(String code, String msg, JsonElement data) {
        JsonObject o = result(code, msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private synchronized JsonObject allInfo() {
        JsonArray list = new JsonArray();
        for (JsonObject info : infos.values()) {
            JsonObject item = info.deepCopy();
            item.addProperty("left", freeCodes.get(str(info, "infoId")).size());
            list.add(item);
        }
        return result("0", "success", list);
    }

    private synchronized JsonObject getCode(JsonObject req) {
        String infoId = str(req, "infoId");
        if (!infos.containsKey(infoId)) {
            return result("1", "unknown info", null);
        }
        String code = freeCodes.get(infoId).poll();
        if (code == null) {
            return result("2", "no code left", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("infoId", infoId);
        data.addProperty("code", code);
        return result("0", "success", data);
    }

    private JsonObject codeData(String code) {
        JsonObject data = infos.get(codeInfo.get(code)).deepCopy();
        data.addProperty("code", code);
        return data;
    }

    private synchronized JsonObject verify(JsonObject req) {
        String code = str(req, "code");
        if (!codeInfo.containsKey(code)) {
            return result("4", "invalid code", null);
        }
        if (usedCodes.contains(code)) {
            return result("3", "code already used", null);
        }
        return result("0", "success", codeData(code));
    }

    private synchronized JsonObject offCode(JsonObject req) {
        String code = str(req, "code");
        String infoId = str(req, "infoId");
        if (!codeInfo.containsKey(code) || (!infoId.isEmpty() && !infoId.equals(codeInfo.get(code)))) {
            return result("4", "invalid code", null);
        }
        if (!usedCodes.add(code)) {
            return result("3", "code already used", null);
        }
        return result("0", "success", codeData(code));
    }
}
