// Stand-in for the maker's rank-list server (not rebuilt here).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's rank-list server (UserPropServ) on 127.0.0.1: boards kept in memory, keyed
 * by game, property name, custom name, area and time section. Requests and answers are JSON bodies
 * (Gson of the client's request beans; answers {code, msg, ...}, code "0" = success).
 */
public class RankServer extends LocalServer {
    /** board key -> userId -> stored entry (userId, rankProp) */
    private final Map<String, Map<String, JsonObject>> boards = new LinkedHashMap<>();

    public RankServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/UserPropServ/userProp/addRankData.do", ex -> answer(ex, add(json(ex))));
        http.createContext("/UserPropServ/userProp/queryRankList.do", ex -> answer(ex, list(json(ex), false)));
        http.createContext("/UserPropServ/userProp/queryUserRankList.do", ex -> answer(ex, list(json(ex), true)));
        http.createContext("/UserPropServ/rank/getRankParam", ex -> answer(ex, params(json(ex))));
    }

    private static String boardKey(JsonObject req) {
        return str(req, "gameId") + "|" + str(req, "rankPropertyName") + "|" + str(req, "customName")
                + "|" + str(req, "area") + "|" + str(req, "timeSection");
    }

    private synchronized JsonObject add(JsonObject req) {
        String userId = str(req, "userId");
        if (str(req, "gameId").isEmpty() || userId.isEmpty() || !req.has("rankProp") || !req.get("rankProp").isJsonObject()) {
            return result("1", "gameId, userId and rankProp are required");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", userId);
        entry.add("rankProp", req.get("rankProp"));
        boards.computeIfAbsent(boardKey(req), k -> new LinkedHashMap<>()).put(userId, entry);
        return result("0", "success");
    }

    /** Entries sorted by the value of rankPropertyName, highest first, each with its 1-based rank. */
    private synchronized JsonObject list(JsonObject req, boolean userOnly) {
        Map<String, JsonObject> board = boards.get(boardKey(req));
        List<JsonObject> sorted = new ArrayList<>(board == null ? new ArrayList<>() : board.values());
        String prop = str(req, "rankPropertyName");
        sorted.sort((a, b) -> Double.compare(value(b, prop), value(a, prop)));
        JsonArray out = new JsonArray();
        int from = Math.max(0, req.has("rank") ? req.get("rank").getAsInt() - 1 : 0);
        int size = req.has("size") && req.get("size").getAsInt() > 0 ? req.get("size").getAsInt() : sorted.size();
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject e = sorted.get(i).deepCopy();
            e.addProperty("rank", i + 1);
            boolean mine = str(e, "userId").equals(str(req, "userId"));
            if (userOnly ? mine : i >= from && i < from + size) {
                out.add(e);
            }
        }
        if (userOnly && out.size() == 0) {
            return result("2", "user not ranked");
        }
        JsonObject res = result("0", "success");
        res.add("rankList", out);
        return res;
    }

    private static double value(JsonObject entry, String prop) {
        try {
            return entry.getAsJsonObject("rankProp").get(prop).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The boards the game has, as rank parameters; an empty area matches every area. */
    private synchronized JsonObject params(JsonObject req) {
        JsonArray out = new JsonArray();
        int id = 0;
        for (String key : boards.keySet()) {
            String[] p = key.split("\\|", -1);
            id++;
            if (!p[0].equals(str(req, "gameId")) || (!str(req, "area").isEmpty() && !p[3].equals(str(req, "area")))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("gameId", p[0]);
            item.addProperty("rankName", p[1]);
            item.addProperty("rankPropertyName", p[1]);
            item.addProperty("customName", p[2]);
            item.addProperty("area", p[3]);
            item.addProperty("timeSection", p[4].isEmpty() ? 0 : Integer.parseInt(p[4]));
            out.add(item);
        }
        JsonObject res = result("0", "success");
        res.add("rankParams", out);
        return res;
    }
}
